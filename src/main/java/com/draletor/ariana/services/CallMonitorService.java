/*
 * When a call rings, speaks who is calling. A known contact's name is played from a cached mp3 in
 * the "contacts" folder, or requested through performTTS when there is no cached file. An unknown
 * number plays a bundled clip, or a spoken form of the number, depending on a preference. A
 * blocked number is skipped when blocking is on. The three playback paths share the count and
 * stream fields, and each path calls keyPressEvent to register vReceiver. A volume change, a
 * screen event or a non-ringing phone state resets the players and unregisters vReceiver through
 * unKeyPressEvent.
 */
package com.draletor.ariana.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.draletor.ariana.R;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.ContactHelper;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class CallMonitorService extends ArianaBaseAudioPlayingService {

    /**
     * onStartCommand compares incoming actions with these strings. Both show the foreground
     * notification, and STOP also stops the service.
     */
    public static String ACTION_START = "START";
    public static String ACTION_STOP = "STOP";

    private MediaPlayer mMediaPlayer;
    private String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
    /**
     * Holds the last EXTRA_STATE seen by callExplicitReceiver. It is overwritten on every
     * phone-state broadcast.
     */
    private String state;
    private BroadcastReceiver callExplicitReceiver;
    private BroadcastReceiver headsetReceiver;

    /**
     * Used as the phone-state filter priority in onCreate. Android orders delivery of ordered
     * broadcasts by this value, highest first.
     */
    private Integer intentFilterPriority = Integer.MAX_VALUE;
    /**
     * Repeat counter shared by all three playback paths; each resets it to 1 before playing and
     * after the last repeat. With a preference of 3, the completions see 1<3 and 2<3 and restart,
     * then see 3<3 false, so the clip plays three times in all. A preference of 0 or 1 plays it
     * once.
     */
    private int count=1 ;
    /**
     * Chosen before each playback: STREAM_RING by default, or STREAM_VOICE_CALL when hands
     * detection is on and isHeadsetOn is true.
     */
    private int stream;
    /**
     * Written only by headsetReceiver, which is registered only below M, so only the pre-M branch
     * of isHeadsetOn reads it.
     */
    private boolean headsetPlugged=false;
    @Override
    public void onCreate() {
        super.onCreate();
        cls = CallMonitorService.class;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(intentFilterPriority);
        intentFilter.addAction(ACTION_PHONE_STATE);
        callExplicitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {

                // With the hands detection preference on, a ringing broadcast is ignored unless a
                // headset or Bluetooth output is connected. The non-ringing states still reach
                // the reset in the else branch below.
                if (SharedPreferencesHelper.getEnableDetectHandsCall(CallMonitorService.this)
                        && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                     if (!isHeadsetOn(CallMonitorService.this)) {
                         return;

                     }
                }

                if (intent.getAction().equals(ACTION_PHONE_STATE)) {
                    state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                    // A missing state and any non-ringing state, such as off-hook or idle, fall
                    // through to the else branch, which stops playback.
                    if (state != null && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        final String phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        final String contactName = ContactHelper.getContactName(CallMonitorService.this, phoneNumber);

                         // A ringing broadcast that carries no incoming number plays nothing.
                         if(phoneNumber == null)
                         {
                             return;
                         }
                        Log.e("callmon", phoneNumber);


                       /* =========Block Call***==========*/

                        if (SharedPreferencesHelper.getEnableBlockCall(CallMonitorService.this)) {

                            // A number found in the block list gets no announcement at all.
                            if (DBHelper.getInstance(CallMonitorService.this).isAlreadyCallBlock(phoneNumber)) {

                                return;
                            }

                        }

                        /*============اطلاعات====*/


                        boolean speakUnknownNumber = SharedPreferencesHelper.getEnableUnkNumberCall(CallMonitorService.this);

                        SharedPreferencesHelper.cachedContacts(CallMonitorService.this);

                        // The voice preference for calls. It is part of the contact cache key, and
                        // the unknown-number branch compares it with "Male1" and "Female1".
                        String gender = SharedPreferencesHelper.getMaleOrFemale(CallMonitorService.this, "CALL_ACTIVITY");



                        if (contactName != null) {

                            // Prefixing the voice name gives each voice its own file for the same
                            // name, for example "Female1" followed by the name's md5 hash.
                            String cacheKey = SharedPreferencesHelper.getMaleOrFemale(CallMonitorService.this, "CALL_ACTIVITY") + DownloadHelper.md5(contactName);

                            // listFromFile returns null when the "contacts" folder is missing or
                            // unreadable, which the null check below handles.
                            File[] cachedFiles = listFromFile(context);

                            String cachedFileName = "";
                            if (cachedFiles != null) {
                                // Every ".mp3" is stripped before a case-insensitive compare. If
                                // several files match, the last one in listing order wins.
                                for (File cachedFile : cachedFiles) {

                                    String cachedName = cachedFile.getName();
                                    cachedName = cachedName.replace(".mp3", "");

                                    if (cachedName.equalsIgnoreCase(cacheKey)) {

                                        cachedFileName = cachedFile.getName();
                                    }

                                }
                            }

                            // An empty name means no file matched the key.
                            if (!cachedFileName.equals("")) {
                                playFromCache(CallMonitorService.this, cachedFileName, "contacts");

                                Log.e("log", "playFromCache");
                            } else {

                                // On a miss, the cache key is passed in the phoneNumber slot with
                                // isOneFile true. performTTS then saves the download as key +
                                // ".mp3" in "contacts", which is exactly the name the loop above
                                // looks for on the next call.
                                performTTS(CallMonitorService.this, cacheKey, contactName, true);

                                Log.e("log", "performTTS_Main");

                            }

                        }
                        ///////////// برای اینکه اگه شماره ناشناس باشه و صدای انتخابی مرد یا زن باشه از قبل از این فایل ها استفاده بشه

                        else if (!speakUnknownNumber)
                        {

                            // A voice value other than these two plays nothing for an unknown
                            // number.
                            if (gender.equals("Male1")) {
                                createMediaPlayerUnkNumber(CallMonitorService.this, R.raw.m2db712ec);
                                Log.e("log", "Male1");

                            } else if (gender.equals("Female1")) {
                                createMediaPlayerUnkNumber(CallMonitorService.this, R.raw.f17ee6f7);
                                Log.e("log", "Female1");

                            }
                        }

                         ///////////// برای اینکه اگه شماره ناشناس باشه و صدای انتخابی متن تلفن همراه ...باشه

                        else if(speakUnknownNumber)
                        {
                            // The number is normalised to the local form. For example,
                            // "+989121234567" becomes "00989121234567" and then "09121234567",
                            // while "00982112345678" loses "0098" and becomes "2112345678". Other
                            // country codes stay as "00…". performTTS repeats the same steps, so
                            // the text it builds matches messageBodyCall here.
                            String localNumber = phoneNumber;

                            if (localNumber.startsWith("+")) {
                                localNumber = "00" + localNumber.substring(1);
                            }

                            if (localNumber.startsWith("00989")) {
                                localNumber = "09" + localNumber.substring(5);
                            }

                            if (localNumber.startsWith("0098")) {
                                localNumber = localNumber.substring(4);
                            }

                            // Same prefix and layout as the text built in performTTS, followed by
                            // the local number.
                            String messageBodyCall = "!@__+uqq\u200cq~%_+=مخاطبتماس از " + localNumber;

                            // The cache lookup below expects the file in "Call" to be named by the
                            // md5 of this request's JSON, so the request must be built with the
                            // same arguments each time for the name to repeat.
                            DownloadMediaRequest request = ConnectionHelper.createRequest("ArianaApp_Call", messageBodyCall, CallMonitorService.this, "CALL_ACTIVITY", true);

                            File directory = new File(context.getExternalFilesDir("Call"), DownloadHelper.md5(new Gson().toJson(request)) + ".mp3");

                            if (directory.exists()) {
                                playFromCache(CallMonitorService.this, directory.getName(), "Call");
                            }
                            else
                                performTTS(CallMonitorService.this, phoneNumber, contactName, false);


                            Log.e("log", "performTTS_unkNumber");

                        }



                    }
                    else {

                        Log.e("log", "reject");

                        // Both players are reset, because a playing announcement may be on either
                        // the shared player or mMediaPlayer.
                        Constants.getMediaPlayer().reset();

                        if (mMediaPlayer != null)
                            mMediaPlayer.reset();

                        // Drops the volume and screen listener, since no announcement is playing
                        // any more.
                        unKeyPressEvent();


                    }
                }
            }
        };
        // Only registered below Android M, where isHeadsetOn reads headsetPlugged. The "state" extra
        // is 0 for unplugged and 1 for plugged; any other value leaves the flag unchanged.
        // ACTION_HEADSET_PLUG is sticky, so the current state arrives right after registration.
        headsetReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            headsetPlugged=false;
                            break;
                        case 1:
                            headsetPlugged=true;
                            break;
                        default:
                    }
                }

            }
        };
        // The phone-state receiver is registered on every version. The headset receiver is
        // registered only where isHeadsetOn reads the flag it sets.
        registerReceiver(callExplicitReceiver, intentFilter);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    /**
     * Plays a bundled raw resource by building an android.resource URI from the package name and
     * the resource id.
     */
    private void createMediaPlayerUnkNumber(Context context, int id) {
        Uri uri = Uri.parse("android.resource://com.draletor.ariana/" + id);
        // The repeat count is read once here. The performTTS listener instead rereads it on every
        // completion.
        final int countPlayback = SharedPreferencesHelper.getCountPlaybackContactName(CallMonitorService.this);//تعداد بار پخش متن رو میگره
        count = 1;
        stream=AudioManager.STREAM_RING;
        if (SharedPreferencesHelper.getEnableDetectHandsCall(CallMonitorService.this) && isHeadsetOn(CallMonitorService.this)) {

            stream = AudioManager.STREAM_VOICE_CALL;
        }

        // 1.Create Media Player, releasing the previous one
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        // A fresh player is needed because release leaves the old one unusable.
        mMediaPlayer = new MediaPlayer();

        // 2.Set the audio stream
        mMediaPlayer.setAudioStreamType(stream);

        // 3.Specify the audio source URI and prepare the MediaPlayer
        try {
            // The data source and stream type are set before prepare, which the MediaPlayer state
            // model requires.
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.prepare();
            // vReceiver is registered only after prepare succeeds, so a volume key or screen event
            // can stop this playback.
            keyPressEvent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 4.Repeat playback, then start playing
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Restarting the finished player repeats the clip without preparing it again.
                if (count < countPlayback)
                {
                    mediaPlayer.start();
                    count++;
                }
                 else {
                    count = 1;
                    unKeyPressEvent();
                }

            }
        });
        mMediaPlayer.start();
    }

    /**
     * Requests speech for a call. isOneFile true stores the result under the contacts cache; false
     * uses the "Call" folder. The listener is built only while the field is null.
     */
    private void performTTS(final Context context,String phoneNumber,String contactName,boolean isOneFile) {
        // The counter is reset when the request is made, so repeats start from 1 when the download
        // listener plays the file.
        count = 1;
        // The listener is built once and then reused. It reads stream and count from fields and
        // takes only the file name from the download, so it does not capture this call's
        // arguments.
        if (listener == null) {
            listener = new OnAudioDownloadFinished() {
                @Override
                public void audioDownloadFinished(String fileName) throws IOException {

                    stream=AudioManager.STREAM_RING;
                    if (SharedPreferencesHelper.getEnableDetectHandsCall(CallMonitorService.this)) {
                        if (isHeadsetOn(CallMonitorService.this)) {
                            stream = AudioManager.STREAM_VOICE_CALL;
                        }
                    }


                       // The player comes from MediaPlayerHelper already prepared on the chosen
                       // stream. Starting it comes before registering vReceiver.
                       MediaPlayer mp =  MediaPlayerHelper.createAndPrepareMediaPlayerCall(fileName,stream);

                        mp.start();
                        keyPressEvent();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // The preference is reread on each completion, so a change during
                            // playback takes effect at once.
                            if (count < SharedPreferencesHelper.getCountPlaybackContactName(CallMonitorService.this))
                            {
                                mediaPlayer.start();
                                count++;
                            }
                            else {
                                count = 1;
                                unKeyPressEvent();
                            }

                        }
                    });
                }
            };
        }
        // Without a contact name, the spoken text falls back to the number in the same local form
        // the receiver builds, or to "0" when there is no number either.
        if(contactName == null) {

            if (phoneNumber == null) {

                // "0" is spoken only when both the name and the number are null.
                contactName = "0";
            } else {

                if (phoneNumber.startsWith("+")) {
                    phoneNumber = "00" + phoneNumber.substring(1);
                }

                if (phoneNumber.startsWith("00989")) {
                    phoneNumber = "09" + phoneNumber.substring(5);
                }

                if (phoneNumber.startsWith("0098")) {
                    phoneNumber = phoneNumber.substring(4);
                }

                contactName = phoneNumber;
            }
        }
        String messageBodyCall = "!@__+uqq\u200cq~%_+=مخاطبتماس از " + contactName;
        DownloadMediaRequest request = ConnectionHelper.createRequest("ArianaApp_Call", messageBodyCall, CallMonitorService.this, "CALL_ACTIVITY", true);
        // For a contact, phoneNumber holds the receiver's cache key, so the download is written
        // under that key plus ".mp3".
        if (isOneFile) {
            try {

                DownloadHelper.postUrlBinaryContact(context, "https://api.tts-cloud.example/ReadText/", new Gson().toJson(request), listener, phoneNumber + ".mp3", false);

            } catch (InterruptedException e) {
                // An interrupted contact download is only logged, and nothing plays.
                e.printStackTrace();
            }
        }
        else
        {
            // An unknown number's speech goes to the "Call" folder. The receiver looks it up there
            // by the md5 of the request JSON.
            DownloadHelper.postUrlBinary(context, "Call", "https://api.tts-cloud.example/ReadText/", new Gson().toJson(request), listener);

        }
    }
    /**
     * Plays folder/path from the app's external files directory on the shared player. If the file
     * is absent or cannot be prepared, nothing happens.
     */
    private void playFromCache(final Context context, String path,String folder) {



        File sdcard = context.getExternalFilesDir(folder);

        // A child with an empty name resolves to the folder itself, so mediaFile is folder/path.
        File file = new File(sdcard, "");

        File mediaFile = new File(file, path);
        if (mediaFile.exists()) {

            MediaPlayer mp = Constants.getMediaPlayer();

            try {
                stream=AudioManager.STREAM_RING;
                if (SharedPreferencesHelper.getEnableDetectHandsCall(CallMonitorService.this)) {
                    if (isHeadsetOn(CallMonitorService.this)) {
                        stream = AudioManager.STREAM_VOICE_CALL;
                    }
                }
                // reset returns the shared player to its idle state, which allows a new data
                // source whatever it was playing before.
                mp.reset();
                mp.setDataSource(mediaFile.getPath());
                // The stream type must be set before prepare to take effect.
                mp.setAudioStreamType(stream);
                mp.prepare();
                keyPressEvent();

            } catch (IOException e) {
                e.printStackTrace();
                // On failure nothing is started and no completion listener is attached.
                return;
            }

            final int countPlayback = SharedPreferencesHelper.getCountPlaybackContactName(CallMonitorService.this);//تعداد بار پخش متن رو میگره
            // The counter is reset only after prepare succeeds, just before the listener that uses
            // it.
            count = 1;
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    if (count < countPlayback)
                    {
                        mediaPlayer.start();
                        count++;
                    }
                    else {
                        count = 1;
                        unKeyPressEvent();
                    }

                }
            });

            mp.start();
        }
    }




    /**
     * Returns null when the "contacts" folder does not exist or cannot be listed, and an empty
     * array when the folder is empty. Callers must check for null.
     */
    public static File[] listFromFile(Context context) {
        File sdcard = context.getExternalFilesDir("contacts");

        File file = new File(sdcard, "");


        // get all the files from a directory
        File[] fList = file.listFiles();

        return fList;
    }


    /**
     * unregisterReceiver throws for a receiver that is not registered. That is the usual case for
     * vReceiver when nothing is playing, and unKeyPressEvent absorbs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The unregistering steps share one try block, so an exception from any of them skips
            // the steps after it.
            unregisterReceiver(callExplicitReceiver);
            unKeyPressEvent();
            // The headset receiver is unregistered only on versions where onCreate registered it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                unregisterReceiver(headsetReceiver);
                }
        } catch (Exception e) {

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent; the service then keeps running without
        // showing the notification.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        if (intent.getAction().equals(ACTION_START))
            showForegroundNotification(this);


        if (intent.getAction().equals(ACTION_STOP)) {
            showForegroundNotification(this);
            // The notification is shown even for STOP before the service stops itself.
            stopSelf();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True when a wired headset or a Bluetooth A2DP/SCO output is connected. Below M this relies
     * on the headsetPlugged flag plus the Bluetooth flags; from M onwards it enumerates the output
     * devices.
     */
    private boolean isHeadsetOn(Context c) {


        AudioManager audioManager = (AudioManager) c.getSystemService(AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        // Below M this depends on headsetPlugged, which stays false until the first headset
        // broadcast arrives after registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            return headsetPlugged || audioManager.isBluetoothScoOn() ||
                    audioManager.isBluetoothA2dpOn();
        }

        else {
            {
                // getDevices with GET_DEVICES_OUTPUTS lists the outputs that are currently
                // connected, so no plug listener is needed on M and later.
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                for (AudioDeviceInfo device : devices) {

                    if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return true;

                    }

                }
                return false;
            }
        }
    }

    /**
     * Registered only while an announcement plays. Any volume change or screen on/off event
     * silences it by resetting both players, then removes itself.
     */
    BroadcastReceiver vReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.getMediaPlayer().reset();

            if (mMediaPlayer != null)
                mMediaPlayer.reset();

            unKeyPressEvent();

        }
    };

    private void keyPressEvent() {

        IntentFilter intentFilter = new IntentFilter();
        // On devices that report "huawei" as manufacturer, in any case, the volume action is left
        // out, so only screen events stop playback there.
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        }
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(vReceiver, intentFilter);

    }

    private void unKeyPressEvent() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is ignored here, so this is a no-op when nothing is
            // playing.
            unregisterReceiver(vReceiver);

        } catch (Exception e) {

        }
    }

}
