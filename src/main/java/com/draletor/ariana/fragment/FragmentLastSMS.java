/*
 * Settings screen for the messages home-screen widget and the in-page SMS player. It turns the
 * widget on or off, sets how many messages the widget and the player use, and reads recent SMS
 * aloud. Playing joins the last N messages into one text, turns the serialized request into an
 * md5-named mp3 path, and either broadcasts a cached file to this fragment's own receiver or
 * downloads audio whose callback starts playback. Both playback paths share the self-reposting run
 * for seek updates, and flagType tells onRequestPermissionsResult whether a READ_SMS request came
 * from the widget switch or the play button. The receiver lives from onStart to onStop, and
 * onResume and onPause reset the player.
 */
package com.draletor.ariana.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.FontHelper;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.draletor.ariana.receivers.MessagesWidgetProvider;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FragmentLastSMS extends BaseFragment {

    @BindView(R.id.enableWidgetSwitch)
    protected Switch enableWidgetSwitch;
    @BindView(R.id.unreadSmsEnableSwitch)
    protected Switch unreadSmsEnableSwitch;
    @BindView(R.id.np_count_messages_widget)
    protected HorizontalPicker npCountMessagesWidget;
    @BindView(R.id.np_count_messages_player)
    protected HorizontalPicker npCountMessagesPlayer;
    @BindView(R.id.progress_enable_widget)
    protected ContentLoadingProgressBar progressEnableWidget;
    @BindView(R.id.play)
    ImageButton play;
    @BindView(R.id.pause)
    ImageButton pause;
    @BindView(R.id.loading_play)
    SpinKitView loading_play;
    @BindView(R.id.seekbar_player)
    SeekBar seekbar;
    @BindView(R.id.tv_remaining_time)
    CTextView tvRemainingTime;
    @BindView(R.id.tv_total_time)
    CTextView tvTotalTime;

    /**
     * One request code serves both the widget and the player permission requests, so flagType is
     * what tells the result handler which action to finish.
     */
    private static final int READ_SMS_PERMISSION_REQUEST_CODE = 777;
    View view;
    MaterialDialog.Builder dialog;
    /**
     * Used to enable or disable the MessagesWidgetProvider component when the widget switch
     * changes.
     */
    private final PackageManager packageManager = ArianaApplication.getAppContext().getPackageManager();
    /**
     * Main-thread handler that runs the delayed widget toggles and posts download-finished UI
     * updates.
     */
    private Handler handler = new Handler();
    /**
     * Widget message count read from preferences as a value from 1 to 10, with 0 taken to mean
     * nothing stored. The picker index is this value minus one, and 0 falls back to index 4, which
     * shows 5.
     */
    private int selectedItemCount;
    private Context context;
    /**
     * One-based number of messages passed to Utils.getSMS. The player picker reports a zero-based
     * index, so its listeners add one, and index 2 becomes 3 messages.
     */
    private int realCountIndexCounterPlayer = 1;
    private MediaPlayer mediaPlayer = Constants.getMediaPlayer();
    private Handler seekHandler = new Handler();
    /**
     * Empty until a permission request or a granted action sets it to "WIDGET" or "PLAYER".
     * onRequestPermissionsResult branches on it.
     */
    private String flagType = "";
    private OnAudioDownloadFinished listener;
    /**
     * Set by the pause button and cleared when play resumes. clickPlayPlayer uses it to choose
     * between resuming and building a new request.
     */
    private boolean isPause = false;
    /**
     * Last request built by onPlayLastSMS. Its JSON form is both the download body and the source
     * of the cache file name.
     */
    private DownloadMediaRequest mediaRequest;
    private File dirFile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_last_sms, container, false);
        activityName = "SMS_ACTIVITY_NAME";
        // Binding must come before initAndListener and setUpListener, because both touch the bound
        // views.
        ButterKnife.bind(this, view);
        FontHelper.applyDefaultFont(view.findViewById(R.id.fragmentLastSMSLayout));
        context = getActivity();
        // initAndListener sets the switches' saved states before it attaches their listeners, so
        // restoring state here does not start a widget toggle.
        initAndListener();
        setUpListener();
        // One builder is kept and reused by onClickHelp for every help dialog.
        dialog = new MaterialDialog.Builder(context);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        // The player is reset each time the screen comes back, so playback never continues across
        // a resume and the play button is shown again.
        if (mediaPlayer != null)
            mediaPlayer.reset();

        visibilityPlayerComponent(play, loading_play, pause);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so cached playback broadcast by
        // onPlayLastSMS is only handled while the fragment is started.
        context.registerReceiver(mLastSMS_Play_of_Cache_Receiver, new IntentFilter("LastSMS_Play_of_Cache"));

    }

    @Override
    public void onStop() {
        super.onStop();
        context.unregisterReceiver(mLastSMS_Play_of_Cache_Receiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null)
            mediaPlayer.reset();
        // Nothing plays any more, so the seek updates stop too; the next play starts them again.
        seekHandler.removeCallbacks(run);

        visibilityPlayerComponent(play, loading_play, pause);
        Log.e("log", "onPause()");
    }

    @Override
    protected void updateViews() {

        updateBasicViews();
    }

    @OnClick(R.id.widget_fl_count_messages)
    public void onClickCountMessagesWidget() {
        // The widget picker is disabled while the switch is off, so this tap only explains why
        // nothing can be chosen.
        if (!enableWidgetSwitch.isChecked()) {

            CToast.setToast(ArianaApplication.getAppContext(), "برای انتخاب باید ویجت موردنظر فعال باشد.");
        }
    }

    @OnClick(R.id.player_fl_count_messages)
    public void onClickCountMessagesPlayer() {
        // Only shows a hint; the permission itself is requested from the play button.
        if (!PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS)) {
            CToast.setToast(ArianaApplication.getAppContext(), "جهت خواندن نیاز به اجازه دسترسی مورد نظر دارد");
        }

    }

    @OnClick(R.id.tv_help_widget)
    public void onClickHelp() {

        dialog.content(this.getResources().getString(R.string.help_widget));
        dialog.positiveText("باشه");
        dialog.show();

    }

    /**
     * Pausing keeps the position. The seek callbacks keep running, so the labels keep showing the
     * paused time.
     */
    @OnClick(R.id.pause)
    public void clickPausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            isPause = true;
        }
        visibilityPlayerComponent(play, loading_play, pause);

    }

    @OnClick(R.id.play)
    public void clickPlayPlayer() {

        // resume only when playback was paused part-way through
        boolean isPauseFlag = (isPause && !mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 1);

        // A request is made only when both permission checks report no grant. The result handler
        // then continues with playback because flagType is "PLAYER".
        boolean hasPermission = PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS);
        if (!hasPermission && ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, READ_SMS_PERMISSION_REQUEST_CODE);
            flagType = "PLAYER";
        }

        if (hasPermission) {
            flagType = "PLAYER";

            // When paused part-way, the player simply resumes; otherwise the text is rebuilt and
            // either the cached or the downloaded audio is played.
            if (isPauseFlag) {
                isPause = false;
                Log.e("log", "mediaPlayer_last_sms.start");
                mediaPlayer.start();
                visibilityPlayerComponent(pause, loading_play, play);
            } else {
                onPlayLastSMS();
            }

        }
    }

    /**
     * Handles the broadcast onPlayLastSMS sends on a cache hit. It plays the file path in the
     * "fileCache" extra and wires up the seek bar and the completion reset.
     */
    private final BroadcastReceiver mLastSMS_Play_of_Cache_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exits early when there is no intent or its action is empty, before the action is
            // compared.
            if (intent == null || intent.getAction().equals("")) {
                return;
            }
            if (intent.getAction().equals("LastSMS_Play_of_Cache")) {
                Log.e("log", "LastSMS_Play_of_Cache");

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String fileCache = bundle.getString("fileCache");

                    try {
                        // If preparing the cached file throws, the method returns before the seek
                        // bar or buttons are touched, so the UI stays as it was.
                        MediaPlayerHelper.createAndPrepareMediaPlayer(fileCache, AudioManager.STREAM_MUSIC).start();
                        Log.e("log", "______PLAY_FROM_CACHE______");

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The seek bar works in milliseconds: its maximum is the duration, and run and
                    // seekUpdation set progress from the current position.
                    seekbar.setMax(mediaPlayer.getDuration());
                    seekUpdation();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            visibilityPlayerComponent(pause, loading_play, play);


                        }
                    });
                    // On completion the player is reset, the seek chain is stopped by removing
                    // run, and the bar and both time labels go back to zero so the next play
                    // starts fresh.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            visibilityPlayerComponent(play, loading_play, pause);

                            mediaPlayer.seekTo(0);
                            mediaPlayer.reset();
                            seekHandler.removeCallbacks(run);
                            seekbar.setProgress(0);
                            tvTotalTime.setText("00:00");
                            tvRemainingTime.setText("00:00");


                        }
                    });
                }

            }

        }
    };
    /**
     * Each tick calls seekUpdation, which sets the bar and reposts this runnable 1000 ms later.
     * The chain therefore runs once per second until removeCallbacks(run) is called on completion,
     * on pause or on a picker change.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {

            seekUpdation();
            tvTotalTime.setText(Utils.milliSecondsToTimer(mediaPlayer.getDuration()));
            // Despite the field name, this label shows elapsed time; the total duration goes to
            // tvTotalTime.
            tvRemainingTime.setText(Utils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        }
    };

    @OnCheckedChanged(R.id.unreadSmsEnableSwitch)
    protected void unreadSmsEnabledSwitch(CompoundButton button, boolean isChecked) {
        // Only stores the preference; nothing else in this class reads it.
        SharedPreferencesHelper.setUnreadSmsEnabled(ArianaApplication.getAppContext(), isChecked);
    }

    private void setUpListener() {
        // Created once per fragment instance and handed to DownloadHelper.postUrlBinary, which
        // calls it with the downloaded file path.
        if (listener == null) {
            listener = new OnAudioDownloadFinished() {
                @Override
                public void audioDownloadFinished(String filePath) throws IOException {

                    // An IOException from preparing the file propagates out of
                    // audioDownloadFinished to its caller, and none of the UI updates below run.
                    MediaPlayerHelper.createAndPrepareMediaPlayer(filePath, AudioManager.STREAM_MUSIC).start();

                    Log.e("log", "______PLAY_FROM_SERVER______");
                    seekbar.setMax(mediaPlayer.getDuration());
                    seekUpdation();
                    // Posted through the fragment's own Handler: the download may finish after the
                    // fragment has left its activity, when getActivity() is null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            visibilityPlayerComponent(pause, loading_play, play);
                        }
                    });
                    // Same completion reset as the cached path, so both sources leave the player
                    // in the same idle state.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            visibilityPlayerComponent(play, loading_play, pause);
                            mediaPlayer.seekTo(0);
                            mediaPlayer.reset();
                            seekHandler.removeCallbacks(run);
                            seekbar.setProgress(0);
                            tvTotalTime.setText("00:00");
                            tvRemainingTime.setText("00:00");

                        }
                    });
                }
            };
        }
    }

    /**
     * Builds the spoken text for the last realCountIndexCounterPlayer messages, then plays it from
     * the cache when the hashed file exists, or downloads it when online.
     */
    private void onPlayLastSMS() {

        List<String> allSMS = Utils.getSMS(ArianaApplication.getAppContext(), realCountIndexCounterPlayer);

        Log.e("log", "allSMS.SIZE() :: " + allSMS.size());
        // No messages means no request: a toast is shown and the player buttons are left as they
        // were.
        if (allSMS.size() == 0) {
            CToast.setToast(context, "پیامی برای خواندن وجود ندارد.");
            return;
        }
        final String[] arraySMS = new String[allSMS.size()];
        StringBuilder stringBuilder = new StringBuilder();
        String index = "";
        // Positions 0 to 9 each get their own label. For any later position the default branch
        // keeps the previous label.
        for (int i = 0; i < allSMS.size(); i++) {
            arraySMS[i] = allSMS.get(i);
            switch (i) {
                case 0:
                    index = "پیامِ اول از ";
                    break;
                case 1:
                    index = "پیامِ دوم از ";
                    break;
                case 2:
                    index = "پیامِ سوم از ";
                    break;
                case 3:
                    index = "پیامِ چهارم از ";
                    break;
                case 4:
                    index = "پیامِ پنجم از ";
                    break;
                case 5:
                    index = "پیامِ ششم از ";
                    break;
                case 6:
                    index = "پیامِ هفتم از ";
                    break;
                case 7:
                    index = "پیامِ هشتم از ";
                    break;
                case 8:
                    index = "پیامِ نهم از ";
                    break;
                case 9:
                    index = "پیامِ دهُم از ";
                    break;
                default:
                    break;
            }

            // Each message adds its label, a newline, the body and a newline. Two messages give
            // label0\nsms0\nlabel1\nsms1\n, followed by the closing phrase.
            stringBuilder.append(index).append("\n").append(arraySMS[i]).append("\n");

        }
        String text = stringBuilder.append("پایانِ خواندنِ پیام\u200cها").toString();

         mediaRequest = ConnectionHelper.createRequest(
                "ArianaApp_LastSMS",
                text,
                ArianaApplication.getAppContext(), "SMS_ACTIVITY_NAME", false);

        Log.e("log", "mediaRequest_Last_SMS :: " + new Gson().toJson(mediaRequest));

        // cached audio is keyed by the md5 of the request
        String nameFile = DownloadHelper.md5(new Gson().toJson(mediaRequest)) + ".mp3";

        // The file sits in the app-specific external directory "LastSMS", and the same directory
        // name is passed to postUrlBinary below. The same text and settings give the same JSON and
        // so the same file name.
        File file = new File(context.getExternalFilesDir("LastSMS"), nameFile);

        // A cache hit goes through a broadcast rather than playing directly, so the receiver
        // registered in onStart does the playback.
        if (file.exists()) {

            Intent intent = new Intent("LastSMS_Play_of_Cache");
            intent.putExtra("fileCache", file.getPath());
            context.sendBroadcast(intent);
            Log.e("log", "exists");

        } else {
            // When offline and with no cached file, only a toast is shown and the play button is
            // restored.
            if (!ConnectionCheck.isConnectToNetwork(context)) {
                CToast.setToast(context, "مشکل در اتصال به اینترنت");
                visibilityPlayerComponent(play, loading_play, pause);
            } else {
                DownloadHelper.postUrlBinary(context, "LastSMS", "https://api.speech-cloud.example/CloudService/ReadText/", new Gson().toJson(mediaRequest), listener);
                // The spinner stays visible until the download listener swaps it for the pause
                // button.
                visibilityPlayerComponent(loading_play, pause, play);

                Log.e("log", "NOT_exists");

            }
        }

    }

    /**
     * Shows the first view and hides the other two. Callers pass play, pause and loading_play in
     * whichever order makes the wanted one visible.
     */
    private void visibilityPlayerComponent(View shown, View hidden, View alsoHidden) {
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        alsoHidden.setVisibility(View.GONE);
    }

    /**
     * Called once when playback starts and then by every tick of run. It sets the current
     * position, schedules the next tick and re-installs the seek bar listener each time.
     */
    public void seekUpdation() {
        seekbar.setProgress(mediaPlayer.getCurrentPosition());
        seekHandler.postDelayed(run, 1000);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. Programmatic setProgress calls from the ticks
                // report fromUser false and are ignored.
                if (fromUser) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }

                    seekBar.setProgress(progress);
                    tvRemainingTime.setText(Utils.milliSecondsToTimer(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initAndListener() {
        // Read before the switches are restored so the widget picker can be placed on the saved
        // count.
        selectedItemCount = SharedPreferencesHelper.getCountMessagesWidget(ArianaApplication.getAppContext());

        enableWidgetSwitch.setChecked(SharedPreferencesHelper.getStateWidget(ArianaApplication.getAppContext()));
        unreadSmsEnableSwitch.setChecked(SharedPreferencesHelper.getUnreadSmsEnabled(ArianaApplication.getAppContext()));

        // The widget picker is usable only while the widget switch is on. A stored 0 selects index
        // 4, which is the value 5.
        if (!enableWidgetSwitch.isChecked()) {
            npCountMessagesWidget.setEnabled(false);
        } else {
            npCountMessagesWidget.setEnabled(true);
            if (selectedItemCount != 0) {

                npCountMessagesWidget.setSelectedItem(selectedItemCount - 1);
            } else {
                npCountMessagesWidget.setSelectedItem(4);

            }
        }

        enableWidgetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Turning the switch on without READ_SMS asks for it and leaves the rest to
                // onRequestPermissionsResult. With the permission already granted, the widget is
                // toggled right away.
                if (isChecked && ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_SMS}, READ_SMS_PERMISSION_REQUEST_CODE);
                    flagType = "WIDGET";
                }
                if (isChecked && PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS)) {
                    flagType = "WIDGET";

                    enableWidget(true);
                }
                // Turning the switch off toggles the widget only while READ_SMS is granted. So the
                // uncheck done in the permission-denied branch does not call enableWidget.
                if (!isChecked && PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_SMS)) {
                    enableWidget(false);
                    flagType = "WIDGET";

                }
            }
        });
        // Both pickers offer 1 to 10, so the value shown is always the zero-based index plus one.
        npCountMessagesWidget.setValues(new CharSequence[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        npCountMessagesPlayer.setValues(new CharSequence[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        npCountMessagesWidget.setSideItems(1);
        npCountMessagesPlayer.setSideItems(1);

        npCountMessagesWidget.setOnItemClickedListener(new HorizontalPicker.OnItemClicked() {

            @Override
            public void onItemClicked(int index) {
                // Tapping and scrolling both store the count, so either way of choosing a value
                // persists it.
                index++;
                Log.e("log", "index_onItemClicked :: " + index);
                SharedPreferencesHelper.setCountMessagesWidget(ArianaApplication.getAppContext(), index);

            }
        });
        npCountMessagesWidget.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {

            @Override
            public void onItemSelected(int index) {
                index++;
                Log.e("log", "index_onItemClicked :: " + index);

                SharedPreferencesHelper.setCountMessagesWidget(ArianaApplication.getAppContext(), index);
            }
        });

        npCountMessagesPlayer.setOnItemClickedListener(new HorizontalPicker.OnItemClicked() {

            @Override
            public void onItemClicked(int index) {
                // A new player count makes any current audio stale, so the player is reset, the
                // seek chain stopped and the labels zeroed; the next play builds text for the new
                // count.
                realCountIndexCounterPlayer = ++index;
                Log.e("log", "index_onItemClicked :: " + realCountIndexCounterPlayer);

                mediaPlayer.seekTo(0);
                mediaPlayer.reset();

                seekHandler.removeCallbacks(run);
                seekbar.setProgress(0);
                tvTotalTime.setText("00:00");
                tvRemainingTime.setText("00:00");

                visibilityPlayerComponent(play, loading_play, pause);
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);

            }
        });

        npCountMessagesPlayer.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {

            @Override
            public void onItemSelected(int index) {
                realCountIndexCounterPlayer = ++index;
                Log.e("log", "index_onItemClicked :: " + realCountIndexCounterPlayer);

                mediaPlayer.seekTo(0);
                mediaPlayer.reset();

                seekHandler.removeCallbacks(run);
                seekbar.setProgress(0);
                tvTotalTime.setText("00:00");
                tvRemainingTime.setText("00:00");

                visibilityPlayerComponent(play, loading_play, pause);
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Shows the progress bar and locks the switch, then after 10000 ms stores the state and
     * enables or disables the widget provider component. DONT_KILL_APP keeps the running app alive
     * through that change.
     */
    private void enableWidget(final boolean enable) {

        // Re-read so the delayed runnable selects the count saved most recently.
        selectedItemCount = SharedPreferencesHelper.getCountMessagesWidget(ArianaApplication.getAppContext());

        if (enable) {
            progressEnableWidget.setVisibility(View.VISIBLE);
            enableWidgetSwitch.setEnabled(false);
            Log.e("log", "Enable...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressEnableWidget.setVisibility(View.GONE);
                    enableWidgetSwitch.setEnabled(true);
                    // The switch already holds this value, so setChecked makes no change and does
                    // not call the listener again.
                    enableWidgetSwitch.setChecked(true);
                    npCountMessagesWidget.setEnabled(true);
                    if (selectedItemCount != 0) {
                        npCountMessagesWidget.setSelectedItem(selectedItemCount - 1);
                    } else {
                        npCountMessagesWidget.setSelectedItem(4);
                    }
                    SharedPreferencesHelper.setEnableWidget(ArianaApplication.getAppContext(), true);
                    packageManager.setComponentEnabledSetting(new ComponentName(ArianaApplication.getAppContext(), MessagesWidgetProvider.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }, 10000);
        } else {
            Log.e("log", " Disable...");
            progressEnableWidget.setVisibility(View.VISIBLE);
            enableWidgetSwitch.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressEnableWidget.setVisibility(View.GONE);
                    enableWidgetSwitch.setEnabled(true);
                    enableWidgetSwitch.setChecked(false);
                    npCountMessagesWidget.setEnabled(false);
                    SharedPreferencesHelper.setEnableWidget(ArianaApplication.getAppContext(), false);
                    packageManager.setComponentEnabledSetting(new ComponentName(ArianaApplication.getAppContext(), MessagesWidgetProvider.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }, 10000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == READ_SMS_PERMISSION_REQUEST_CODE) {
            // A denial from the widget hides the progress bar and unchecks the switch. Because
            // READ_SMS is still missing, that uncheck does not start a disable. An empty
            // grantResults array, as when the request is cancelled, matches neither branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                Log.e("log", "Deny");

                CToast.setToast(context, "جهت فعال شدن از طرف شما اجازه\u200cای داده نشد");
                if (flagType.equals("WIDGET")) {
                    Log.e("log", "Deny_WIDGET");

                    progressEnableWidget.setVisibility(View.GONE);
                    enableWidgetSwitch.setChecked(false);
                } else if (flagType.equals("PLAYER")) {
                    Log.e("log", "Deny_PLAYER");

                }
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (flagType.equals("WIDGET")) {
                    Log.e("log", "GRANTED_WIDGET");
                    // Same 10000 ms delayed enable as enableWidget(true), but it also stores 5 as
                    // the widget count. The picker position still comes from selectedItemCount as
                    // read earlier.
                    progressEnableWidget.setVisibility(View.VISIBLE);
                    enableWidgetSwitch.setEnabled(false);
                    Log.e("log", "Enable_ALLOW...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressEnableWidget.setVisibility(View.GONE);
                            enableWidgetSwitch.setEnabled(true);
                            enableWidgetSwitch.setChecked(true);
                            npCountMessagesWidget.setEnabled(true);
                            if (selectedItemCount != 0) {
                                npCountMessagesWidget.setSelectedItem(selectedItemCount - 1);
                            } else {
                                npCountMessagesWidget.setSelectedItem(4);
                            }
                            SharedPreferencesHelper.setEnableWidget(ArianaApplication.getAppContext(), true);
                            SharedPreferencesHelper.setCountMessagesWidget(ArianaApplication.getAppContext(), 5);
                            packageManager.setComponentEnabledSetting(new ComponentName(ArianaApplication.getAppContext(), MessagesWidgetProvider.class),
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                    }, 10000);
                } else if (flagType.equals("PLAYER")) {
                    Log.e("log", "GRANTED_PLAYER");
                    // After a grant from the play button a new request is always built, because
                    // nothing has been paused yet.
                    onPlayLastSMS();
                }

            }
        }
    }

}
