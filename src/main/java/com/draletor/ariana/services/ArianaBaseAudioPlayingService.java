/*
 * Abstract base for started services that run in the foreground with a notification naming which
 * of the sms, call and clipboard services are enabled in shared preferences.
 * showForegroundNotification builds the text, hands it to setBaseNotification to fill the static
 * builder, then promotes the service with that notification. The builder is static, so every
 * subclass instance shares and overwrites the same one.
 */
package com.draletor.ariana.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;

public abstract class ArianaBaseAudioPlayingService extends Service {

    protected OnAudioDownloadFinished listener;

    protected int SERVICE_REQUEST_CODE;

    protected Class<?> cls;

    protected int SERVICE_FLAG;

    protected int NOTIFICATION_ID;

    /**
     * Static, so it is shared by all services built on this class; each showForegroundNotification
     * call replaces it before building.
     */
    protected static NotificationCompat.Builder builder;

    protected void setBaseNotification(Context context, String message) {
        //Define Intent
        Intent iMainActivity = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity in a new task and clears any existing task,
        // so the user lands on a fresh main screen.
        iMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 and no flags, so an existing matching PendingIntent is reused as it is.
        PendingIntent onClickIntent = PendingIntent.getActivity(context, 0, iMainActivity, 0);

        // Ongoing keeps the notification from being swiped away while the service holds it in the
        // foreground.
        builder = new NotificationCompat.Builder(context, "ARIANA_NOTIFICATION_CHANNEL_ID")
                .setContentTitle("آریانا - متن به گفتار فارسی")
                .setContentText(message)
                .setSmallIcon(R.mipmap.notification)
                .setContentIntent(onClickIntent)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setColorized(true)
                .setAutoCancel(true)
                .setOngoing(true);
    }

    public void showForegroundNotification(Context context) {
        String sms = context.getResources().getString(R.string.sms);
        String call = context.getResources().getString(R.string.call);
        String clipboard = context.getResources().getString(R.string.clipboard);

        // Each enabled service appends its label and a " - " separator, e.g. with sms and
        // clipboard on the text becomes prefix + "sms - clipboard - ".
        String notificationText = "سرویس‌های فعال: ";

        if (SharedPreferencesHelper.smsServiceEnable(context)) {
            notificationText += sms + " - ";
        }

        if (SharedPreferencesHelper.callServiceEnable(context)) {
            notificationText += call + " - ";
        }

        if (SharedPreferencesHelper.clipboardServiceEnable(context)) {
            notificationText += clipboard + " - ";
        }

        // Drops the trailing separator, turning the example into prefix + "sms - clipboard"; with
        // no service enabled the prefix alone is shown, since it does not end with " - ".
        if (notificationText.endsWith(" - ")) {
            notificationText = notificationText.substring(0, notificationText.length() - 3);
        }

        setBaseNotification(context, notificationText);
        // Fixed id 202, so calling this again replaces the notification instead of adding a second
        // one.
        startForeground(202, builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; these services are only started.
        return null;
    }
}
