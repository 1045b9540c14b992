/*
 * Shows a small floating button in an overlay window; a tap without a drag asks ForegroundService
 * to lock the screen. The calls must come in this order: the constructor turns dp sizes into
 * pixels and reads the screen metrics, LaunchButton builds the window params and inflates the
 * view, setButton picks the style and installs the listeners, and open and close add and remove
 * the window. close saves the button position under "lbX"/"lbY" and open restores it. In the
 * animated style a Timer cycles through three images every 15 seconds, posting each change to the
 * main thread.
 */
package com.dorvivel.touchlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

public class LaunchButtonActivity {

    public Context context;
    public SharedPreferences PREFERENCES;
    public Executor MAIN_EXECUTOR;

    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mLaunchParams;
    public LayoutInflater layoutInflater;
    public View mLaunchView;
    public View mIvLaunch;

    /**
     * Current side length in pixels; its half, mLbSizeD, centres the button on the finger and on
     * the screen.
     */
    public int mLbSize = 0;
    public int mLbSizeD = 0;
    /**
     * Large style is 70dp with a 35dp half. At density 2.0, applyDimension gives 140 and 70
     * pixels.
     */
    public int mLbDpSizeL = 70;
    public int mLbDpSizeLD = (mLbDpSizeL / 2);
    public int mLbSizeL = 0;
    public int mLbSizeLD = 0;
    /**
     * Small style is 50dp with a 25dp half, the default until setButton picks a style.
     */
    public int mLbDpSizeS = 50;
    public int mLbDpSizeSD = (mLbDpSizeS / 2);
    public int mLbSizeS = 0;
    public int mLbSizeSD = 0;
    /**
     * Status bar height in pixels; it stays 0 if the platform resource is not found.
     */
    public int mSbHt = 0;
    /**
     * Screen width and height, read once in the constructor and used for the default position.
     */
    public int mDwt = 0;
    public int mDht = 0;

    public boolean mOpen = false;
    public float mDownX;
    public float mDownY;
    /**
     * Set once a touch moves more than 30 pixels, so the click that ends a drag does not lock.
     */
    public boolean mMove = false;
    public boolean mPenguin = false;
    public Timer mTimer = null;
    /**
     * Animation frame index, cycling 0, 1, 2.
     */
    public int mSerial = 0;

    @SuppressLint("ClickableViewAccessibility")
    public LaunchButtonActivity(Context mContext, SharedPreferences preferences) {
        context = mContext;
        PREFERENCES = preferences;
        MAIN_EXECUTOR = ContextCompat.getMainExecutor(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mLbSizeL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mLbDpSizeL, context.getResources().getDisplayMetrics());
        mLbSizeLD = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mLbDpSizeLD, context.getResources().getDisplayMetrics());
        mLbSizeS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mLbDpSizeS, context.getResources().getDisplayMetrics());
        mLbSizeSD = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mLbDpSizeSD, context.getResources().getDisplayMetrics());
        mLbSize = mLbSizeS;
        mLbSizeD = mLbSizeSD;

        // getIdentifier returns 0 when the dimen does not exist, so the lookup is skipped.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) mSbHt = context.getResources().getDimensionPixelSize(resourceId);

        mDwt = context.getResources().getDisplayMetrics().widthPixels;
        mDht = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void LaunchButton() {

        // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use TYPE_TOAST.
        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mLaunchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        else
            mLaunchParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLaunchView = layoutInflater.inflate(R.layout.activity_launch_button, null);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, matching the raw
        // coordinates used when dragging.
        mLaunchParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setButton(boolean penguin) {

        // The style is stored before the null check because open reads it to decide whether to
        // animate.
        mPenguin = penguin;
        if(mLaunchView == null) {
            return;
        }
        // The animated style uses the large size at 0.7 alpha; the plain icon uses the small size
        // at 0.5.
        if(mPenguin) {
            ((ImageView) mLaunchView.findViewById(R.id.iv_launch)).setImageResource(R.drawable.p1);
            mLbSize = mLbSizeL;
            mLbSizeD = mLbSizeLD;
            mLaunchView.findViewById(R.id.iv_launch).setAlpha(0.7f);
        }
        else {
            ((ImageView) mLaunchView.findViewById(R.id.iv_launch)).setImageResource(R.drawable.ic_lock_button);
            mLbSize = mLbSizeS;
            mLbSizeD = mLbSizeSD;
            mLaunchView.findViewById(R.id.iv_launch).setAlpha(0.5f);
        }
        ViewGroup.LayoutParams params = mLaunchView.findViewById(R.id.iv_launch).getLayoutParams();
        params.width = mLbSize;
        params.height = mLbSize;
        mLaunchView.findViewById(R.id.iv_launch).setLayoutParams(params);
        // Each call replaces the previous touch and click listeners.
        mLaunchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMove = false;
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts once either axis moves more than 30 pixels from the down
                        // point: down at (500,800) and a move to (520,835) gives dy=35, so the
                        // button follows.
                        if (Math.abs(mDownX - event.getRawX()) > 30 ||
                                Math.abs(mDownY - event.getRawY()) > 30) {
                            mMove = true;
                            // Example with a 100-pixel button (half 50) and a 48-pixel status bar:
                            // raw (500,800) gives x=450 and y=702, which puts the button under the
                            // finger.
                            mLaunchParams.x = (int) (event.getRawX() - mLbSizeD);
                            mLaunchParams.y = (int) (event.getRawY() - mLbSizeD - mSbHt);
                            mWindowManager.updateViewLayout(mLaunchView, mLaunchParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every lift reaches the click listener, which decides from mMove whether
                        // to act.
                        mLaunchView.performClick();
                        break;
                    default:
                        break;
                }
                // Consumed, so the view's own touch handling does not click a second time.
                return true;
            }
        });
        mLaunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a plain tap sends UPDATE_LAUNCH; the service then hides this button and
                // opens the lock overlay.
                if (!mMove) {
                    Intent intent = new Intent(context, ForegroundService.class);
                    intent.setAction( ForegroundService.UPDATE_LAUNCH_ACTION );
                    context.startService( intent );
                }
            }
        });
    }

    public void open() {

        // A timer from an earlier open is stopped so repeated calls do not stack animations.
        // mSerial is reset, so the first tick shows frame 1.
        if(mTimer != null) {
            try {
                mTimer.cancel();
                mTimer.purge();
            } catch(Exception ignored) {
            }
            mTimer = null;
            mSerial = 0;
        }
        try {
            // The view is added only when it is not already attached, because adding an attached
            // view throws.
            if (mLaunchView.getWindowToken() == null && mLaunchView.getParent() == null) {
                int x = PREFERENCES.getInt("lbX", -1);
                int y = PREFERENCES.getInt("lbY", -1);
                // -1 means no position was saved. The default is the right edge, centred below the
                // status bar: width 1080, size 100, height 2340 and bar 48 give x=980 and y=1096.
                if (x >= 0 && y >= 0) {
                    mLaunchParams.x = x;
                    mLaunchParams.y = y;
                } else {
                    mLaunchParams.x = mDwt - mLbSize;
                    mLaunchParams.y = (mDht - mSbHt) / 2 - mLbSizeD;
                }
                mOpen = true;
                mWindowManager.addView(mLaunchView, mLaunchParams);
            }
        } catch(Exception ignored) {
        }
        if(mPenguin) {
            mTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the image change is posted to
                    // the main thread.
                    MAIN_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            if(mLaunchView != null) {
                                mSerial++;
                                if(mSerial > 2) mSerial = 0;
                                if(mSerial == 0)
                                    ((ImageView) mLaunchView.findViewById(R.id.iv_launch)).setImageResource(R.drawable.p1);
                                else if(mSerial == 1)
                                    ((ImageView) mLaunchView.findViewById(R.id.iv_launch)).setImageResource(R.drawable.p2);
                                else
                                    ((ImageView) mLaunchView.findViewById(R.id.iv_launch)).setImageResource(R.drawable.p3);
                            }
                        }
                    });
                }
            };
            // The first frame change comes after 15 seconds, then every 15 seconds.
            mTimer.schedule(task, 15000, 15000);
        }
    }

    public void close() {

        // The position is saved before removal, so the next open puts the button back where it was
        // left.
        SharedPreferences.Editor ed = PREFERENCES.edit();
        ed.putInt("lbX", mLaunchParams.x);
        ed.putInt("lbY", mLaunchParams.y);
        ed.apply();
        try {
            mOpen = false;
            if(mTimer != null) {
                try {
                    mTimer.cancel();
                    mTimer.purge();
                } catch(Exception ignored) {
                }
                mTimer = null;
            }
            // If the button is not attached, the exception is swallowed; by then mOpen is already
            // cleared and the timer stopped.
            mWindowManager.removeView(mLaunchView);
            mLaunchView.invalidate();
            ((ViewGroup) mLaunchView.getParent()).removeAllViews();
        } catch (Exception ignored) {
        }
    }

    public boolean getOpen() {
        return mOpen;
    }
}
