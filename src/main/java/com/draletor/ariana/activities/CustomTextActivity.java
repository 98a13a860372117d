/*
 * Lets the user type, paste or receive text, turns it into speech audio, and plays it with play,
 * pause, stop and a seek bar, while showing how many of 500 characters remain. Pressing play
 * builds a request from the text and the stored voice choice. The MD5 hash of that request names
 * an mp3 file. If the file exists it is replayed through a local broadcast; otherwise the request
 * is posted to a speech service and the download listener starts playback. Both playback paths
 * show the pause button, gray out editing, sharing and saving, and start a once-per-second handler
 * loop that moves the seek bar. The path of the last played audio feeds share and save.
 */
package com.draletor.ariana.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.filedialogs.FileDialog;
import com.draletor.ariana.filedialogs.SaveFileDialog;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.MediaPlayerHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * Members such as activityName, setUpViews, updateBasicViews and drawerResult are used without
 * being declared here, so they come from the base classes. The file dialog callback lets the save
 * dialog hand back the chosen destination.
 */
public class CustomTextActivity extends NonServiceActivity implements FileDialog.OnFileSelectedListener {

    // ---------------------------------------------------------------------
    // CONNECTION
    // ---------------------------------------------------------------------

    private Context context;
    /**
     * The last request built by play. Its JSON is both the body posted to the service and the
     * input to the cache file name hash.
     */
    private DownloadMediaRequest mediaRequest;

    // ---------------------------------------------------------------------
    // VIEWS
    // ---------------------------------------------------------------------

    @BindView(R.id.customEditText)
    BootstrapEditText customEditText;
    /**
     * Remaining-character counter, written as 500 minus the text length plus a suffix word. For
     * example, 120 typed characters show 380.
     */
    @BindView(R.id.tv_length)
    CTextView tvLength;


    @BindView(R.id.clearTextButton)
    ImageButton clearTextButton;
    @BindView(R.id.importFromClipboardButton)
    ImageButton importFromClipboardButton;
    @BindView(R.id.shareButton)
    ImageButton shareButton;
    @BindView(R.id.saveButton)
    ImageButton saveButton;

    @BindView(R.id.playC)
    ImageButton play;
    @BindView(R.id.pause)
    ImageButton pause;
    @BindView(R.id.stop)
    ImageButton stop;
    @BindView(R.id.tv_total_time)
    CTextView tvTotalTime;
    @BindView(R.id.tv_remaining_time)
    CTextView tvRemainingTime;
    @BindView(R.id.loading_play)
    SpinKitView loading_play;
    @BindView(R.id.seekbar_player)
    SeekBar seekbar;
    @BindView(R.id.custom_text_rl_player)
    RelativeLayout rlPlayer;

    /**
     * Mirrors the stored voice choice. updateViews checks it when preferences hold Male2, and
     * checking it stores Male2 for this screen.
     */
    @BindView(R.id.male2RadioButton)
    protected RadioButton male2RadioButton;

    // ---------------------------------------------------------------------
    // MEDIA PLAYER
    // ---------------------------------------------------------------------

    private MediaPlayer mediaPlayer = Constants.getMediaPlayer();
    /**
     * Created during field initialization, which happens on the main thread where the activity is
     * built. It carries the run loop that refreshes the seek bar.
     */
    private Handler seekHandler = new Handler();
    /**
     * Set by the pause button and cleared when play resumes. Play only resumes the existing player
     * when this is true, the player is not playing, and its position is past 1 ms.
     */
    private boolean isPause = false;
    /**
     * Path of the audio last played from cache or download. Share and save return early while it
     * is null, that is, until the first playback.
     */
    private String latestAudioPath;
    /**
     * Download callback, built once by setUpListener and handed to every download that play
     * starts.
     */
    private OnAudioDownloadFinished listener;

    // ---------------------------------------------------------------------
    // OTHER
    // ---------------------------------------------------------------------

    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 888;

    /**
     * Order matters here. The layout and base views must exist before the intent text is applied
     * and before the initial button states are set. The text watcher is added after
     * initCustomEditText, so the initial text does not pass through it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_text);

        // Key under which this screen's voice choice is stored and read in shared preferences, and
        // which is passed into each request. It must be set before updateViews runs in onResume.
        activityName = "CUSTOM_TEXT_ACTIVITY_NAME";
        setUpViews(R.id.activityCustomTextLayout);

        context = this;

        initCustomEditText();

        setUpListener();

        // Registered once, as onDestroy unregisters them once.
        IntentFilter fileFilter = new IntentFilter("CustomText_Play_of_Cache");
        // The cache playback event travels only inside the app through the local broadcast
        // manager. The two file size events arrive as ordinary broadcasts, which matches how the
        // cache receiver sends FILE_SIZE_SMALLER with context.sendBroadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCustomText_of_Cache_Receiver, fileFilter);
        IntentFilter sizeFilterSmaller = new IntentFilter("FILE_SIZE_SMALLER");
        registerReceiver(mFile_Size_Smaller_Receiver, sizeFilterSmaller);
        IntentFilter sizeFilterZero = new IntentFilter("FILE_SIZE_ZERO");
        registerReceiver(mFile_Size_Zero_Receiver, sizeFilterZero);

        // Until text exists and audio has played, clear, share, save and stop stay disabled, and
        // only clipboard import is usable.
        clearTextButton.setEnabled(false);
        shareButton.setEnabled(false);
        saveButton.setEnabled(false);
        importFromClipboardButton.setEnabled(true);
        stop.setEnabled(false);

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 500. Past 500 characters the number goes negative, since
                // nothing here truncates the text.
                tvLength.setText((500 - s.length()) + " حرف");

                // Empty text disables clear, share and save but leaves play enabled; play itself
                // rejects empty text with a toast.
                if (!s.toString().equals("")) {
                    clearTextButton.setEnabled(true);
                    clearTextButton.setImageResource(R.drawable.ic_clear_black_24dp);
                    play.setEnabled(true);
                } else {
                    clearTextButton.setEnabled(false);
                    clearTextButton.setImageResource(R.drawable.ic_clear_gray_24dp);
                    shareButton.setEnabled(false);
                    saveButton.setEnabled(false);
                    shareButton.setImageResource(R.drawable.ic_share_gray_24dp);
                    saveButton.setImageResource(R.drawable.ic_save_gray_24dp);
                }

                // Warns whenever the text has 500 or more characters.
                if (s.toString().length() > 499) {
                    CToast.setToast(ArianaApplication.getAppContext(), "متن شما باید کمتر از ۵۰۰ کاراکتر باشد");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 499) {
                    CToast.setToast(ArianaApplication.getAppContext(), "متن شما باید کمتر از ۵۰۰ کاراکتر باشد");
                }
            }
        });

        // While the editor has focus, it asks the parent not to intercept touches, so a drag
        // scrolls the text inside the editor rather than the surrounding layout. A scroll action
        // hands interception back. Returning false still lets the editor handle the touch itself.
        customEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customEditText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }

                return false;
            }
        });

    }

    /**
     * Makes the first view visible and removes the other two from layout. It is called with play,
     * pause and the loading spinner in different orders so that exactly one of them shows.
     */
    private void visibilityPlayerComponent(View shown, View hidden, View alsoHidden) {
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
        alsoHidden.setVisibility(View.GONE);
    }

    /**
     * Resets the shared player whenever the screen returns, so earlier playback does not continue.
     * It shows the play button, and updateViews restores the saved voice choice.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        visibilityPlayerComponent(play, loading_play, pause);
    }

    /**
     * Unregisters each receiver with the same manager it was registered with in onCreate, because
     * local and global registrations are kept separately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCustomText_of_Cache_Receiver);
        unregisterReceiver(mFile_Size_Smaller_Receiver);
        unregisterReceiver(mFile_Size_Zero_Receiver);

    }

    /**
     * Stops audio and cancels the seek loop when the screen leaves the foreground. Without
     * removing run, the handler would keep rescheduling itself every second.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        seekHandler.removeCallbacks(run);
        visibilityPlayerComponent(play, loading_play, pause);
    }

    /**
     * On success, the listener records the path, prepares and starts a player on the music stream,
     * and starts the seek loop. It then swaps to the pause button, disables clear, clipboard,
     * share and save, and resets everything on completion. The UI changes go through
     * runOnUiThread, so they reach the main thread whichever thread delivers the callback.
     */
    private void setUpListener() {
        if (listener == null) {
            listener = new OnAudioDownloadFinished() {
                @Override
                public void audioDownloadFinished(String path) throws IOException {
                    latestAudioPath = path;
                    MediaPlayerHelper.createAndPrepareMediaPlayer(path, AudioManager.STREAM_MUSIC).start();
                    Log.e("log", "______PLAY_FROM_SERVER______");

                    // The bar's maximum is the duration in milliseconds, so bar progress and
                    // seekTo share one unit.
                    seekbar.setMax(mediaPlayer.getDuration());
                    seekUpdation();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            visibilityPlayerComponent(pause, loading_play, play);
                            stop.setEnabled(true);
                            clearTextButton.setEnabled(false);
                            clearTextButton.setImageResource(R.drawable.ic_clear_gray_24dp);
                            importFromClipboardButton.setEnabled(false);
                            importFromClipboardButton.setImageResource(R.drawable.ic_clipboard_gray_24dp);
                            shareButton.setEnabled(false);
                            saveButton.setEnabled(false);
                            shareButton.setImageResource(R.drawable.ic_share_gray_24dp);
                            saveButton.setImageResource(R.drawable.ic_save_gray_24dp);
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            resetMediaPlayer();
                        }
                    });
                }
            };
        }
    }

    /**
     * Returns the player and controls to idle on the main thread. It rewinds and resets the
     * player, cancels the seek loop, zeroes the bar and both time labels, re-enables editing,
     * clipboard, share and save, and disables stop. Used by stop and by completion of either
     * playback path.
     */
    private void resetMediaPlayer() {
        runOnUiThread(new Runnable() {
            public void run() {
                mediaPlayer.seekTo(0);
                mediaPlayer.reset();
                seekHandler.removeCallbacks(run);
                visibilityPlayerComponent(play, loading_play, pause);
                seekbar.setProgress(0);
                tvTotalTime.setText("00:00");
                tvRemainingTime.setText("00:00");
                customEditText.setEnabled(true);
                clearTextButton.setEnabled(true);
                clearTextButton.setImageResource(R.drawable.ic_clear_black_24dp);
                importFromClipboardButton.setEnabled(true);
                importFromClipboardButton.setImageResource(R.drawable.ic_clipboard_black_24dp);
                shareButton.setEnabled(true);
                saveButton.setEnabled(true);
                shareButton.setImageResource(R.drawable.ic_share_black_24dp);
                saveButton.setImageResource(R.drawable.ic_save_black_24dp);
                stop.setEnabled(false);
            }
        });
    }

    /**
     * Fills the editor from the CUSTOM_TEXT_INIT extra or from text shared to the app as
     * text/plain. When both are present the shared text wins, because it is applied second.
     */
    private void initCustomEditText() {
        Intent intent = getIntent();
        if (intent.getStringExtra("CUSTOM_TEXT_INIT") != null) {
            customEditText.setText(intent.getStringExtra("CUSTOM_TEXT_INIT"));
            // The counter is set by hand because the text watcher is not attached yet; the caret
            // then moves to the end of the text.
            tvLength.setText((500 - customEditText.getText().toString().length()) + " حرف");
            customEditText.setSelection(customEditText.getText().length());
        }
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEND) && intent.getType() != null && intent.getType().equals("text/plain")) {
            customEditText.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /**
     * Only checks the radio button when Male2 is stored; any other stored value leaves the buttons
     * as they are.
     */
    @Override
    protected void updateViews() {
        updateBasicViews();
        String gender = SharedPreferencesHelper.getMaleOrFemale(this, activityName);
        if (gender.equals("Male2")) {
            male2RadioButton.setChecked(true);
        }
    }

    // ---------------------------------------------------------------------
    // PLAY
    // ---------------------------------------------------------------------

    @OnClick(R.id.playC)
    public void PlayButtonClicked() {
        // Resume needs a prior pause, a player that is not playing, and a position above 1 ms. For
        // example, after pausing at 12000 ms, play continues from there instead of fetching audio
        // again.
        boolean resumePlay = isPause && !mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 1;
        if (customEditText.getText().toString().equals("") || customEditText.length() == 0) {
            CToast.setToast(context, "متن خود را وارد نمایید");

        } else if (resumePlay) {
            isPause = false;
            Log.e("log", "mediaPlayer.start");
            mediaPlayer.start();
            visibilityPlayerComponent(pause, loading_play, play);
            clearTextButton.setEnabled(false);
            clearTextButton.setImageResource(R.drawable.ic_clear_gray_24dp);
            importFromClipboardButton.setEnabled(false);
            importFromClipboardButton.setImageResource(R.drawable.ic_clipboard_gray_24dp);
            shareButton.setEnabled(false);
            saveButton.setEnabled(false);
            shareButton.setImageResource(R.drawable.ic_share_gray_24dp);
            saveButton.setImageResource(R.drawable.ic_save_gray_24dp);
            stop.setEnabled(true);
        } else {
            // Otherwise, the spinner shows and stop is enabled before the audio is looked up.
            visibilityPlayerComponent(loading_play, play, pause);
            stop.setEnabled(true);
            // The request JSON, hashed with MD5 plus .mp3, names the cache file in the app's CText
            // folder. The same text and settings therefore always map to the same file.
            mediaRequest = ConnectionHelper.createRequest("ArianaApp_CustomText", customEditText.getText().toString(), this, activityName, false);
            Log.e("log", "mediaRequest_CUSTOM_TEXT :: " + new Gson().toJson(mediaRequest));
            String hashCode = DownloadHelper.md5(new Gson().toJson(mediaRequest)) + ".mp3";
            File file = new File(context.getExternalFilesDir("CText"), hashCode);

            // A cached file is played through the local broadcast rather than directly, which
            // reuses the receiver's playback and UI code.
            if (file.exists()) {
                latestAudioPath = file.getPath();
                Intent intent = new Intent("CustomText_Play_of_Cache");
                intent.putExtra("fileCache", file.getPath());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // Without a cached file and without a network, it shows a toast and goes back to
                // the play button.
                if (!ConnectionCheck.isConnectToNetwork(context)) {
                    CToast.setToast(context, "مشکل در اتصال به اینترنت");
                    visibilityPlayerComponent(play, loading_play, pause);
                } else {
                    // Posts the request JSON to the speech service and saves the result under
                    // CText; listener starts playback when the download finishes.
                    DownloadHelper.postUrlBinary(this, "CText", "http://api.speech-service.example/ArianaCloudService/ReadText/", new Gson().toJson(mediaRequest), listener);
                    visibilityPlayerComponent(loading_play, pause, play);
                }
            }
        }
    }


    // ---------------------------------------------------------------------
    // MEDIA PLAYER FUNCTIONS
    // ---------------------------------------------------------------------

    /**
     * Shows the current playback position on the seek bar and schedules the next update, in place
     * of any update already scheduled.
     */
    public void seekUpdation() {
        // Each call removes any pending run and posts it again, and run calls back here. This
        // forms a one-second refresh loop that only removeCallbacks ends. The bar listener is also
        // replaced on every tick.
        seekbar.setProgress(mediaPlayer.getCurrentPosition());
        seekHandler.removeCallbacks(run);
        seekHandler.postDelayed(run, 1000);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the player. Progress set by the loop is ignored here, and
                // the position label follows the drag at once instead of waiting for the next
                // tick.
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

    /**
     * Pauses without cancelling the seek loop and marks isPause so play resumes. Editing,
     * clipboard, share and save are unlocked while audio is paused.
     */
    @OnClick(R.id.pause)
    public void clickPausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            isPause = true;
            Log.e("log", "PAUSE");
            visibilityPlayerComponent(play, loading_play, pause);
            customEditText.setEnabled(true);
            clearTextButton.setEnabled(true);
            clearTextButton.setImageResource(R.drawable.ic_clear_black_24dp);
            importFromClipboardButton.setEnabled(true);
            importFromClipboardButton.setImageResource(R.drawable.ic_clipboard_black_24dp);
            shareButton.setEnabled(true);
            saveButton.setEnabled(true);
            shareButton.setImageResource(R.drawable.ic_share_black_24dp);
            saveButton.setImageResource(R.drawable.ic_save_black_24dp);
        }
    }

    /**
     * Stop goes through the full reset, so the paused position is discarded along with the player
     * state.
     */
    @OnClick(R.id.stop)
    public void clickStopPlayer() {
        if (mediaPlayer != null) {
            resetMediaPlayer();
            Log.e("log", "STOP");
        }
    }

    /**
     * Shares the last played file as audio/mp3 through the app's FileProvider, whose authority is
     * the package name plus .provider. The read grant lets the receiving app open the content URI.
     */
    @OnClick(R.id.shareButton)
    public void shareSpeech() {
        if (latestAudioPath == null) {
            return;
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("audio/mp3");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", new File(latestAudioPath)));
        startActivity(share);
    }

    /**
     * Needs both storage permissions. If either is missing, it asks for them and the user must
     * press save again. Otherwise it opens the save dialog with mp3 as the extension, and the
     * choice comes back through onFileSelected.
     */
    @OnClick(R.id.saveButton)
    public void saveSpeech() {
        if (latestAudioPath == null) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            CToast.setToast(ArianaApplication.getAppContext(), "جهت ذخیره نیاز به اجازه دسترسی مورد نظر دارد");
            requestPermission();
        } else {
            FileDialog fileDialog = new SaveFileDialog();
            Bundle extras = new Bundle();
            extras.putString("extension", "mp3");
            fileDialog.setArguments(extras);
            fileDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
            fileDialog.show(getSupportFragmentManager(), SaveFileDialog.class.getName());
        }
    }

    /**
     * Copies the last audio file to the destination chosen in the save dialog and reports success
     * or failure with a long toast. saveSpeech only opens the dialog once latestAudioPath is set.
     */
    @Override
    public void onFileSelected(FileDialog dialog, File file) {
        try {
            Utils.copyFile(new File(latestAudioPath), file);
            Toast.makeText(this, "فایل صدا با موفقیت ذخیره شد", Toast.LENGTH_LONG).show();
        } catch (IOException ioe) {
            Toast.makeText(this, "ذخیره فایل صدا با مشکل مواجه شد.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Before Android 6.0, storage permissions are granted at install, so there is nothing to
     * request. Request code 888 tags the result callback.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, EXTERNAL_STORAGE_REQUEST_CODE);
    }

    /**
     * import Data From Clipboard
     */

    @OnClick(R.id.importFromClipboardButton)
    public void importFromClipboardButtonClicked() {

        // Uses only the first clip item. Non-empty text replaces the editor content, empty text
        // changes nothing, and a missing clip or an item without text shows the empty-clipboard
        // toast.
        ClipboardManager cb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData pasteClipboard = cb.getPrimaryClip();

        if (pasteClipboard != null && pasteClipboard.getItemAt(0).getText() != null) {

            if (!pasteClipboard.getItemAt(0).getText().toString().equals("")) {
                String pasteData = pasteClipboard.getItemAt(0).getText().toString();
                customEditText.setText(pasteData);
            }
        } else {
            CToast.setToast(this, "کلیپ‌بورد شما خالی است");
        }
    }

    /**
     * Clearing the text fires the watcher, which disables clear, share and save. The player is
     * reset and the seek loop cancelled so the old audio stops.
     */
    @OnClick(R.id.clearTextButton)
    public void clearTextButtonClicked() {
        customEditText.setText("");
        mediaPlayer.reset();
        seekHandler.removeCallbacks(run);
    }


    // ---------------------------------------------------------------------
    // DRAWER
    // ---------------------------------------------------------------------

    @OnClick(R.id.img_menu_toolbar)
    public void OpenDrawer() {
        // Opens the navigation drawer held by the base class.
        drawerResult.openDrawer();
    }

    // ---------------------------------------------------------------------
    // RADIO BUTTONS
    // ---------------------------------------------------------------------

    @OnCheckedChanged(R.id.male2RadioButton)
    protected void male2RadioButton(CompoundButton button, boolean checked) {
        // Only a check stores the choice; unchecking writes nothing.
        if (checked) {
            SharedPreferencesHelper.setMaleOrFemale(this, "Male2", activityName);
        }
    }

    // ---------------------------------------------------------------------
    // ACTION BAR
    // ---------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Resets the shared player from Constants after the back handling, so audio stops when the
        // user leaves.
        super.onBackPressed();
        Constants.getMediaPlayer().reset();
    }

    /**
     * The toolbar home arrow behaves like the back button, including the player reset.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //___________________________________________________________________________________

    private final BroadcastReceiver mCustomText_of_Cache_Receiver = new BroadcastReceiver() {
        // Plays the cached file named in the fileCache extra. If preparing it throws, a
        // FILE_SIZE_SMALLER broadcast reports invalid text and the rest is skipped. Otherwise the
        // seek bar, loop, controls and completion reset are set up the same way as in the download
        // listener.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !intent.getAction().equals("") && intent.getAction().equals("CustomText_Play_of_Cache")) {
                if (intent.getExtras() != null) {
                    String fileCache = intent.getExtras().getString("fileCache");
                    try {
                        MediaPlayerHelper.createAndPrepareMediaPlayer(fileCache, AudioManager.STREAM_MUSIC).start();
                        Log.e("log", "______PLAY_FROM_CACHE______");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("log", "e_cache :::: " + e.getMessage());
                        context.sendBroadcast(new Intent("FILE_SIZE_SMALLER"));
                        return;
                    }
                    seekbar.setMax(mediaPlayer.getDuration());
                    seekUpdation();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            visibilityPlayerComponent(pause, loading_play, play);
                            stop.setEnabled(true);
                            clearTextButton.setEnabled(false);
                            clearTextButton.setImageResource(R.drawable.ic_clear_gray_24dp);
                            importFromClipboardButton.setEnabled(false);
                            importFromClipboardButton.setImageResource(R.drawable.ic_clipboard_gray_24dp);
                            shareButton.setEnabled(false);
                            saveButton.setEnabled(false);
                            shareButton.setImageResource(R.drawable.ic_share_gray_24dp);
                            saveButton.setImageResource(R.drawable.ic_save_gray_24dp);
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            resetMediaPlayer();
                        }
                    });
                }
            }
        }
    };


    /**
     * One tick of the seek loop. It reschedules itself through seekUpdation, then writes the total
     * duration and the current position as timer text through Utils.milliSecondsToTimer.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
            tvTotalTime.setText(Utils.milliSecondsToTimer(mediaPlayer.getDuration()));
            tvRemainingTime.setText(Utils.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        }
    };

    /**
     * Shows a toast saying the entered text is invalid and returns to the play button. The cache
     * receiver sends this event when preparing the cached file fails.
     */
    private final BroadcastReceiver mFile_Size_Smaller_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !intent.getAction().equals("") && intent.getAction().equals("FILE_SIZE_SMALLER")) {
                CToast.setToast(context, "متن وارد شده نامعتبر می‌باشد");
                visibilityPlayerComponent(play, loading_play, pause);
            }
        }
    };
    /**
     * Handles FILE_SIZE_ZERO by showing a toast that asks the user to check their credit and
     * returning to the play button.
     */
    private final BroadcastReceiver mFile_Size_Zero_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !intent.getAction().equals("") && intent.getAction().equals("FILE_SIZE_ZERO")) {
                CToast.setToast(context, "لطفاً اعتبار خود را چک کنید");
                visibilityPlayerComponent(play, loading_play, pause);
            }
        }
    };

}
