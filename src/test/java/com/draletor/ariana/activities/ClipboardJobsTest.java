/*
 * Tests the clipboard reading feature under Robolectric. The settings screen's switches start and
 * stop the monitor service. The running monitor reacts to each new clip in one of two ways: it
 * speaks the clip through the shared MediaPlayer, or it opens the custom text screen. A playback
 * notification service then drives that player. Every test starts from a fresh process and builds
 * services with ServiceController. Because Robolectric only queues service starts, the tests
 * deliver each queued start themselves and then check saved preferences, started intents and
 * foreground notifications.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.AudioPlayingNotificationService;
import com.draletor.ariana.services.ClipboardMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.HostMedia;

/**
 * The clipboard reader's screen, its monitor service, the playback notification
 * and the monitor services' foreground notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardJobsTest {

    /**
     * Taken from Constants instead of created here, so the tests watch whatever instance that
     * method hands out. It is reset in setUp so playback from an earlier test cannot carry over.
     */
    private final MediaPlayer player = Constants.getMediaPlayer();
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostMedia.install();
        // Clears any prepared or playing state before the monitor can use the player again.
        player.reset();
        // The first test pairs this no-argument call with
        // markRunning(ClipboardMonitorService.class) after the monitor starts, and repeats it
        // after the monitor stops.
        TestSupport.markRunning();
        clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Sends ACTION_START as command id 1, so the monitor is created and listening before the
     * caller changes the clipboard. The controller is returned so tests can deliver more commands
     * to the same service.
     */
    private static ServiceController<ClipboardMonitorService> startMonitor() {
        Intent start = new Intent(app(), ClipboardMonitorService.class).setAction(ClipboardMonitorService.ACTION_START);
        return Robolectric.buildService(ClipboardMonitorService.class, start).create().startCommand(0, 1);
    }

    /**
     * True only if all six voice, speed and punctuation controls are enabled. One disabled control
     * is enough to make it false, so assertFalse(voiceEnabled(...)) passes as soon as any of them
     * is off.
     */
    private static boolean voiceEnabled(ClipboardActivity screen) {
        return screen.maleRadioButton.isEnabled() && screen.femaleRadioButton.isEnabled() && screen.punctuationEnableSwitch.isEnabled()
                && screen.lowSpeedRadioButton.isEnabled() && screen.mediumSpeedRadioButton.isEnabled() && screen.highSpeedRadioButton.isEnabled();
    }

    @Test
    public void theScreenStartsAndStopsTheMonitorAndFollowsIt() {
        ClipboardActivity screen = Robolectric.buildActivity(ClipboardActivity.class).setup().get();
        CompoundButton service = screen.findViewById(R.id.enableServiceSwitch);
        CompoundButton immediate = screen.findViewById(R.id.immediatePlaySwitch);
        // With nothing saved yet, the service switch starts off and the controls that depend on it
        // start disabled.
        assertFalse(service.isChecked() || immediate.isEnabled() || screen.maleRadioButton.isEnabled());

        // The click saves the enabled flag and queues a start of the monitor. The test runs that
        // queued start itself, then gives the screen 300 ms of looper time to notice the service
        // is running.
        service.performClick();
        assertTrue(SharedPreferencesHelper.clipboardServiceEnable(app()));
        ServiceController<ClipboardMonitorService> monitor = TestSupport.runNextStartedService(ClipboardMonitorService.class);
        TestSupport.markRunning(ClipboardMonitorService.class);
        idle(300);
        assertTrue(service.isChecked() && immediate.isChecked() && immediate.isEnabled() && voiceEnabled(screen));

        // Turning immediate play off saves false and disables the voice and speed controls.
        // Clicking again saves true and re-enables all six.
        immediate.performClick();
        assertFalse(SharedPreferencesHelper.immediatePlay(app()));
        assertFalse(screen.maleRadioButton.isEnabled() || screen.highSpeedRadioButton.isEnabled());
        immediate.performClick();
        assertTrue(SharedPreferencesHelper.immediatePlay(app()) && voiceEnabled(screen));

        // Unchecking the switch queues another service start carrying ACTION_STOP. Delivering it
        // as command id 2 makes the monitor stop itself, after which the screen disables
        // everything and the saved flag is false.
        service.performClick();
        Intent stop = shadowOf(app()).getNextStartedService();
        assertEquals(ClipboardMonitorService.ACTION_STOP, stop.getAction());
        monitor.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(monitor.get()).isStoppedBySelf());
        TestSupport.markRunning();
        idle(300);
        assertFalse(service.isChecked() || immediate.isEnabled() || voiceEnabled(screen));
        assertFalse(SharedPreferencesHelper.clipboardServiceEnable(app()));
    }

    @Test
    public void aNewClipIsSpokenOnceWithThePlaybackNotification() throws Exception {
        // Starts the account with 5 credits. One spoken clip must leave 4 in the account store (5
        // - 1).
        String key = TestSupport.newAccount(5);
        startMonitor();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "سلام دنیا"));
        // Playing alone is not enough. The wait also requires the shadow player's completion
        // listener class name to begin with ClipboardMonitorService's name, which shows the
        // monitor set up this playback.
        await(() -> player.isPlaying() && ReflectionHelpers.getField(shadowOf(player), "completionListener").getClass().getName()
                .startsWith(ClipboardMonitorService.class.getName()));
        ClipData clip = clipboard.getPrimaryClip();
        // After speaking, the clipboard holds the text again under the label ArianaTmp, with one
        // trailing space added.
        assertEquals("ArianaTmp", clip.getDescription().getLabel());
        assertEquals("سلام دنیا ", clip.getItemAt(0).getText().toString());
        assertEquals("4", TestSupport.readStore("accounts/" + key));
        String log = new String(Files.readAllBytes(TestSupport.store().resolve("server.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("spoke ArianaApp_ClipBoard for " + key + " "));

        // Speaking also queues a start of the playback notification service. Once run, that
        // service is in the foreground under NOTIFICATION_PLAYER_ID.
        ServiceController<AudioPlayingNotificationService> notice = TestSupport.runNextStartedService(AudioPlayingNotificationService.class);
        assertEquals(AudioPlayingNotificationService.NOTIFICATION_PLAYER_ID, shadowOf(notice.get()).getLastForegroundNotificationId());
    }

    @Test
    public void withImmediatePlayOffTheClipOpensTheCustomTextScreen() {
        // With immediate play off, a new clip is not spoken. Instead the monitor starts
        // CustomTextActivity, and that screen opens with the clip's text in its field.
        SharedPreferencesHelper.setImmediatePlay(app(), false);
        startMonitor();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "متن کپی شده"));
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(CustomTextActivity.class.getName(), open.getComponent().getClassName());
        CustomTextActivity screen = Robolectric.buildActivity(CustomTextActivity.class, open).setup().get();
        assertEquals("متن کپی شده", screen.customEditText.getText().toString());

        // A clip labelled ArianaTmp, the label the monitor writes itself, starts no activity at
        // all.
        clipboard.setPrimaryClip(ClipData.newPlainText("ArianaTmp", "متن دیگر"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aMonitorStartedThriceStopsListeningWhenStopped() {
        SharedPreferencesHelper.setImmediatePlay(app(), false);
        // Delivers three start commands (ids 1 to 3), then one stop command followed by destroy. A
        // clip set afterwards must open nothing, so listening ends even though the service was
        // started more than once.
        ServiceController<ClipboardMonitorService> monitor = startMonitor().startCommand(0, 2).startCommand(0, 3);
        monitor.withIntent(new Intent(ClipboardMonitorService.ACTION_STOP)).startCommand(0, 4).destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "متن کپی شده"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theNotificationButtonsDriveThePlayerAndItStopsAtTheEnd() throws Exception {
        TestSupport.newAccount(1);
        startMonitor();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "این یک متن آزمایشی برای خواندن است"));
        await(() -> player.isPlaying() && ReflectionHelpers.getField(shadowOf(player), "completionListener").getClass().getName()
                .startsWith(ClipboardMonitorService.class.getName()));
        ServiceController<AudioPlayingNotificationService> notice = TestSupport.runNextStartedService(AudioPlayingNotificationService.class);
        // Plays for 1.5 s so the position is past zero before the notification buttons are tested.
        idle(1500);

        press(notice, R.id.notify_actionPause);
        assertFalse(player.isPlaying());
        // Forward and backward each move the paused position by exactly 1000 ms. From position at,
        // forward gives at + 1000 and backward brings it back to at.
        int at = player.getCurrentPosition();
        press(notice, R.id.notify_actionForward);
        assertEquals(at + 1000, player.getCurrentPosition());
        press(notice, R.id.notify_actionBackward);
        assertEquals(at, player.getCurrentPosition());
        press(notice, R.id.notify_actionPlay);
        assertTrue(player.isPlaying());

        // From the 1.5 s mark, advancing by the whole duration reaches the end of the audio.
        // Completion then makes the notification service stop itself.
        idle(player.getDuration());
        assertTrue(shadowOf(notice.get()).isStoppedBySelf());
    }

    /** Clicks a button of the shown player notification; the service gets the intent the button sends. */
    private static void press(ServiceController<AudioPlayingNotificationService> notice, int id) {
        // The foreground notification's RemoteViews are inflated into a throwaway FrameLayout so
        // its buttons can be clicked like ordinary views.
        Notification shown = shadowOf(notice.get()).getLastForegroundNotification();
        View view = shown.contentView.apply(app(), new FrameLayout(app()));
        view.findViewById(id).performClick();
        notice.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        // Gives the player 200 ms of looper time to act on the command before the caller checks
        // it.
        idle(200);
    }

    @Test
    public void theForegroundNotificationListsTheServicesThatAreOn() {
        // SMS and clipboard are on and calls are off. The expected text names only the two enabled
        // services, SMS first, joined with a dash.
        SharedPreferencesHelper.setSMSServiceEnable(app(), true);
        SharedPreferencesHelper.setCallServiceEnable(app(), false);
        SharedPreferencesHelper.setClipboardServiceEnable(app(), true);
        Notification shown = shadowOf(startMonitor().get()).getLastForegroundNotification();
        assertEquals("سرویس‌های فعال: پیامک - کلیپ‌بورد", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
