/*
 * Runs as a scheduled job that waits briefly, requests spoken audio for a text taken from the job
 * extras, and plays the result. onStartJob builds a headset broadcast receiver and a download
 * callback once per service instance, registers the receiver below API 23, then posts delayed
 * work. That work may stop early when headset detection is enabled and no headset is found;
 * otherwise it posts the text to a speech endpoint and finishes the job. The callback picks the
 * audio stream and starts playback. The receiver and isHeadsetOn share the headsetPlugged flag.
 */
package com.draletor.ariana.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;

import java.io.IOException;

public class SMSService extends JobService {

    /**
     * Built once and reused by every later job on this instance; it receives the local path of the
     * downloaded audio.
     */
    private OnAudioDownloadFinished listener;
    /**
     * Rewritten on each finished download, before the player is prepared with it.
     */
    private int stream;
    private BroadcastReceiver headsetReceiver;
    /**
     * Only the receiver writes this and only isHeadsetOn reads it below API 23; it stays false
     * until a plug broadcast reports state 1.
     */
    private boolean headsetPlugged = false;

    @Override
    public boolean onStartJob(final JobParameters params) {

        Log.e("log","onStartJob_SMSService");

        if (headsetReceiver == null) {
            headsetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                        // State 0 means unplugged and 1 plugged; a missing extra yields -1, which
                        // hits the default case and leaves the flag as it was.
                        int state = intent.getIntExtra("state", -1);

                        Toast.makeText(context,state+"",Toast.LENGTH_SHORT).show();

                        switch (state) {
                            case 0:
                                headsetPlugged = false;
                                break;
                            case 1:
                                headsetPlugged = true;
                                break;
                            default:
                        }
                    }
                }
            };
        }

        if(listener == null) {
            listener = new OnAudioDownloadFinished() {
                @Override
                public void audioDownloadFinished(String path) throws IOException {

                    startService(new Intent(SMSService.this, AudioPlayingNotificationService.class));
                    // Ring stream by default, music stream when a headset is connected
                    stream = AudioManager.STREAM_RING;
                    // For example, with detection enabled and a Bluetooth A2DP device connected,
                    // the music stream is used; with detection disabled the ring stream is used
                    // even if a headset is present.
                    if(SharedPreferencesHelper.getEnableDetectHandsSms(SMSService.this)) {
                        if (isHeadsetOn(SMSService.this)) {
                            stream = AudioManager.STREAM_MUSIC;
                        }
                    }

                    MediaPlayer player = MediaPlayerHelper.createAndPrepareMediaPlayer(path, stream);
                    player.start();

                    // When the shared player finishes, it is reset and a broadcast is sent so
                    // other components learn that playback ended.
                    Constants.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            Constants.getMediaPlayer().reset();
                            Intent intent = new Intent("Clipboard_Player_onCompletion");
                            sendBroadcast(intent);
                        }
                    });
                }
            };
        }

        // Only below API 23 does isHeadsetOn read headsetPlugged, so the receiver is needed only
        // there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // The Thread object is used only as a Runnable, so run() executes on this Handler's looper
        // thread about 800 ms later and no separate thread is started.
        new Handler().postDelayed(new Thread() {
            @Override
            public void run()
            {
                // With detection on and no headset, the job ends without requesting any audio.
                if(SharedPreferencesHelper.getEnableDetectHandsSms(SMSService.this)) {
                    if (! isHeadsetOn(SMSService.this)) {
                        jobFinished(params, false);
                        return;
                    }
                }

                String tts = "";
                try{
                    // Missing extras make getExtras() return null; the caught exception leaves tts
                    // empty and the request is still sent.
                    tts = params.getExtras().getString("TTS");
                    Log.e("log","tts_SMS :: " +tts);
                } catch (NullPointerException e){ Log.e("log","ERROR :: " +e.getMessage()); }

                DownloadMediaRequest mediaRequest = ConnectionHelper.createRequest("ArianaApp_SMS",tts,
                        SMSService.this,"SMS_ACTIVITY_NAME",false);
                Log.e("log","mediaRequest_SMS :: " +new Gson().toJson(mediaRequest));
                DownloadHelper.postUrlBinary(SMSService.this,"OneSms",
                        "https://api.tts.example/ArianaCloudService/ReadText/",
                        new Gson().toJson(mediaRequest),listener);
                // Called right after the request is posted, so the job does not wait for playback;
                // false asks for no reschedule.
                jobFinished(params, false);
            }
        },800);

        // True keeps the job running until the posted work calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        Log.e("log","onStopJob_SMSService");
        // unregisterReceiver throws if the receiver is not registered, which happens when both
        // onStopJob and onDestroy run, so the exception is swallowed.
        try{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                unregisterReceiver(headsetReceiver);
        } catch (Exception e){}

        // False means the stopped job is not retried.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("log","onDestroy_SMSService");
        try{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                unregisterReceiver(headsetReceiver);
        } catch (Exception e){}
    }

    /**
     * Returns false if AudioManager is unavailable. Below API 23 it combines the receiver's wired
     * flag with Bluetooth SCO or A2DP state; from API 23 it returns true on the first wired
     * headset, wired headphones, A2DP or SCO output.
     */
    private boolean isHeadsetOn(Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null)
            return false;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (headsetPlugged || am.isBluetoothScoOn() || am.isBluetoothA2dpOn()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Other output types, such as the built-in speaker, never match, so a phone with only
            // a speaker returns false.
            final AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {

                    return true;
                } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {

                    return true;
                } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {

                    return true;
                } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {

                    return true;
                }
            }
            return false;
        }
    }
}
