/*
 * Drives a home-screen widget that reads the device's latest text messages aloud. A play tap joins
 * the messages into one text, wraps it in a speech request, and plays the resulting audio either
 * from a cache file named after that request or after downloading it from a speech service. Every
 * button tap comes back to this provider as a broadcast, and onReceive switches on the action to
 * play, pause, stop or seek the media player, then pushes a new RemoteViews to every instance of
 * the widget. Cached audio is played by a second receiver registered once on the application
 * context, downloaded audio by an OnAudioDownloadFinished listener; both start playback, show the
 * duration and install a completion handler that restores the idle controls. Pause state and the
 * registration flag are static because the system builds a new provider object for each broadcast,
 * so instance fields last only for one call and the callbacks it creates.
 */
package com.draletor.ariana.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class MessagesWidgetProvider extends AppWidgetProvider {

    /**
     * Action strings put on the button intents in updateAppWidget and matched again in the switch
     * in onReceive; changing one side without the other leaves that button dead.
     */
    private static final String ACTION_PLAY_AUDIO = "ACTION_PLAY_AUDIO";
    private static final String ACTION_PAUSE_AUDIO = "ACTION_PAUSE_AUDIO";
    private static final String ACTION_STOP_AUDIO = "ACTION_STOP_AUDIO";
    private static final String ACTION_FORWARD_AUDIO = "ACTION_FORWARD_AUDIO";
    private static final String ACTION_BACKWARD_AUDIO = "ACTION_BACKWARD_AUDIO";
    /**
     * Taken from Constants when each provider object is built; pause, stop, seek and the duration
     * shown in the widget all read this reference.
     */
    private MediaPlayer mediaPlayer = Constants.getMediaPlayer();
    /**
     * Static so it survives between broadcasts, which each get a fresh provider; set by a pause
     * tap and cleared when a later play tap resumes.
     */
    private static boolean isPause = false;
    /**
     * Static so the cache receiver is registered once per process rather than once per broadcast.
     */
    private static boolean cacheReceiverRegistered = false;
    /**
     * Written by the download listener, the cache receiver and the resume branch, then reused by
     * the completion handlers, which change only the play, pause and time views before pushing
     * this same view set again.
     */
    private RemoteViews viewsPlay;
    private AppWidgetManager appWidgetManagerPlay;
    private ComponentName appWidgetPlay;
    /**
     * Built lazily in onReceive and handed to the download call; it closes over that call's
     * context and this provider's fields.
     */
    private OnAudioDownloadFinished listener;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system passes only the ids being refreshed; each gets the same freshly built
        // controls, so a refresh puts any playing widget back into its idle layout.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Builds the idle widget: every button wired to a broadcast back to this class, the logo wired
     * to open MainActivity, and stop, forward and backward disabled until audio plays.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

        Intent playAudioIntent = new Intent(context, MessagesWidgetProvider.class);
        playAudioIntent.setAction(ACTION_PLAY_AUDIO);
        // All five broadcasts share request code 0, yet they stay distinct PendingIntents because
        // their actions differ and actions count when intents are compared; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one.
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 0, playAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pauseAudioIntent = new Intent(context, MessagesWidgetProvider.class);
        pauseAudioIntent.setAction(ACTION_PAUSE_AUDIO);
        PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(context, 0, pauseAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopAudioIntent = new Intent(context, MessagesWidgetProvider.class);
        stopAudioIntent.setAction(ACTION_STOP_AUDIO);
        PendingIntent pendingStopIntent = PendingIntent.getBroadcast(context, 0, stopAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent forwardAudioIntent = new Intent(context, MessagesWidgetProvider.class);
        forwardAudioIntent.setAction(ACTION_FORWARD_AUDIO);
        PendingIntent pendingForwardIntent = PendingIntent.getBroadcast(context, 0, forwardAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent backwardAudioIntent = new Intent(context, MessagesWidgetProvider.class);
        backwardAudioIntent.setAction(ACTION_BACKWARD_AUDIO);
        PendingIntent pendingBackwardIntent = PendingIntent.getBroadcast(context, 0, backwardAudioIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get pending intent from logo
        Intent openActivity = new Intent(context, MainActivity.class);
        PendingIntent pendingLogoIntent = PendingIntent.getActivity(context, 0, openActivity, 0);

        views.setOnClickPendingIntent(R.id.actionPlay, pendingPlayIntent);
        views.setOnClickPendingIntent(R.id.actionPause, pendingPauseIntent);
        views.setOnClickPendingIntent(R.id.actionStop, pendingStopIntent);
        views.setOnClickPendingIntent(R.id.actionForward, pendingForwardIntent);
        views.setOnClickPendingIntent(R.id.actionBackward, pendingBackwardIntent);
        views.setOnClickPendingIntent(R.id.logo, pendingLogoIntent);
        // Stop starts disabled because nothing is playing yet; the play paths enable it again.
        views.setBoolean(R.id.actionStop, "setEnabled", false);

        views.setBoolean(R.id.actionForward, "setEnabled", false);
        views.setBoolean(R.id.actionBackward, "setEnabled", false);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Called when the first instance of this widget is added; it only shows a toast.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        CToast.setToast(context, "خواندن جدیدترین پیام‌های دریافتی");
    }

    /**
     * Runs when instances are removed; resetting the player here ends any playback that was still
     * going.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mWidgetSMS_Play_of_Cache_Receiver);
        CToast.setToast(context, "ویجت آریانا با موفقیت حذف شد");
        mediaPlayer.reset();
    }

    /**
     * Only logs; restored widget ids get no fresh layout here.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.e("log", "onRestored");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns widget lifecycle broadcasts into onUpdate, onEnabled, onDeleted and
        // onRestored; those actions then reach the default case of the switch below.
        super.onReceive(context, intent);
        // Android makes a new provider for each broadcast; the first one's receiver serves them all.
        if (!cacheReceiverRegistered) {
            // Registered on the application context so it outlives this broadcast; the anonymous
            // receiver holds the provider object that registered it, so its writes to viewsPlay
            // and the other fields go to that first object.
            context.getApplicationContext().registerReceiver(mWidgetSMS_Play_of_Cache_Receiver, new IntentFilter("WidgetSMS_Play_of_Cache"));
            cacheReceiverRegistered = true;
        }

        // Because each broadcast gets a new provider, this field is null on entry in practice and
        // a new listener is built for every tap.
        if (listener == null) {
            listener = new OnAudioDownloadFinished() {

                @Override
                public void audioDownloadFinished(String path) throws IOException {

                    // The helper returns a prepared player that is started at once; an IOException
                    // here goes out of audioDownloadFinished to the caller that reports the
                    // finished download.
                    MediaPlayerHelper.createAndPrepareMediaPlayer(path,AudioManager.STREAM_MUSIC).start();

                    Log.e("log", "______PLAY_FROM_SERVER______");

                    viewsPlay = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                    viewsPlay.setViewVisibility(R.id.actionPlay, View.GONE);
                    viewsPlay.setViewVisibility(R.id.actionPause, View.VISIBLE);
                    // The total time comes from the mediaPlayer field, not from the player the
                    // helper just returned; Utils turns the milliseconds into a clock-style
                    // string.
                    viewsPlay.setTextViewText(R.id.widget_tv_total_time, Utils.milliSecondsToTimer(mediaPlayer.getDuration()));
                    viewsPlay.setBoolean(R.id.actionStop, "setEnabled", true);
                    viewsPlay.setBoolean(R.id.actionForward, "setEnabled", true);
                    viewsPlay.setBoolean(R.id.actionBackward, "setEnabled", true);

                    appWidgetPlay = new ComponentName(context, MessagesWidgetProvider.class);
                    appWidgetManagerPlay = AppWidgetManager.getInstance(context);

                    // Passing a ComponentName updates every instance of this widget at once, not
                    // one id.
                    appWidgetManagerPlay.updateAppWidget(appWidgetPlay, viewsPlay);

                    // When playback ends, the handler resets the player and turns the pause button
                    // back into play with the time at 0:00; because it reuses viewsPlay, the
                    // enabled stop, forward and backward states set above are sent again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.e("log", "mediaPlayer.setOnCompletionListener");
                            mediaPlayer.reset();

                            viewsPlay.setViewVisibility(R.id.actionPause, View.GONE);
                            viewsPlay.setViewVisibility(R.id.actionPlay, View.VISIBLE);
                            viewsPlay.setTextViewText(R.id.widget_tv_total_time, "0:00");
                            appWidgetManagerPlay.updateAppWidget(appWidgetPlay, viewsPlay);
                        }
                    });

                }
            };
        }

        // Lifecycle actions that super.onReceive already handled fall through to the empty default
        // case.
        switch (intent.getAction()) {
            case ACTION_PLAY_AUDIO:
                Log.e("log", "PLAY");

                // Resume a paused playback, otherwise read the latest messages
                if (isPause && !mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 1) {
                    // Resume is chosen only when a pause was recorded, the player is not running
                    // and it has moved past 1 ms; a fresh or reset player fails the position test
                    // and goes on to read the messages again.
                    isPause = false;
                    Log.e("log", "mediaPlayer.start");
                    mediaPlayer.start();

                    viewsPlay = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                    viewsPlay.setViewVisibility(R.id.actionPlay, View.GONE);
                    viewsPlay.setViewVisibility(R.id.actionPause, View.VISIBLE);
                    viewsPlay.setBoolean(R.id.actionStop, "setEnabled", true);
                    viewsPlay.setBoolean(R.id.actionForward, "setEnabled", true);
                    viewsPlay.setBoolean(R.id.actionBackward, "setEnabled", true);

                    appWidgetPlay = new ComponentName(context, MessagesWidgetProvider.class);
                    appWidgetManagerPlay = AppWidgetManager.getInstance(context);

                    appWidgetManagerPlay.updateAppWidget(appWidgetPlay, viewsPlay);

                } else {
                    // The number of messages comes from a stored widget setting and is read
                    // through the application context, not the broadcast context.
                    List<String> allSMS = Utils.getSMS(context, SharedPreferencesHelper.getCountMessagesWidget(ArianaApplication.getAppContext()));

                    Log.e("log", "allSMS.SIZE() :: " + allSMS.size());

                    // Holds each message at the same index as the list, but only for this loop.
                    String[] sms = new String[allSMS.size()];
                    String stringMessage = "";
                    StringBuilder stringBuilderMessage = new StringBuilder();

                    // The spoken text opens with a header that includes the message count, so a
                    // request for 3 messages differs from one for 4 even if the bodies match.
                    stringBuilderMessage.append("خواندن" + allSMS.size() + "پیامک اخیر.");
                    for (int i = 0; i < allSMS.size(); i++) {

                        sms[i] = allSMS.get(i);

                        // Ordinal labels exist for indices 0 to 9; stringMessage is not reset in
                        // the loop, so an eleventh or later message reuses the label of index 9.
                        switch (i) {
                            case 0: {
                                stringMessage = "پیامِ اول از";
                                break;
                            }
                            case 1: {
                                stringMessage = "پیامِ دوم از";
                                break;
                            }
                            case 2: {
                                stringMessage = "پیامِ سوم از";
                                break;
                            }
                            case 3: {
                                stringMessage = "پیامِ چهارم از";
                                break;
                            }
                            case 4: {
                                stringMessage = "پیامِ پنجم از";
                                break;
                            }
                            case 5: {
                                stringMessage = "پیامِ ششم از";
                                break;
                            }
                            case 6: {
                                stringMessage = "پیامِ هفتم از";
                                break;
                            }
                            case 7: {
                                stringMessage = "پیامِ هشتم از";
                                break;
                            }
                            case 8: {
                                stringMessage = "پیامِ نهم از";
                                break;
                            }
                            case 9: {
                                stringMessage = "پیامِ دهُم از";
                                break;
                            }
                        }

                        // Each message becomes its label, a newline, the message text and another
                        // newline; two messages give eight appends before the closing line.
                        stringBuilderMessage.append(stringMessage);
                        stringBuilderMessage.append("\n");
                        stringBuilderMessage.append(sms[i]);
                        stringBuilderMessage.append("\n");
                    }
                    // A fixed closing sentence ends the spoken text after the last message.
                    stringBuilderMessage.append("پایانِ خواندنِ پیام‌ها");

                    // The request is serialized to JSON twice more below, for the cache name and
                    // the upload body; both rely on Gson giving the same string for the same
                    // request.
                    DownloadMediaRequest mediaRequest_Widget = ConnectionHelper.createRequest("ArianaApp_SMSWidget", String.valueOf(stringBuilderMessage), ArianaApplication.getAppContext(), "SMS_ACTIVITY_NAME", false);
                    Log.e("log", "mediaRequest_Widget :: " + new Gson().toJson(mediaRequest_Widget));

                    // Cached audio is named after the hash of the request
                    String fileName = DownloadHelper.md5(new Gson().toJson(mediaRequest_Widget)) + ".mp3";
                    // Files live in the app's external files directory under WidgetSMS, so the
                    // cache is private to the app and cleared when it is uninstalled.
                    File file_Widget = new File(context.getExternalFilesDir("WidgetSMS"), fileName);
                    // A hit skips the network entirely: the same messages in the same order give
                    // the same hash and play the stored file through the cache receiver.
                    if (file_Widget.exists()) {
                        Intent localIntent_Widget = new Intent("WidgetSMS_Play_of_Cache");
                        localIntent_Widget.putExtra("fileCache", file_Widget.getPath());
                        context.sendBroadcast(localIntent_Widget);
                    } else if (!ConnectionCheck.isConnectToNetwork(context)) {
                        CToast.setToast(context, "مشکل در اتصال به اینترنت");
                    } else {
                        // The listener receives the path of the downloaded audio; the same
                        // WidgetSMS directory name is handed to the download helper.
                        DownloadHelper.postUrlBinary(context, "WidgetSMS", "https://api.speech-service.example/CloudService/ReadText/", new Gson().toJson(mediaRequest_Widget), listener);
                    }
                }

                break;

            case ACTION_PAUSE_AUDIO:
                Log.e("log", "PAUSE");

                // Pause is recorded even if nothing was playing; the play branch then decides by
                // position whether there is anything to resume.
                mediaPlayer.pause();
                isPause = true;

                // Play turns back on and stop stays enabled, while seeking is disabled until
                // playback resumes.
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                views.setViewVisibility(R.id.actionPause, View.GONE);
                views.setViewVisibility(R.id.actionPlay, View.VISIBLE);
                views.setBoolean(R.id.actionStop, "setEnabled", true);
                views.setBoolean(R.id.actionForward, "setEnabled", false);
                views.setBoolean(R.id.actionBackward, "setEnabled", false);

                ComponentName appWidget = new ComponentName(context, MessagesWidgetProvider.class);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                appWidgetManager.updateAppWidget(appWidget, views);
                break;
            case ACTION_STOP_AUDIO:
                Log.e("log", "STOP");

                // Reset sends the player back to its idle state, so the next play tap finds
                // position 0 and reads the messages again instead of resuming.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }

                final RemoteViews viewsStop = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                // Stop is hidden at first and shown again after the delay below, which briefly
                // flashes the button as feedback for the tap.
                viewsStop.setViewVisibility(R.id.actionStop, View.GONE);
                viewsStop.setViewVisibility(R.id.actionPause, View.GONE);
                viewsStop.setViewVisibility(R.id.actionPlay, View.VISIBLE);
                viewsStop.setTextViewText(R.id.widget_tv_total_time, "0:00");
                viewsStop.setBoolean(R.id.actionStop, "setEnabled", false);
                viewsStop.setBoolean(R.id.actionForward, "setEnabled", false);
                viewsStop.setBoolean(R.id.actionBackward, "setEnabled", false);

                final ComponentName appWidgetStop = new ComponentName(context, MessagesWidgetProvider.class);
                final AppWidgetManager appWidgetManagerStop = AppWidgetManager.getInstance(context);

                appWidgetManagerStop.updateAppWidget(appWidgetStop, viewsStop);

                // onReceive runs on the main thread, so this Handler posts to the main looper; the
                // Thread object is used only as a Runnable and is never started.
                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        viewsStop.setViewVisibility(R.id.actionStop, View.VISIBLE);
                        appWidgetManagerStop.updateAppWidget(appWidgetStop, viewsStop);
                    }
                }, 100);
                break;
            case ACTION_FORWARD_AUDIO:
                Log.e("log", "FORWARD");

                // Jumps one second ahead from the current position, for example 4200 ms to 5200
                // ms.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1000);

                final RemoteViews viewsForward = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                // Only the forward button is changed in this view set, and updateAppWidget
                // replaces the widget's whole view set, so every other view shows its layout
                // default until a later update changes it.
                viewsForward.setViewVisibility(R.id.actionForward, View.GONE);
                final ComponentName appWidgetForward = new ComponentName(context, MessagesWidgetProvider.class);
                final AppWidgetManager appWidgetManagerForward = AppWidgetManager.getInstance(context);

                appWidgetManagerForward.updateAppWidget(appWidgetForward, viewsForward);

                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        viewsForward.setViewVisibility(R.id.actionForward, View.VISIBLE);
                        appWidgetManagerForward.updateAppWidget(appWidgetForward, viewsForward);
                    }
                }, 100);

                break;
            case ACTION_BACKWARD_AUDIO:
                Log.e("log", "BACKWARD");

                // Steps one second back, for example 4200 ms to 3200 ms; at 500 ms the value
                // passed to seekTo is -500.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 1000);

                final RemoteViews viewsBackward = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                viewsBackward.setViewVisibility(R.id.actionBackward, View.GONE);
                final ComponentName appWidgetBackward = new ComponentName(context, MessagesWidgetProvider.class);
                final AppWidgetManager appWidgetManagerBackward = AppWidgetManager.getInstance(context);

                appWidgetManagerBackward.updateAppWidget(appWidgetBackward, viewsBackward);

                new Handler().postDelayed(new Thread() {
                    @Override
                    public void run() {
                        viewsBackward.setViewVisibility(R.id.actionBackward, View.VISIBLE);
                        appWidgetManagerBackward.updateAppWidget(appWidgetBackward, viewsBackward);
                    }
                }, 100);
                break;
            default:
        }
    }

    /**
     * Plays a cached file named in the fileCache extra and then updates the widget like the
     * download listener does; it is only reached through the action registered in onReceive.
     */
    private final BroadcastReceiver mWidgetSMS_Play_of_Cache_Receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a missing intent or an empty action before matching the single cache
            // action.
            if (intent != null && !intent.getAction().equals("")) {
                if (intent.getAction().equals("WidgetSMS_Play_of_Cache")) {
                    if (intent.getExtras() != null) {
                        String path = intent.getExtras().getString("fileCache");

                        try {
                            // An IOException is only logged, and the widget below still switches
                            // to its playing layout even though nothing started.
                            MediaPlayerHelper.createAndPrepareMediaPlayer(path,AudioManager.STREAM_MUSIC).start();
                            Log.e("log", "______PLAY_FROM_CACHE______");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The duration shown is read from the mediaPlayer field after the helper's
                        // player has started, the same way the download listener does.
                        viewsPlay = new RemoteViews(context.getPackageName(), R.layout.messages_widget);

                        viewsPlay.setViewVisibility(R.id.actionPlay, View.GONE);
                        viewsPlay.setViewVisibility(R.id.actionPause, View.VISIBLE);
                        viewsPlay.setBoolean(R.id.actionStop, "setEnabled", true);
                        viewsPlay.setBoolean(R.id.actionForward, "setEnabled", true);
                        viewsPlay.setTextViewText(R.id.widget_tv_total_time, Utils.milliSecondsToTimer(mediaPlayer.getDuration()));
                        viewsPlay.setBoolean(R.id.actionBackward, "setEnabled", true);

                        appWidgetPlay = new ComponentName(context, MessagesWidgetProvider.class);
                        appWidgetManagerPlay = AppWidgetManager.getInstance(context);

                        appWidgetManagerPlay.updateAppWidget(appWidgetPlay, viewsPlay);

                        // The completion handler matches the download listener's: reset the
                        // player, swap pause back to play, show 0:00 and push viewsPlay to every
                        // instance.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.e("log", "mediaPlayer.setOnCompletionListener");
                                mediaPlayer.reset();

                                viewsPlay.setViewVisibility(R.id.actionPause, View.GONE);
                                viewsPlay.setViewVisibility(R.id.actionPlay, View.VISIBLE);
                                viewsPlay.setTextViewText(R.id.widget_tv_total_time, "0:00");
                                appWidgetManagerPlay.updateAppWidget(appWidgetPlay, viewsPlay);
                            }
                        });

                    }
                }
            }
        }
    };
}
