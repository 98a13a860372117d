/*
 * Robolectric tests of the SMS screen's two pages and the jobs behind them: the settings page and
 * its monitor service, reading of incoming SMS through scheduled SMSService jobs, the last-SMS
 * player and the messages widget. setUp installs media, contact and SMS hosts in a fresh process.
 * The helpers turn user actions and system events into calls: taps, permission grants, a raw SMS
 * broadcast built from a hand-made PDU, and D-pad choices on a picker. The helpers also read
 * results back from the scheduled job's extras and from the server log. Player tests share the
 * single MediaPlayer from Constants.getMediaPlayer, and credit is checked through the store entry
 * for each account.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.*;
import static com.draletor.ariana.helpers.SharedPreferencesHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.draletor.ariana.TestSupport;
import com.draletor.ariana.R;
import com.draletor.ariana.fragment.FragmentLastSMS;
import com.draletor.ariana.fragment.FragmentSMS;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.receivers.MessagesWidgetProvider;
import com.draletor.ariana.services.SMSMonitorService;
import com.draletor.ariana.services.SMSService;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import host.HostContacts;
import host.HostMedia;
import host.HostSms;

/**
 * The SMS jobs: settings, reading an incoming SMS, the last-SMS player and the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostMedia.install();
        HostContacts.install();
        HostSms.install();
    }

    /** Clicks and lets the looper run, as taps come apart (ButterKnife ignores a click until then). */
    static void click(View root, int id) {
        // idle(0) runs the main-looper tasks that are already due, so the next click is handled as
        // a separate tap.
        root.findViewById(id).performClick();
        idle(0);
    }

    static View page(SMSActivity screen, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type and fails with the
        // type's name when none is attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError(type.getName());
    }

    /** Grants the screen's last permission request, as the system's dialog does. */
    static void grantAsked(SMSActivity screen, String... expected) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The requested permissions must match the expected ones in the same order. The
        // permissions are also granted to the app so later permission checks pass, and then the
        // screen receives an all-granted result for the same request code.
        assertEquals(Arrays.asList(expected), Arrays.asList(asked.requestedPermissions));
        shadowOf(app()).grantPermissions(expected);
        int[] granted = new int[expected.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, expected, granted);
    }

    /** A GSM SMS-DELIVER PDU from an international number, its body in UCS2. */
    static byte[] pdu(String from, String body) {
        // The address is written as swapped semi-octets without the plus sign, padded with F when
        // the digit count is odd. For "+989121234567" the 12 digits need no padding, the length
        // octet is 12, 0x91 marks an international number, and "98" is written as 0x89.
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts with a zero-length service-centre field, then the first octet and the address
        // length in digits.
        out.write(new byte[]{0, 4, (byte) (from.length() - 1), (byte) 0x91}, 0, 4);
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        // The protocol identifier 0, the coding scheme 8 (UCS2) and seven timestamp octets.
        out.write(new byte[]{0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0}, 0, 9);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length counts octets, so "hi" in UTF-16BE gives 4.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** The system's SMS_RECEIVED; gives the text of the reading job it scheduled, if any. */
    static String receive(String from, String body) {
        // Clears earlier started services so that the peek sees only a job scheduled by this
        // broadcast. A null result means the message was not read.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("format", "3gpp").putExtra("pdus", new Object[]{pdu(from, body)}));
        idle(0);
        Intent job = shadowOf(app()).peekNextStartedService();
        return job == null ? null : job.getBundleExtra("extras").getString("TTS");
    }

    /** The text that the speech service spoke under this tag for this account. */
    static String spoken(String tag, String key) throws Exception {
        String log = readStore("server.log");
        int at = log.indexOf("spoke " + tag + " for " + key + " (");
        // Finds the "spoke <tag> for <key> (" entry in server.log and takes the text after the
        // following "): ". The text runs up to the next line that begins with a log timestamp, so
        // spoken text that spans several lines is kept whole. The result is empty when there is no
        // such entry.
        return at < 0 ? "" : log.substring(log.indexOf("): ", at) + 3).split("\n(?=\\w{3} \\w{3} \\d\\d \\d\\d:)")[0];
    }

    /** Chooses an item of a picker with the D-pad. */
    static void pick(View page, int picker, int index) {
        HorizontalPicker view = page.findViewById(picker);
        // Selecting the index alone is not enough; the D-pad centre key makes the picker take it
        // as a choice, and the looper then runs the handlers.
        view.setSelectedItem(index);
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(0);
    }

    @Test
    public void settingsAreSavedAndTheSwitchRunsTheMonitor() {
        SMSActivity screen = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // The screen has two tabs and opens on page 1, the settings page.
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        View page = page(screen, FragmentSMS.class);

        // Turning the service on asks for RECEIVE_SMS and then READ_CONTACTS. Once they are
        // granted, the setting is saved and the monitor service is started with ACTION_START.
        click(page, R.id.enableServiceSwitch);
        grantAsked(screen, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        assertTrue(smsServiceEnable(app()));
        assertEquals(SMSMonitorService.ACTION_START, runNextStartedService(SMSMonitorService.class).getIntent().getAction());
        // The monitor is marked as running, and after 300 ms of looper time the switch shows it as
        // checked.
        markRunning(SMSMonitorService.class);
        idle(300);
        assertTrue(((CompoundButton) page.findViewById(R.id.enableServiceSwitch)).isChecked());

        // The three radio buttons set the two flags: number gives unknown-on and not-off, not-read
        // gives unknown-off and not-on, and the third clears both.
        click(page, R.id.numReadRadioButton);
        assertTrue(getEnableUnkNumberSMS(app()) && !getEnableNotUnkNumberSMS(app()));
        click(page, R.id.notReadRadioButton);
        assertTrue(!getEnableUnkNumberSMS(app()) && getEnableNotUnkNumberSMS(app()));
        click(page, R.id.unkReadRadioButton);
        assertFalse(getEnableUnkNumberSMS(app()) || getEnableNotUnkNumberSMS(app()));
        // Each of the three switches starts off, so one tap turns each one on.
        click(page, R.id.handsEnableSwitchSms);
        click(page, R.id.onlyNameEnableSwitchSms);
        click(page, R.id.blockEnableSwitchSms);
        assertTrue(getEnableDetectHandsSms(app()) && getEnableDetectOnlyNameSms(app())
                && getEnableBlockSms(app()));
        click(page, R.id.btn_block_list);
        assertEquals(SMSBlockListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Turning the service off clears the setting and sends the monitor ACTION_STOP.
        click(page, R.id.enableServiceSwitch);
        assertFalse(smsServiceEnable(app()));
        assertEquals(SMSMonitorService.ACTION_STOP, runNextStartedService(SMSMonitorService.class).getIntent().getAction());
    }

    @Test
    public void incomingSmsIsReadAsTheSettingsSay() throws Exception {
        String key = newAccount(3);
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        HostContacts.add("سارا", "09121234567");
        HostContacts.add("Reza", "09127654321");
        setSMSServiceEnable(app(), true);
        Robolectric.buildActivity(SMSActivity.class).setup();

        // "+989121234567" is matched to the contact saved as "09121234567", so the sender is read
        // by name, between the word for "message from" and the body.
        assertEquals("پیام از\nسارا\nسلام " + key, receive("+989121234567", "سلام " + key));
        // The job does not stop itself at once. After 800 ms it has stopped, the player is
        // playing, and the server logged the text with a trailing period added.
        SMSService job = runNextStartedService(SMSService.class).get();
        assertFalse(shadowOf(job).isStoppedBySelf());
        idle(800);
        assertTrue(shadowOf(job).isStoppedBySelf());
        await(() -> Constants.getMediaPlayer().isPlaying());
        assertEquals("پیام از\nسارا\nسلام " + key + ".", spoken("ArianaApp_SMS", key));

        // An unknown sender is read as the word for "unknown" while both flags are off. With the
        // unknown-number flag on, the sender is read as the local form 09351112233. With the
        // second flag also on, no job is scheduled at all.
        assertEquals("پیام از\nناشناس\nhi", receive("+989351112233", "hi"));
        setEnableUnkNumberSMS(app(), true);
        assertEquals("پیام از\n09351112233\nhi", receive("+989351112233", "hi"));
        setEnableNotUnkNumberSMS(app(), true);
        assertNull(receive("+989351112233", "hi"));

        // With blocking on, Reza's blocked number schedules nothing. With the only-name option on,
        // Sara's message is read without its body.
        setEnableBlockSms(app(), true);
        setEnableDetectOnlyNameSms(app(), true);
        DBHelper.getInstance(app()).newSMSBlock("09127654321", "Reza");
        assertNull(receive("+989127654321", "hi"));
        assertEquals("پیام از\nسارا", receive("+989121234567", "hi"));
    }

    /** Lets a second pass and tells whether the main looper still has a task to run later. */
    static boolean taskLeft() {
        // Gives the looper another 1000 ms, then reports whether any task is still scheduled;
        // Duration.ZERO means there is none.
        idle(1000);
        return !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playerReadsTheLatestSmsAndReplaysItsFile() throws Exception {
        String key = newAccount(5);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        HostContacts.add("سارا", "09121234567");
        HostContacts.add("Reza", "09127654321");
        long now = System.currentTimeMillis();
        // Four inbox messages arrive one second apart: Sara's oldest, Reza's blocked one, a read
        // one, and the newest, unread one from an unknown number.
        HostSms.addInbox("+989121234567", "اول " + key, now - 4000, false);
        HostSms.addInbox("+989127654321", "blocked", now - 3000, false);
        HostSms.addInbox("+989351112233", "seen", now - 2000, true);
        HostSms.addInbox("+989351112233", "دوم", now - 1000, false);
        setEnableBlockSms(app(), true);
        DBHelper.getInstance(app()).newSMSBlock("09127654321", "Reza");
        ActivityController<SMSActivity> controller = Robolectric.buildActivity(SMSActivity.class).setup();
        SMSActivity screen = controller.get();
        View page = page(screen, FragmentLastSMS.class);
        MediaPlayer player = Constants.getMediaPlayer();

        // With unread-only on and picker item 2 chosen, two messages are read newest first: the
        // unknown sender's, with an empty name line, then Sara's, followed by a closing phrase.
        // The blocked and the read messages are skipped.
        click(page, R.id.unreadSmsEnableSwitch);
        pick(page, R.id.np_count_messages_player, 2);
        click(page, R.id.play);
        await(player::isPlaying);
        assertEquals("پیامِ اول از \n\nدوم\nپیامِ دوم از \nسارا\nاول " + key
                + "\nپایانِ خواندنِ پیام\u200cها.", spoken("ArianaApp_LastSMS", key));

        // Pausing and resuming works on the same player. After playing for its full duration it
        // stops, and playing again replays the saved file; the balance goes from 5 to only "4", so
        // the replay made no new speech request.
        idle(500);
        click(page, R.id.pause);
        assertFalse(player.isPlaying());
        click(page, R.id.play);
        assertTrue(player.isPlaying());
        idle(player.getDuration());
        assertFalse(player.isPlaying());
        click(page, R.id.play);
        await(player::isPlaying);
        assertEquals("4", readStore("accounts/" + key));

        // The help link opens a dialog that shows the widget help text. After the screen is
        // paused, no main-looper task is left.
        click(page, R.id.tv_help_widget);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(screen.getString(R.string.help_widget)));
        controller.pause();
        assertFalse(taskLeft());
    }

    @Test
    public void playerLeftWhileTheSpeechDownloadsStopsWhenItEnds() throws Exception {
        newAccount(5);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        HostSms.addInbox("+989351112233", "سلام", System.currentTimeMillis(), false);
        ActivityController<SMSActivity> controller = Robolectric.buildActivity(SMSActivity.class).setup();
        click(page(controller.get(), FragmentLastSMS.class), R.id.play);
        // The activity is destroyed while the speech is still downloading. Playback still starts,
        // and once it has run its full length no scheduled task remains.
        controller.pause().stop().destroy();
        MediaPlayer player = Constants.getMediaPlayer();
        await(player::isPlaying);
        idle(player.getDuration());
        assertFalse(taskLeft());
    }

    @Test
    public void widgetIsSwitchedAndReadsTheLatestSms() throws Exception {
        String key = newAccount(5);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HostContacts.add("سارا", "09121234567");
        long now = System.currentTimeMillis();
        // Two read messages from Sara and a newer unread one from an unknown number; the widget
        // reads messages whether they are read or not.
        HostSms.addInbox("+989121234567", "old", now - 3000, true);
        HostSms.addInbox("+989121234567", "یک " + key, now - 2000, true);
        HostSms.addInbox("+989351112233", "دو", now - 1000, false);
        SMSActivity screen = Robolectric.buildActivity(SMSActivity.class).setup().get();
        View page = page(screen, FragmentLastSMS.class);
        ComponentName provider = new ComponentName(app(), MessagesWidgetProvider.class);

        // Enabling the widget asks only for READ_SMS, since READ_CONTACTS is already granted. It
        // saves the state and enables the provider component, and picker item 1 stores a count of
        // 2.
        click(page, R.id.enableWidgetSwitch);
        grantAsked(screen, Manifest.permission.READ_SMS);
        idle(10000);
        assertTrue(getStateWidget(app()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(provider));
        pick(page, R.id.np_count_messages_widget, 1);
        assertEquals(2, getCountMessagesWidget(app()));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        View widget = widgets.getViewFor(widgets.createWidget(MessagesWidgetProvider.class, R.layout.messages_widget));
        MediaPlayer player = Constants.getMediaPlayer();
        click(widget, R.id.actionPlay);
        await(player::isPlaying);
        // The widget speech opens with the phrase for "reading 2 recent SMS" and then reads the
        // two newest messages, so "old" is left out.
        assertEquals("خواندن2پیامک اخیر.پیامِ اول از\n\nدو\nپیامِ دوم از\nسارا\nیک " + key
                + "\nپایانِ خواندنِ پیام\u200cها.", spoken("ArianaApp_SMSWidget", key));
        // Forward moves the position from 0 to 1000 ms and backward moves it back to 0.
        click(widget, R.id.actionForward);
        assertEquals(1000, player.getCurrentPosition());
        click(widget, R.id.actionBackward);
        assertEquals(0, player.getCurrentPosition());
        idle(500);
        click(widget, R.id.actionPause);
        assertFalse(player.isPlaying());
        // Android makes a new provider for each broadcast.
        new MessagesWidgetProvider().onReceive(app(), new Intent("ACTION_PLAY_AUDIO"));
        idle(0);
        assertTrue(player.isPlaying());
        assertEquals(500, player.getCurrentPosition());
        assertEquals(1, shadowOf(app()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("WidgetSMS_Play_of_Cache")).count());
        // Stop returns the player to the IDLE state.
        click(widget, R.id.actionStop);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());

        // Switching the widget off clears the saved state and disables the provider component.
        click(page, R.id.enableWidgetSwitch);
        idle(10000);
        assertFalse(getStateWidget(app()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(provider));
    }
}
