/*
 * Scans the services ActivityManager reports as running, compares each class name with the full
 * name of the given class, and returns on the first match.
 */
package com.draletor.ariana.helpers;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether one of the app's services is actually running.
 */
public class ServiceHelper {

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
