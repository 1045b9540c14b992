/*
 * Shows a dialog with a single button and a transparent window background, and reports back
 * through a callback when it closes. The title, message and button text are filled in only when
 * they were passed to the constructor. onCreate sets the content view before init looks up views,
 * so init depends on that order.
 */
package com.dorvivel.touchlock;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 사용자가 선택에 따라 처리하는 로직을 구현한다.
public class UserDialog extends Dialog {
    /**
     * Result code handed to the listener; it is the only value this class ever passes.
     */
    public static int OK = 1;
    private DialogResult listener;
    private String title;
    private String message;
    private String btnOkText;

    public UserDialog(Activity activity) {
        super(activity);
    }

    public UserDialog(Activity activity, String title, String message, String btnOkText,
                      DialogResult result) {
        this(activity);

        this.title = title;
        this.message = message;
        this.btnOkText = btnOkText;
        this.listener = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog);
        // Swaps the default window background for a transparent one, so only the inflated layout
        // is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        init();
    }

    // 레이아웃 객체 초기화
    public void init() {
        if (title != null) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }
        if (message != null) {
            TextView tvMessage = findViewById(R.id.tvMessage);
            tvMessage.setText(message);
        }
        // With no button text, as with the one-argument constructor, the button gets no click
        // listener and keeps its layout text.
        if (btnOkText != null) {
            Button btnOk = findViewById(R.id.btnOk);
            btnOk.setText(btnOkText);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss call reports OK, not only the one from the button, and a null listener is
        // skipped.
        if (listener != null) {
            listener.psResult(OK);
        }
    }

    public interface DialogResult {
        void psResult(int result);
    }
}
