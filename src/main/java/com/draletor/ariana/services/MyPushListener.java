/*
 * Turns each Pushe message that has custom content into an inbox entry. It reads title and content
 * and shows a notification. It then saves the entry with a timestamp built on the device, raises
 * the unread count, broadcasts INBOX_ACTION and updates the launcher badge. Unlike MyFcmService,
 * it always shows the notification and takes no timestamp from the message.
 */
package com.draletor.ariana.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.ronash.pushe.PusheListenerService;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.activities.SlidingMenuPagesActivity;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.util.BadgeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class MyPushListener extends PusheListenerService {

    @Override
    public void onMessageReceived(JSONObject message, JSONObject customContent) {
        DBHelper db = DBHelper.getInstance(getApplicationContext());
        // Messages with no custom content are skipped; the database instance is taken before this
        // check but used only after it.
        if (customContent.length() == 0)
            return;
        try {
            // getString throws JSONException when a key is missing; the error is logged and the
            // message dropped.
            String title = customContent.getString("title");
            String text = customContent.getString("content");
            PersianDate pDate = new PersianDate();
            PersianDateFormat pDateFormat = new PersianDateFormat("Y-m-d");
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            // The literal text "null", in any letter case, counts as a missing value.
            if (title == null || text == null || title.equalsIgnoreCase("null") || text.equalsIgnoreCase("null"))
                return;
            sendNotification(title, text);
            // The stored timestamp is the Persian-calendar date in Y-m-d form, a space, then the
            // local time as HH:mm:ss.
            db.newInbox(title, text, pDateFormat.format(pDate) + " " + dateFormat.format(Calendar.getInstance().getTime()));
            db.close();
            // The count is raised before the broadcast and before the badge reads it back.
            SharedPreferencesHelper.addUnreadInbox(getApplicationContext());
            Intent intent = new Intent("INBOX_ACTION");
            intent.putExtra("INBOX", true);
            sendBroadcast(intent);
            BadgeUtils.setBadge(this, SharedPreferencesHelper.getUnreadInbox(this));

        } catch (JSONException e) {
            Log.e("log", "Exception in parsing json", e);
        }
    }

    /**
     * Shows a notification that opens SlidingMenuPagesActivity with IS_INBOX set, in the default
     * channel; nothing is shown while the stored API key is empty.
     */
    private void sendNotification(String title, String messageBody) {
        if (SharedPreferencesHelper.getAPIKEY(ArianaApplication.getAppContext()).equals(""))
            return;
        Intent intent = new Intent(this, SlidingMenuPagesActivity.class);
        intent.putExtra("IS_INBOX", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        String channelId = "default";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.ariana_icon_toast)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setWhen(Calendar.getInstance().getTimeInMillis())
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Education_Management",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Demo_Education_Management");
                notificationManager.createNotificationChannel(channel);
            }
            // Ids fall in 1 to 10, so a new notification can replace a shown one with the same id;
            // at most ten stay visible.
            int notificationId = (new Random()).nextInt(10) + 1;
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


}
