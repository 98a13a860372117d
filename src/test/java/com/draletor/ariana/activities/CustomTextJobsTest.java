/*
 * Tests the custom text screen end to end: choosing voice, speed and punctuation, sending text for
 * synthesis, playing the reply against the seek bar, and sharing or saving the resulting audio.
 * Tests open CustomTextActivity directly or with an intent. The click helper first asserts the
 * view is enabled and afterwards drains the main looper so click handlers finish before the
 * checks. Replies arrive in the background, so tests poll with await until the shared player is
 * playing with the screen's own completion listener. Voice settings are stored per screen name,
 * which the first test reads back under CUSTOM_TEXT_ACTIVITY_NAME.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;


import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.filedialogs.SaveFileDialog;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.HostMedia;

/**
 * Custom text to speech, and the voice settings every speech screen shares.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTextJobsTest {

    /**
     * Non-empty text used by most tests. The leave-and-return test appends a word so its request
     * differs from one built from this text.
     */
    private static final String TEXT = "این یک متن آزمایشی برای خواندن است";
    private final MediaPlayer player = Constants.getMediaPlayer();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostMedia.install();
        // The player comes from Constants and outlives each test, so it is cleared before any
        // screen uses it.
        player.reset();
    }

    private static CustomTextActivity open(Intent intent) {
        return Robolectric.buildActivity(CustomTextActivity.class, intent).setup().get();
    }

    /**
     * Asserting enabled first stops a test from passing by pressing a control a user could not
     * press. Idling the main looper afterwards lets posted work from the click run.
     */
    private static void click(CustomTextActivity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText field(CustomTextActivity screen) {
        return screen.findViewById(R.id.customEditText);
    }

    private static String text(CustomTextActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the reply plays and the screen's listener, set last on OkHttp's thread, is in place. */
    private void awaitPlaying() {
        await(() -> player.isPlaying() && ReflectionHelpers.getField(shadowOf(player), "completionListener").getClass().getName()
                .startsWith(CustomTextActivity.class.getName()));
    }

    /**
     * Opens a fresh screen with no intent, types TEXT, presses play and returns once the reply is
     * playing. It sends one synthesis request, so the account needs at least one credit.
     */
    private CustomTextActivity play() {
        CustomTextActivity screen = open(null);
        field(screen).setText(TEXT);
        click(screen, R.id.playC);
        awaitPlaying();
        return screen;
    }

    @Test
    public void voiceSpeedAndPunctuationAreSavedPerScreenAndSent() throws Exception {
        String key = TestSupport.newAccount(1);
        CustomTextActivity screen = open(null);
        // The three choices are saved under this screen's name only. The clipboard screen's voice
        // stays at Female1.
        click(screen, R.id.male2RadioButton);
        click(screen, R.id.highSpeedRadioButton);
        click(screen, R.id.punctuationEnableSwitch);
        String name = "CUSTOM_TEXT_ACTIVITY_NAME";
        assertEquals("Male2", SharedPreferencesHelper.getMaleOrFemale(app(), name));
        assertEquals("8", SharedPreferencesHelper.getSpeed(app(), name));
        assertTrue(SharedPreferencesHelper.getPunctuationEnabled(app(), name));
        assertEquals("Female1", SharedPreferencesHelper.getMaleOrFemale(app(), "CLIPBOARD_ACTIVITY_NAME"));

        // A second screen reads the saved values back, so all three controls come up checked.
        screen = open(null);
        assertTrue(screen.male2RadioButton.isChecked() && screen.highSpeedRadioButton.isChecked() && screen.punctuationEnableSwitch.isChecked());
        field(screen).setText(TEXT);
        click(screen, R.id.playC);
        awaitPlaying();
        // Rebuilds the request the screen must have sent: Base64 of the UTF-8 text, the Male2
        // voice, mp3, speed 8, punctuation on, the account key and the source name. The saved file
        // is named by the MD5 of this request's Gson JSON plus ".mp3", so the file exists only if
        // every field matches.
        DownloadMediaRequest sent = new DownloadMediaRequest(Base64.encodeToString(TEXT.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT),
                "Male2", "mp3", "2", "8", true, key, "ArianaApp_CustomText", false);
        String file = DownloadHelper.md5(new Gson().toJson(sent)) + ".mp3";
        assertTrue(new File(app().getExternalFilesDir("CText"), file).exists());
        String log = new String(Files.readAllBytes(TestSupport.store().resolve("server.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("for " + key + " (fa+m5, "));
    }

    @Test
    public void playFollowsTheSeekBarPausesResumesStopsAndReplaysTheSavedFile() throws Exception {
        String key = TestSupport.newAccount(1);
        CustomTextActivity screen = play();
        SeekBar seekBar = screen.findViewById(R.id.seekbar_player);
        // The seek bar's maximum equals the player's duration in milliseconds. After 1000 ms of
        // playback its progress must be within 200 of 1000.
        int duration = player.getDuration();
        assertTrue(duration > 2000);
        assertEquals(duration, seekBar.getMax());
        idle(1000);
        assertEquals(1000, seekBar.getProgress(), 200);
        // The total time label is formatted by Utils.milliSecondsToTimer. The view with id
        // tv_remaining_time reads 0:01 after one second.
        assertEquals(com.draletor.ariana.Utils.milliSecondsToTimer(duration), text(screen, R.id.tv_total_time));
        assertEquals("0:01", text(screen, R.id.tv_remaining_time));

        // Pausing keeps the position. After another second of idle time, play resumes within 200
        // ms of the paused position.
        click(screen, R.id.pause);
        int paused = player.getCurrentPosition();
        assertTrue(!player.isPlaying() && screen.findViewById(R.id.playC).getVisibility() == View.VISIBLE);
        idle(1000);
        click(screen, R.id.playC);
        assertTrue(player.isPlaying());
        assertEquals(paused, player.getCurrentPosition(), 200);
        // Stop resets the total time label to 00:00 and the seek bar to 0, and leaves the player
        // stopped.
        click(screen, R.id.stop);
        assertEquals("00:00", text(screen, R.id.tv_total_time));
        assertEquals(0, seekBar.getProgress());
        assertTrue(!player.isPlaying());

        // The only credit has been spent, yet pressing play works again, so the replay comes from
        // the saved file and not from a new request.
        assertEquals("0", TestSupport.readStore("accounts/" + key));
        click(screen, R.id.playC);
        assertTrue(player.isPlaying());

        click(screen, R.id.stop);
        // After the field is cleared, pressing play shows the empty-text toast and sends nothing.
        click(screen, R.id.clearTextButton);
        assertEquals("", field(screen).getText().toString());
        click(screen, R.id.playC);
        assertEquals("متن خود را وارد نمایید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenEndsItsSeekUpdatesAndComingBackHandlesEachReplyOnce() throws Exception {
        TestSupport.newAccount(1);
        ActivityController<CustomTextActivity> controller = Robolectric.buildActivity(CustomTextActivity.class).setup();
        CustomTextActivity screen = controller.get();
        field(screen).setText(TEXT);
        click(screen, R.id.playC);
        awaitPlaying();
        // Pausing the activity must remove the screen's run callback from its seek handler.
        controller.pause();
        assertFalse(ReflectionHelpers.<Handler>getField(screen, "seekHandler").hasCallbacks(screen.run));

        // After a second resume, new text with no credit left must give exactly one toast. The
        // extra second of idle time gives any duplicate reply handling a chance to show up before
        // the count is checked.
        controller.resume().pause().resume();
        field(screen).setText(TEXT + " دیگر");
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.playC);
        await(() -> ShadowToast.shownToastCount() > toasts);
        idle(1000);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("لطفاً اعتبار خود را چک کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedTextFillsTheFieldAndTheClipboardIsPasted() {
        // Built like a text share from another app and resolved through the package manager, so it
        // reaches whichever activity declares ACTION_SEND for text/plain.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, TEXT).setPackage(app().getPackageName());
        send.setComponent(app().getPackageManager().resolveActivity(send, 0).getComponentInfo().getComponentName());
        CustomTextActivity screen = open(send);
        assertEquals(TEXT, field(screen).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Importing copies the clip text into the field. Once the clip is cleared, importing shows
        // the empty-clipboard toast instead.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "متن کلیپ‌بورد"));
        click(screen, R.id.importFromClipboardButton);
        assertEquals("متن کلیپ‌بورد", field(screen).getText().toString());
        click(screen, R.id.clearTextButton);
        assertEquals("", field(screen).getText().toString());

        clipboard.clearPrimaryClip();
        click(screen, R.id.importFromClipboardButton);
        assertEquals("کلیپ‌بورد شما خالی است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastAudioIsSharedAndSavedWhereTheUserChooses() throws Exception {
        TestSupport.newAccount(1);
        CustomTextActivity screen = play();
        // Plays past the end by one second, then takes the first file in the app's CText folder as
        // the audio to compare against.
        idle(player.getDuration() + 1000);
        File audio = app().getExternalFilesDir("CText").listFiles()[0];

        click(screen, R.id.shareButton);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI goes through the app's content provider under the audio/CText path and
        // keeps the same file name.
        assertEquals("content://com.draletor.ariana.provider/audio/CText/" + audio.getName(), uri.toString());

        // Both storage permissions are granted first, so the save button opens SaveFileDialog.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, R.id.saveButton);
        SaveFileDialog dialog = (SaveFileDialog) screen.getSupportFragmentManager().findFragmentByTag(SaveFileDialog.class.getName());
        View view = dialog.getView();
        // The copy lands in the folder the dialog shows as current. The name "speech" gets ".mp3"
        // appended, and the copy's bytes must equal the original's.
        File folder = new File(((TextView) view.findViewById(R.id.tv_current_folder)).getText().toString());
        ((EditText) view.findViewById(R.id.edt_file_name)).setText("speech");
        view.findViewById(R.id.btn_save_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(new File(folder, "speech.mp3").toPath()));
        assertEquals("فایل صدا با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
    }
}
