/*
 * Foreground service that drives the shared MediaPlayer from Constants through a custom
 * notification with play, pause, forward and backward buttons. Each button sends a start intent
 * back to this service carrying one of the ACTION_ constants, and onStartCommand rebuilds the
 * notification, registers two broadcast receivers and then applies the action to the player. The
 * completion broadcast and the file-size broadcast both take the notification down and stop the
 * service. Because the service returns START_STICKY, the system may restart it with a null intent,
 * which only rebuilds the notification.
 */
package com.draletor.ariana.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;

public class AudioPlayingNotificationService extends Service {
    public static final String ACTION_PLAY_AUDIO = "ACTION_PLAY_AUDIO";
    public static final String ACTION_PAUSE_AUDIO = "ACTION_PAUSE_AUDIO";
    public static final String ACTION_FORWARD_AUDIO = "ACTION_FORWARD_AUDIO";
    public static final String ACTION_BACKWARD_AUDIO = "ACTION_BACKWARD_AUDIO";
    public static final int NOTIFICATION_PLAYER_ID = 110;
    private OnAudioDownloadFinished listener;
    /**
     * Captured once when the service is constructed, so every command of this instance works on
     * that same player object.
     */
    private MediaPlayer mediaPlayer = Constants.getMediaPlayer();
    /**
     * The service itself, used as the Context for the intents and PendingIntents built below.
     */
    private Context context = this;
    private RemoteViews remoteViewsPlayer;
    private Notification notificationPlayer;
    NotificationCompat.Builder notificationPlayerBuilder;
    /**
     * On the completion broadcast the buttons are reset to the stopped look (play shown, seek
     * disabled), then the notification is removed and the service stops itself.
     */
    private final BroadcastReceiver playerCompletionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null intent before comparing its action.
            if (intent != null && !intent.getAction().equals("")) {
                if (intent.getAction().equals("Clipboard_Player_onCompletion")) {
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionPause, View.GONE);
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionPlay, View.VISIBLE);
                    remoteViewsPlayer.setBoolean(R.id.notify_actionForward, "setEnabled", false);
                    remoteViewsPlayer.setBoolean(R.id.notify_actionBackward, "setEnabled", false);
                    stopForeground(true);
                    stopSelf();
                }
            }
        }
    };
    /**
     * Handles the broadcast sent when the file is too small: posts a toast to the main looper,
     * then removes the notification and stops the service.
     */
    private final BroadcastReceiver mFile_Size_Smaller_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null && !intent.getAction().equals("")) {
                if (intent.getAction().equals("FILE_SIZE_SMALLER")) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CToast.setToast(context, "متن وارد شده نامعتبر می‌باشد");
                        }
                    });

                    stopForeground(true);
                    stopSelf();
                }
            }
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run first: the cases below edit remoteViewsPlayer and re-post notificationPlayer,
        // both of which are created here, and the service is put in the foreground right away.
        setUpNotification();
        // Registration happens on every start command, not only on the first, since this method
        // runs for each button press.
        registerReceiver(playerCompletionReceiver, new IntentFilter("Clipboard_Player_onCompletion"));
        registerReceiver(mFile_Size_Smaller_Receiver, new IntentFilter("FILE_SIZE_SMALLER"));

        // A null intent arrives when the system restarts the sticky service; then only the
        // notification is rebuilt.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_PLAY_AUDIO:
                    Log.e("log", "PLAY");
                    // Resumes only a paused track: the player must be stopped and past position 1
                    // ms, e.g. paused at 3200 ms resumes, while a player at 0 does nothing and the
                    // notification keeps the look set by setUpNotification.
                    if (!mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 1) {
                        Log.e("log", "mediaPlayer.start");
                        mediaPlayer.start();
                        remoteViewsPlayer.setViewVisibility(R.id.notify_actionPlay, View.GONE);
                        remoteViewsPlayer.setViewVisibility(R.id.notify_actionPause, View.VISIBLE);
                        remoteViewsPlayer.setBoolean(R.id.notify_actionForward, "setEnabled", true);
                        remoteViewsPlayer.setBoolean(R.id.notify_actionBackward, "setEnabled", true);
                        // Re-posts the same notification object under the same id after its
                        // buttons were edited.
                        startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);
                    }
                    break;
                case ACTION_PAUSE_AUDIO:
                    Log.e("log", "PAUSE");
                    // Pause is applied unconditionally, then the buttons switch to play shown,
                    // pause hidden and seek disabled.
                    mediaPlayer.pause();
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionPause, View.GONE);
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionPlay, View.VISIBLE);
                    remoteViewsPlayer.setBoolean(R.id.notify_actionForward, "setEnabled", false);
                    remoteViewsPlayer.setBoolean(R.id.notify_actionBackward, "setEnabled", false);
                    startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);

                    break;
                case ACTION_FORWARD_AUDIO: {
                    Log.e("log", "FORWARD");
                    // Skips ahead one second from the current position, e.g. 4500 ms seeks to 5500
                    // ms.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1000);
                    // Hides the forward button briefly so the press shows visible feedback before
                    // it comes back.
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionForward, View.GONE);
                    startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);

                    // Bound to the looper of the calling thread, which for onStartCommand is the
                    // main thread; the Thread object is only used as a Runnable and is never
                    // started.
                    Handler handler = new Handler();
                    handler.postDelayed(new Thread() {
                        @Override
                        public void run() {
                            // After 100 ms the forward button is shown again and the notification
                            // re-posted.
                            remoteViewsPlayer.setViewVisibility(R.id.notify_actionForward, View.VISIBLE);
                            startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);
                        }
                    }, 100);
                }
                break;
                case ACTION_BACKWARD_AUDIO: {
                    Log.e("log", "BACKWARD");
                    // Steps back one second, e.g. 4500 ms seeks to 3500 ms, with the same 100 ms
                    // hide and show of the backward button as forward.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 1000);
                    remoteViewsPlayer.setViewVisibility(R.id.notify_actionBackward, View.GONE);
                    startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);

                    Handler handler = new Handler();
                    handler.postDelayed(new Thread() {
                        @Override
                        public void run() {
                            remoteViewsPlayer.setViewVisibility(R.id.notify_actionBackward, View.VISIBLE);
                            startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);
                        }
                    }, 100);
                }
            }


        }

        // Asks the system to recreate the service after it is killed, which leads to the
        // null-intent path above.
        return START_STICKY;
    }

    /**
     * Builds a fresh RemoteViews and notification on each call, so any button state edited by an
     * earlier command is replaced by this starting state.
     */
    private void setUpNotification() {
        remoteViewsPlayer = new RemoteViews(getPackageName(), R.layout.custom_notify_player);

        Intent iPlay = new Intent(context, AudioPlayingNotificationService.class);
        iPlay.setAction(ACTION_PLAY_AUDIO);
        // All four PendingIntents use request code 0 but different actions, so they stay distinct;
        // FLAG_UPDATE_CURRENT refreshes an existing one rather than creating a copy.
        PendingIntent pIntentPlay = PendingIntent.getService(context, 0, iPlay, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent iPause = new Intent(context, AudioPlayingNotificationService.class);
        iPause.setAction(ACTION_PAUSE_AUDIO);
        PendingIntent pIntentPause = PendingIntent.getService(context, 0, iPause, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent iForward = new Intent(context, AudioPlayingNotificationService.class);
        iForward.setAction(ACTION_FORWARD_AUDIO);
        PendingIntent pIntentForward = PendingIntent.getService(context, 0, iForward, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent iBackward = new Intent(context, AudioPlayingNotificationService.class);
        iBackward.setAction(ACTION_BACKWARD_AUDIO);
        PendingIntent pIntentBackward = PendingIntent.getService(context, 0, iBackward, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent onClickIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);


        // Starts in the playing look, with pause shown and play hidden.
        remoteViewsPlayer.setViewVisibility(R.id.notify_actionPlay, View.GONE);
        remoteViewsPlayer.setViewVisibility(R.id.notify_actionPause, View.VISIBLE);
        remoteViewsPlayer.setOnClickPendingIntent(R.id.notify_actionPlay, pIntentPlay);
        remoteViewsPlayer.setOnClickPendingIntent(R.id.notify_actionPause, pIntentPause);
        remoteViewsPlayer.setOnClickPendingIntent(R.id.notify_actionForward, pIntentForward);
        remoteViewsPlayer.setOnClickPendingIntent(R.id.notify_actionBackward, pIntentBackward);


        // DecoratedCustomViewStyle frames the custom layout with the system header, and public
        // visibility lets the full content show on the lock screen.
        notificationPlayerBuilder = new NotificationCompat.Builder(context, "ARIANA_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(R.mipmap.notification)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViewsPlayer)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setColorized(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        notificationPlayer = notificationPlayerBuilder.build();
        // Puts the service in the foreground at once with the player notification under
        // NOTIFICATION_PLAYER_ID.
        startForeground(NOTIFICATION_PLAYER_ID, notificationPlayer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("log", "onDestroy");
        // unregisterReceiver throws when a receiver is not registered, and any such exception is
        // swallowed so onDestroy always continues.
        try {
            unregisterReceiver(playerCompletionReceiver);
            unregisterReceiver(mFile_Size_Smaller_Receiver);
        } catch (Exception ex) {

        }
        // Removes the player notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }
}
