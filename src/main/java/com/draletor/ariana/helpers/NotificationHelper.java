/*
 * Builds one Notification on first request and hands back that same object on every later call.
 */
package com.draletor.ariana.helpers;

import android.app.Notification;
import android.content.Context;

public class NotificationHelper {

    private static Notification notification;

    /**
     * The context is used only on the first call. The builder sets no fields before build.
     */
    public static Notification getSoundPlayingNotification(Context context) {

        if (notification == null) {
            Notification.Builder builder = new Notification.Builder(context);

            notification = builder
                    .build();
        }

        return notification;

    }

}
