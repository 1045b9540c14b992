/*
 * Runs a started service that holds a floating launch button and a full-screen lock overlay, and
 * switches between them according to the action of each intent it receives. START sets up the
 * foreground notification, applies the button options from the extras and builds a new
 * LockActivity. UPDATE_LAUNCH hides the button and shows the overlay, UPDATE_CLOSE removes the
 * overlay and brings the button back, and STOP removes both and ends the service. The button's
 * click and LockActivity's delayed close send these UPDATE intents back here. The inner receiver,
 * registered in onCreate, works on the same fields that onStartCommand sets.
 */
package com.dorvivel.touchlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

public class ForegroundService extends Service {

    public static final String START_FOREGROUND_ACTION = "START_FOREGROUND_ACTION";
    public static final String STOP_FOREGROUND_ACTION = "STOP_FOREGROUND_ACTION";
    public static final String UPDATE_LAUNCH_ACTION = "UPDATE_LAUNCH_ACTION";
    public static final String UPDATE_CLOSE_ACTION = "UPDATE_CLOSE_ACTION";

    /**
     * Set in onCreate, so the inner receiver has this service as a Context, since its own this is
     * the receiver.
     */
    public ForegroundService mThis;
    public LockActivity mLockActivity;
    public NotificationReceiver mReceiver;
    public LaunchButtonActivity mLaunchButtonActivity;

    /**
     * Kept from the last START so that UPDATE_CLOSE knows whether to bring the button back.
     */
    public boolean mFbtn = false;
    /**
     * Passed to setButton to choose between the larger animated button style and the plain lock
     * icon.
     */
    public boolean mPbtn = false;

    public ForegroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients reach the service only through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new NotificationReceiver();
        // Not exported, so broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(F.ACTION_NOTIFICATION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        mThis = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent.getAction().equals(START_FOREGROUND_ACTION)) {
            // The notification passed to startForeground is the result of F.startFService called
            // with "unlock".
            startForeground(F.NOTIFICATION_ID, F.startFService(this,"unlock"));
            SharedPreferences PREFERENCES = getSharedPreferences(MainActivity.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            // When the extras are missing, the button is shown in the plain style.
            mFbtn = intent.getBooleanExtra("fBtn", true);
            mPbtn = intent.getBooleanExtra("pBtn", false);
            if(mFbtn) {
                // The button object is built once and then reused by later START commands;
                // LaunchButton must run before setButton, which does nothing while the view is
                // null.
                if(mLaunchButtonActivity==null) {
                    mLaunchButtonActivity = new LaunchButtonActivity(this, PREFERENCES);
                    mLaunchButtonActivity.LaunchButton();
                }
                // The style is applied again on each START so a changed pBtn takes effect; open
                // adds the window only if it is not already attached.
                mLaunchButtonActivity.setButton(mPbtn);
                mLaunchButtonActivity.open();
            } else {
                if(mLaunchButtonActivity != null && mLaunchButtonActivity.getOpen()) {
                    mLaunchButtonActivity.close();
                }
            }
            // Any earlier overlay is closed first, so its window is not left attached once the
            // field is replaced.
            if(mLockActivity != null) {
                mLockActivity.close();
                mLockActivity = null;
            }
            // Defaults are touch unlock on, three taps, close button on and block icon on. The
            // overlay is only built here; it is shown on UPDATE_LAUNCH or receiver job 2.
            mLockActivity = new LockActivity(this,
                    intent.getBooleanExtra("touchUnlock", true),
                    intent.getIntExtra("unlockCnt", 3),
                    intent.getBooleanExtra("xBtn", true),
                    intent.getBooleanExtra("bIcon", true));
        }
        else if(intent.getAction().equals(STOP_FOREGROUND_ACTION)) {
            if(mLaunchButtonActivity != null) {
                mLaunchButtonActivity.close();
            }
            if(mLockActivity != null) {
                mLockActivity.close();
            }
            // Passing true also removes the notification.
            stopForeground(true);
            stopSelf();
        }
        else if(intent.getAction().equals(UPDATE_LAUNCH_ACTION)) {
            if(mLaunchButtonActivity != null) {
                mLaunchButtonActivity.close();
            }
            // The button is closed before the overlay opens, and F is called with "lock", the
            // counterpart of the "unlock" call on close.
            F.startFService(mThis, "lock");
            mLockActivity.open();
        }
        else if(intent.getAction().equals(UPDATE_CLOSE_ACTION)) {
            // Sent by LockActivity.delayClose once its delay has passed.
            mLockActivity.close();
            F.startFService(mThis,"unlock");
            // The button comes back only if the last START enabled it.
            if(mFbtn) {
                if(mLaunchButtonActivity != null) mLaunchButtonActivity.open();
            }
        }

        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A single call removes every filter registered for this receiver, including both from
        // onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Acts on the JOB extra: 1 brings MainActivity to the front, 2 locks the same way as
     * UPDATE_LAUNCH, and 3 starts the delayed unlock. The default of -1 matches no job, so nothing
     * happens.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                int job = intent.getIntExtra("JOB", -1);
                if(job == 1) {
                    Intent mainIntent = new Intent(mThis, MainActivity.class);
                    // NEW_TASK is needed to start an activity from a non-activity context;
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                }
                else if(job == 2) {
                    if(mLaunchButtonActivity != null) mLaunchButtonActivity.close();
                    F.startFService(mThis, "lock");
                    mLockActivity.open();
                }
                else if(job == 3) {
                    mLockActivity.delayClose();
                }
                // Below Android 12 this broadcast closes open system dialogs such as the
                // notification shade. From S on, apps may not send it, hence the version check;
                // any exception is swallowed.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (job == 1 ||
                        job == 2 ||
                        job == 3)) {
                    try {
                        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    } catch(Exception ignored) {
                    }
                }
            }
        }
    }
}
