/*
 * A service driven by START and STOP actions: START calls the base class's
 * showForegroundNotification, and STOP calls it too before stopSelf ends the service.
 */
package com.draletor.ariana.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class SMSMonitorService extends ArianaBaseAudioPlayingService {
    public static String ACTION_START = "START";
    public static String ACTION_STOP = "STOP";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_START)) {
                showForegroundNotification(this);
            }
            if (intent.getAction().equals(ACTION_STOP)) {
                showForegroundNotification(this);
                stopSelf();
            }
        }

        // START_STICKY holds for every intent, so after being killed the service restarts with a
        // null intent, which the checks above ignore.
        return START_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
