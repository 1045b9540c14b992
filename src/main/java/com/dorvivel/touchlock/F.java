/*
 * Shared helpers: error-level logging, a long Snackbar, a sleep that swallows interruption, and
 * startFService, which posts the ongoing notification with icon, lock and unlock buttons.
 * startFService creates the notification channel on Android O and later. It then builds three
 * broadcast PendingIntents carrying ACTION_NOTIFICATION with JOB extras 1, 2 and 3, binds them to
 * the custom layout, highlights the button that matches the saved state and posts the result under
 * NOTIFICATION_ID. The same string serves as both broadcast action and channel id.
 */
package com.dorvivel.touchlock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

public class F {
    public static final String ACTION_NOTIFICATION = "com.dorvivel.touchlock.ACTION_NOTIFICATION";
    public static final int NOTIFICATION_ID = 100;

    /**
     * Logs at error level under one tag, wraps the text in brackets and prints NULL for a null
     * argument, so log("count", null) writes [count=NULL].
     */
    public static void log(Object msg) {
        Log.e("USER_LOG : ", "[" + (msg == null ? "NULL" : msg.toString()) + "]");
    }

    public static void log(Object msg, Object value) {
        Log.e("USER_LOG : ", "[" + (msg == null ? "NULL" : msg.toString()) + "=" + (value == null ? "NULL" : value.toString()) + "]");
    }
    /**
     * Returns without showing anything if the view or text is null; the action button has no click
     * listener.
     */
    public static void snakbar(View view, String msg) {
        if (view == null || msg == null) return;
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * Blocks the calling thread. An interruption is only logged, and the method then returns
     * early.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.e("Thread.sleep ERROR", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * A save value of "lock" highlights the lock button in blue; any other value, null included,
     * highlights unlock. Because the ID is fixed, each call replaces the previous notification,
     * and the built object is also returned to the caller.
     */
    public static Notification startFService(Context applicationContext, String save) {

        PendingIntent intentClickNotification;
        PendingIntent intentClickLock;
        PendingIntent intentClickUnLock;
        RemoteViews notificationLayout;
        NotificationCompat.Builder builder;
        Notification notification;
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Sound, lights and vibration are turned off on the
        // channel before it is registered, matching the silent builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel
                    = NotificationApiHelper.createChannel(
                    ACTION_NOTIFICATION,
                    "Touch Lock",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Each PendingIntent gets its own request code (1, 2, 3). The three intents differ only in
        // extras, which PendingIntent matching ignores, so with one shared code they would become
        // a single PendingIntent, and FLAG_UPDATE_CURRENT would leave every button sending the
        // last JOB value.
        Intent intentNotification = new Intent(F.ACTION_NOTIFICATION);
        intentNotification.putExtra("JOB", 1);
        intentNotification.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android S a mutability flag must be given, so FLAG_IMMUTABLE is added there;
        // earlier versions get only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentClickNotification = PendingIntent.
                    getBroadcast(applicationContext, 1, intentNotification, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intentClickNotification = PendingIntent.
                    getBroadcast(applicationContext, 1, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Intent intentLock = new Intent(F.ACTION_NOTIFICATION);
        intentLock.putExtra("JOB", 2);
        intentLock.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentClickLock = PendingIntent.
                    getBroadcast(applicationContext, 2, intentLock, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intentClickLock = PendingIntent.
                    getBroadcast(applicationContext, 2, intentLock, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Intent intentUnLock = new Intent(F.ACTION_NOTIFICATION);
        intentUnLock.putExtra("JOB", 3);
        intentUnLock.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentClickUnLock = PendingIntent.
                    getBroadcast(applicationContext, 3, intentUnLock, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intentClickUnLock = PendingIntent.
                    getBroadcast(applicationContext, 3, intentUnLock, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notificationLayout = new RemoteViews(applicationContext.getPackageName(), R.layout.notification);
        notificationLayout.setOnClickPendingIntent(R.id.iv_icon, intentClickNotification);
        notificationLayout.setOnClickPendingIntent(R.id.btn_lock, intentClickLock);
        notificationLayout.setOnClickPendingIntent(R.id.btn_unLock, intentClickUnLock);
        // Calling equals on the literal keeps a null save from throwing.
        if ("lock".equals(save)) {
            notificationLayout.setImageViewResource(R.id.btn_lock, R.drawable.ic_lock_blue);
            notificationLayout.setImageViewResource(R.id.btn_unLock, R.drawable.ic_unlock_black);
        } else {
            notificationLayout.setImageViewResource(R.id.btn_lock, R.drawable.ic_lock_black);
            notificationLayout.setImageViewResource(R.id.btn_unLock, R.drawable.ic_unlock_blue);

        }


        // Create notification builder.
        builder = new NotificationCompat.Builder(applicationContext, F.ACTION_NOTIFICATION)
                .setSilent(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setWhen(0)
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayout);
        // Build the notification.
        notification = builder.build();
        notificationManager.notify(F.NOTIFICATION_ID, notification);
        return notification;
    }
}
