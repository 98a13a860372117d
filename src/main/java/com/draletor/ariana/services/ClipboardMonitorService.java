/*
 * Watches the primary clipboard while started and reads newly copied text aloud. Each new text
 * clip is written back with a trailing space under the label "ArianaTmp", and the label check
 * makes the listener ignore that rewrite. The immediatePlay preference chooses between opening
 * CustomTextActivity with the text and sending a speech request, whose result plays on the music
 * stream. A START command attaches the listener through setUpListener; STOP detaches it and stops
 * the service.
 */
package com.draletor.ariana.services;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.draletor.ariana.activities.CustomTextActivity;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.google.gson.Gson;

import java.io.IOException;

public class ClipboardMonitorService extends ArianaBaseAudioPlayingService {

    public static String ACTION_START = "START";
    public static String ACTION_STOP = "STOP";

    private ClipboardManager manager;

    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Taken from Constants when the service is constructed. The download listener attaches its
     * completion callback to this player, and the callback resets it.
     */
    MediaPlayer mediaPlayer = Constants.getMediaPlayer();

    @Override
    public void onCreate() {
        super.onCreate();
        cls = ClipboardMonitorService.class;

    }

    private void setUpClipboardListener() {
        // Creates a new listener
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            public void onPrimaryClipChanged() {
                // An empty clipboard gives a null clip, and nothing happens.
                ClipData clipData = manager.getPrimaryClip();
                if (clipData == null) return;

                try {
                    // Only the first item is examined, and clips without text, such as a bare URI,
                    // are ignored.
                    if (clipData.getItemAt(0).getText() == null) {
                        return;
                    }
                    if (clipData.getDescription().getLabel() != null) {
                        // This label marks the service's own rewrite, so that copy is not spoken a
                        // second time.
                        if (clipData.getDescription().getLabel().toString().equalsIgnoreCase("ArianaTmp")) {
                            return;
                        }
                    }
                } catch (Exception e) {

                }
                //to prevent SetPrimaryClip From reCall
                manager.removePrimaryClipChangedListener(clipChangedListener);

                /*=======اضافه کردن فاصله============*/

                try {
                    // The rewrite carries the marker label, so if a change event does arrive for
                    // it, the label check above stops it.
                    manager.setPrimaryClip(ClipData.newPlainText("ArianaTmp", clipData.getItemAt(0).getText().toString() + " "));
                } catch (Exception e) {
                }

                // Re-attached straight after the rewrite, so the next real copy is seen.
                manager.addPrimaryClipChangedListener(clipChangedListener);

                if (!SharedPreferencesHelper.immediatePlay(ClipboardMonitorService.this)) {
                    Intent intent = new Intent(ClipboardMonitorService.this, CustomTextActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context. The text passed is the original clip, without the added space.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CUSTOM_TEXT_INIT", clipData.getItemAt(0).getText().toString());
                    startActivity(intent);
                } else {
                    // Built on the first immediate play and reused afterwards.
                    if (listener == null) {
                        listener = new OnAudioDownloadFinished() {
                            @Override
                            public void audioDownloadFinished(String fileName) throws IOException {
                                // The notification service is started before playback begins.
                                startService(new Intent(ClipboardMonitorService.this, AudioPlayingNotificationService.class));

                                MediaPlayerHelper.createAndPrepareMediaPlayer(fileName, AudioManager.STREAM_MUSIC).start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // Resetting the player and broadcasting
                                        // "Clipboard_Player_onCompletion" tells receivers that
                                        // clipboard playback has ended.
                                        ClipboardMonitorService.this.mediaPlayer.reset();
                                        Intent intent = new Intent("Clipboard_Player_onCompletion");
                                        sendBroadcast(intent);
                                    }
                                });
                            }

                        };
                    }
                    // The last argument is false here, while the call service passes true.
                    DownloadMediaRequest request = ConnectionHelper.createRequest("ArianaApp_ClipBoard", clipData.getItemAt(0).getText().toString(), ClipboardMonitorService.this, "CLIPBOARD_ACTIVITY_NAME", false);
                    DownloadHelper.postUrlBinary(ClipboardMonitorService.this, "Clipboard", "https://api.tts-cloud.example/ReadText/", new Gson().toJson(request), listener);

                }

            }
        };
    }

    /**
     * Creates the clipboard manager and listener lazily, then attaches the listener. It runs on
     * every START command; the listener is removed first, so it is attached once.
     */
    private void setUpListener() {

        if (manager == null) {
            manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (clipChangedListener == null) {
            // Creates a new listener
            setUpClipboardListener();
        }
        manager.removePrimaryClipChangedListener(clipChangedListener);
        // Removing first keeps repeated START commands from attaching the same listener twice.
        manager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("log", "ClipboardMonitorService_ONDESTROY");


        // manager is non-null here whenever the listener exists, because setUpListener creates the
        // manager before it creates the listener.
        if (clipChangedListener != null) {
            manager.removePrimaryClipChangedListener(clipChangedListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart with a null intent returns without calling setUpListener, so the
        // clipboard is not watched until the next START.
        if (intent == null || intent.getAction() == null)
            return START_STICKY;

        if (intent.getAction().equals(ACTION_START)) {
            showForegroundNotification(this);
            setUpListener();
        }


        if (intent.getAction().equals(ACTION_STOP)) {
            showForegroundNotification(this);
            if (clipChangedListener != null) {
                // Detaching before stopSelf stops clipboard events right away, without waiting for
                // onDestroy.
                manager.removePrimaryClipChangedListener(clipChangedListener);
            }
            stopSelf();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
