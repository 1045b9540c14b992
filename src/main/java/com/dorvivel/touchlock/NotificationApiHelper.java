/*
 * Wraps two platform calls that exist only from Android O. Both are marked RequiresApi, so callers
 * must check the SDK level first, as startFService does before creating its channel.
 */
package com.dorvivel.touchlock;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

class NotificationApiHelper {

    private NotificationApiHelper() {
        // Private Constructor to disable class instantiation
    }


    /**
     * Builders must use the channel id passed here to post into this channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String CHANNEL_ID, CharSequence AppName, int importance) {
        return new NotificationChannel(
                CHANNEL_ID,
                AppName,
                importance);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(MainActivity context, Intent i) {
        return context.startForegroundService(i);
    }
}
