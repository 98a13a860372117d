/*
 * Receives Firebase Cloud Messaging events and offers each one to Pushe first, which handles its
 * own messages and every token, send and deletion event. A data message that Pushe does not take
 * must carry a JSON "payload" with title, content and timestamp. It is shown as a notification
 * unless is_background is true. It is then stored in the inbox database and counted as unread, an
 * INBOX_ACTION broadcast is sent, and the launcher badge is updated.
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

import co.ronash.pushe.Pushe;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.activities.SlidingMenuPagesActivity;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.util.BadgeUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A true result means Pushe consumed the message, so nothing more happens here.
        if (Pushe.getFcmHandler(this).onMessageReceived(remoteMessage))
            return;

        // Messages whose data map is empty are ignored.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The data map is read as a JSON object and its "payload" text parsed. "payload" must
                // hold title, content and timestamp; a missing key throws JSONException and the
                // message is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData());
                JSONObject payload = new JSONObject(json.getString("payload"));
                String title = payload.getString("title");
                String text = payload.getString("content");
                String timestamp = payload.getString("timestamp");

                if (title == null || text == null)
                    return;
                // getBoolean also throws when is_background is missing, which drops the message
                // before it is stored. When the flag is true, the message is stored without a
                // notification.
                if (!payload.getBoolean("is_background"))
                    sendNotification(title, text);
                // The row is written and the unread count raised before INBOX_ACTION goes out and
                // the badge is set from that count.
                DBHelper db = DBHelper.getInstance(getApplicationContext());
                db.newInbox(title, text, timestamp);
                db.close();
                SharedPreferencesHelper.addUnreadInbox(getApplicationContext());
                Intent intent = new Intent("INBOX_ACTION");
                intent.putExtra("INBOX", true);
                sendBroadcast(intent);
                BadgeUtils.setBadge(this, SharedPreferencesHelper.getUnreadInbox(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a notification that opens SlidingMenuPagesActivity with IS_INBOX set; nothing is shown
     * while the stored API key is empty.
     */
    private void sendNotification(String title, String messageBody) {
        if (SharedPreferencesHelper.getAPIKEY(ArianaApplication.getAppContext()).equals(""))
            return;
        Intent intent = new Intent(this, SlidingMenuPagesActivity.class);
        intent.putExtra("IS_INBOX", true);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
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
                // Creating a channel whose id already exists keeps its importance, so repeating
                // this on every message leaves the first settings in place.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Education_Management",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Demo_Education_Management");
                notificationManager.createNotificationChannel(channel);
            }
            // nextInt(10) + 1 gives ids 1 to 10. A new notification whose id is already shown
            // replaces that one, so at most ten stay visible.
            int notificationId = (new Random()).nextInt(10) + 1;
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        // This and the callbacks below pass straight to Pushe's handler with no local handling.
        Pushe.getFcmHandler(this).onNewToken(token);
    }

    @Override
    public void onMessageSent(String s) {
        Pushe.getFcmHandler(this).onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        Pushe.getFcmHandler(this).onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        Pushe.getFcmHandler(this).onDeletedMessages();
    }
}
