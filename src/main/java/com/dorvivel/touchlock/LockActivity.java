/*
 * Builds a full-screen overlay that takes every touch and ends after a run of quick taps, the
 * close button, or a Back, Home or Recents press. The constructor takes the options and builds the
 * view and listeners, but the window is added only by open. open shows a lock icon for 700ms.
 * delayClose shows an unlock icon and, after its delay, sends UPDATE_CLOSE_ACTION to
 * ForegroundService, which calls close to remove the window. While a finger is down, a block icon
 * follows it and the close button appears, then hides 2 seconds after the last lift.
 */
package com.dorvivel.touchlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

public class LockActivity {

    public Context context;
    public Executor MAIN_EXECUTOR;

    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mLockParams;
    public LayoutInflater layoutInflater;
    public View mLockView;
    public View mIvBlock;
    public View mIvLockUnlock;
    public View mIvClose;
    /**
     * Time of the first lift in the current tap run; 0 means no run has started.
     */
    public long mFinishCheckTime = 0;
    public boolean mTouchUnlock;
    public int mUnlockCnt;
    public boolean mXbtn;
    public boolean mBicon;
    /**
     * The block icon is 150dp with a 75dp half, turned into pixels in the constructor.
     */
    public int mBiDpSize = 150;
    public int mBiDpSizeD = (mBiDpSize / 2);
    public int mBiSize = 0;
    public int mBiSizeD = 0;
    /**
     * Built only when mBicon is set, and reused on every move so each touch only changes margins.
     */
    public ConstraintLayout.LayoutParams mBiconParams;
    /**
     * Lifts counted in the current run; the overlay unlocks when this reaches mUnlockCnt.
     */
    public int mExecuteCnt = 0;
    /**
     * Hides the close button; every lift replaces it, so the button stays until 2 seconds after
     * the last lift.
     */
    public Timer mTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    public LockActivity(Context mContext, boolean touch, int unlockCnt,
                        boolean xBtn, boolean bIcon) {
        context = mContext;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchUnlock = touch;
        mUnlockCnt = unlockCnt;
        mXbtn = xBtn;
        mBicon = bIcon;

        MAIN_EXECUTOR = ContextCompat.getMainExecutor(context);

        mBiSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mBiDpSize, context.getResources().getDisplayMetrics());
        mBiSizeD = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mBiDpSizeD, context.getResources().getDisplayMetrics());

        // MATCH_PARENT with FILL gravity covers the whole screen, so touches land on this window
        // instead of what lies beneath. The window takes focus, so the back key reaches the root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mLockParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
        else
            mLockParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_TOAST, 0, PixelFormat.TRANSLUCENT);

        // A FrameLayout subclass is used as the root so it can catch Back, which it consumes by
        // returning true, and the closing of system dialogs.
        FrameLayout frameLayout = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    delayClose(100);
                    return true;
                }
                else{
                    return super.dispatchKeyEvent(event);
                }
            }
            @Override
            public void onCloseSystemDialogs(String reason) {
                // A Home or Recents press arrives with one of these reasons and unlocks after
                // 100ms.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    delayClose(100);
                }
            }
        };

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout and returns the root, so mLockView is the
        // custom FrameLayout above.
        mLockView = layoutInflater.inflate(R.layout.activity_lock, frameLayout);
        mLockParams.gravity = Gravity.FILL;
        mIvBlock = mLockView.findViewById(R.id.iv_block);
        // Hidden until a touch lands; shown only when mBicon is set.
        mIvBlock.setVisibility(View.GONE);
        if(mBicon) {
            mBiconParams = new ConstraintLayout.LayoutParams(mBiSize, mBiSize);
            // 0 is ConstraintLayout's parent id, so the margins set while touching measure from
            // the overlay's top-left corner.
            mBiconParams.startToStart = 0;
            mBiconParams.topToTop = 0;
        }
        mIvLockUnlock = mLockView.findViewById(R.id.iv_lock);
        mIvLockUnlock.setVisibility(View.GONE);

        mLockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(mBicon) {
                            // Centres the icon on the finger: a touch at (400,600) with a
                            // 300-pixel icon (half 150) gives margins 250 and 450.
                            mBiconParams.setMarginStart((int) event.getX() - mBiSizeD);
                            mBiconParams.topMargin = (int) event.getY() - mBiSizeD;
                            mIvBlock.setLayoutParams(mBiconParams);
                            mIvBlock.setVisibility(View.VISIBLE);
                        }
                        // mIvClose is assigned further down in this constructor, before any touch
                        // can arrive.
                        if(mXbtn) mIvClose.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        if(mBicon) mIvBlock.setVisibility(View.GONE);
                        if(mTouchUnlock) {
                            // A lift more than 1000ms after the run's first lift starts a new run
                            // at 1. With unlockCnt 3, lifts at 0, 400 and 800ms count 1, 2 and 3
                            // and unlock; a third lift at 1200ms instead starts over.
                            long curTime = System.currentTimeMillis();
                            long gap = curTime - mFinishCheckTime;
                            if (mFinishCheckTime == 0 || gap > 1000) {
                                mExecuteCnt = 1;
                                mFinishCheckTime = System.currentTimeMillis();
                            } else {
                                mExecuteCnt++;
                                if (mTouchUnlock && mExecuteCnt >= mUnlockCnt) {
                                    // The count is cleared so further taps during the unlock delay
                                    // start a new run.
                                    mExecuteCnt = 0;
                                    delayClose();
                                }
                            }
                        }
                        // Each lift cancels the pending hide and schedules a new one 2 seconds
                        // later.
                        if(mXbtn) {
                            if(mTimer != null) {
                                try {
                                    mTimer.cancel();
                                    mTimer.purge();
                                } catch(Exception ignored) {
                                }
                                mTimer = null;
                            }
                            Timer timer = mTimer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Its own timer, not mTimer, which a later lift may replace.
                                    timer.cancel();
                                    timer.purge();
                                    MAIN_EXECUTOR.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mIvClose.getVisibility() != View.GONE)
                                                mIvClose.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            };
                            // One-shot; the task cancels its own timer so the timer thread can
                            // end.
                            mTimer.schedule(task, 2000);
                        }
                        // Reports the tap as a click for accessibility.
                        view.performClick();
                        break;
                }
                return false;
            }
        });
        mIvClose = mLockView.findViewById(R.id.iv_close);
        mIvClose.setVisibility(View.GONE);
        // Without mXbtn the button gets no listener and is never made visible.
        if(mXbtn) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delayClose();
                }
            });
        }
    }

    /**
     * A 700ms delay is used for the tap unlock, the close button and receiver job 3; Back, Home
     * and Recents use 100ms.
     */
    public void delayClose() {
        delayClose(700);
    }

    public void delayClose(int delayMillis) {
        // Does nothing when the overlay is not attached, so no close intent is sent for a hidden
        // overlay.
        if(mLockView.getWindowToken() == null && mLockView.getParent()==null) return;
        ((ImageView) mIvLockUnlock).setImageResource(R.drawable.ic_unlock_blue_big);
        mIvLockUnlock.setVisibility(View.VISIBLE);
        // Each call gets its own timer, which cancels itself once it has fired.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                timer.purge();
                // Back on the main thread, the icon is hidden and the service is asked to close,
                // which calls close here.
                MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        mIvLockUnlock.setVisibility(View.GONE);
                        Intent intent = new Intent(context, ForegroundService.class);
                        intent.setAction( ForegroundService.UPDATE_CLOSE_ACTION );
                        context.startService( intent );
                    }
                });
            }
        }, delayMillis);
    }

    public void open() {

        try {
            // The view is added only if it is not already attached, so a repeated open does not
            // add it twice.
            if(mLockView.getWindowToken() == null && mLockView.getParent()==null) {
                mWindowManager.addView(mLockView, mLockParams);
                ((ImageView) mIvLockUnlock).setImageResource(R.drawable.ic_lock_blue_big);
                mIvLockUnlock.setVisibility(View.VISIBLE);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        timer.purge();
                        MAIN_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                mIvLockUnlock.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 700);
            }
        } catch (Exception ignored) {
        }
    }

    public void close() {

        try {
            // removeView throws if the overlay is not attached; the exception is swallowed, so
            // close on a hidden overlay has no effect.
            mWindowManager.removeView(mLockView);
            mLockView.invalidate();
            ((ViewGroup) mLockView.getParent()).removeAllViews();
        } catch (Exception ignored) {
        }
    }
}
