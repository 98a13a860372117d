package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.DownloadContactsService;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.HostContacts;

/**
 * The call announcer's settings screen and the download of the spoken contact names.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * A random suffix on contact names keeps their clip files and server log lines apart from
     * those of earlier runs.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostContacts.install();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG);
    }

    private static String line(CallActivity call) {
        return ((TextView) call.findViewById(R.id.tv_dl_update_contacts)).getText().toString();
    }

    private static File clip(String voice, String name) {
        // Clips are named from the voice plus the MD5 of the contact name, in the app's external
        // contacts folder.
        return new File(app().getExternalFilesDir("contacts"), voice + DownloadHelper.md5(name) + ".mp3");
    }

    @Test
    public void serviceSwitchStartsAndStopsTheAnnouncerAndTheSettingsAreSaved() throws Exception {
        HostContacts.add("سارا " + tag, "09121234567");
        // No service is reported running, so the screen opens with the switch off and the hands
        // switch disabled.
        TestSupport.markRunning();
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        Switch service = call.findViewById(R.id.enableServiceSwitch);
        Switch hands = call.findViewById(R.id.handsEnableSwitchCall);
        assertFalse(service.isChecked() || hands.isEnabled());

        service.performClick();
        // Turning the service on asks for three permissions in one request.
        assertEquals(3, shadowOf(call).getLastRequestedPermission().requestedPermissions.length);
        ServiceController<CallMonitorService> running = TestSupport.runNextStartedService(CallMonitorService.class);
        TestSupport.markRunning(CallMonitorService.class);
        // 300 ms of simulated time let the screen refresh from the reported running set.
        idle(300);
        assertTrue(service.isChecked() && hands.isEnabled() && SharedPreferencesHelper.callServiceEnable(app()));
        assertEquals(app().getString(R.string.contacts_update_not_ok), line(call));

        call.findViewById(R.id.maleRadioButton).performClick();
        HorizontalPicker picker = call.findViewById(R.id.np_count_repeat_contact);
        // Index 4 of the repeat picker, confirmed with the centre key, is saved as a count of 5.
        picker.setSelectedItem(4);
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        for (int id : new int[]{R.id.unkNumberEnableSwitchCall, R.id.handsEnableSwitchCall, R.id.blockEnableSwitchCall})
            call.findViewById(id).performClick();
        // Clicks may post their work, so the looper runs before the saved settings are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Male1", SharedPreferencesHelper.getMaleOrFemale(app(), "CALL_ACTIVITY"));
        assertEquals(5, SharedPreferencesHelper.getCountPlaybackContactName(app()));
        assertTrue(SharedPreferencesHelper.getEnableUnkNumberCall(app()) && SharedPreferencesHelper.getEnableDetectHandsCall(app())
                && SharedPreferencesHelper.getEnableBlockCall(app()));
        call.findViewById(R.id.btn_call_block_list).performClick();
        assertEquals(CalBlockListActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        service.performClick();
        Intent stop = shadowOf(app()).getNextStartedService();
        assertEquals(CallMonitorService.ACTION_STOP, stop.getAction());
        // The stop request goes to the instance that is already running, as its second start, and
        // must make it stop itself.
        running.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        TestSupport.markRunning();
        idle(300);
        assertFalse(service.isChecked() || hands.isEnabled() || SharedPreferencesHelper.callServiceEnable(app()));
    }

    /**
     * Collects the download's progress broadcasts by action suffix; substring(12) drops the
     * 12-character DL_CONTACTS_ prefix, so DL_CONTACTS_Cancel is recorded as Cancel.
     */
    private static List<String> record() {
        List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter("DL_CONTACTS_onPreExecute");
        for (String step : new String[]{"doInBackground", "onPostExecute", "Cancel"})
            filter.addAction("DL_CONTACTS_" + step);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction().substring(12));
            }
        }, filter);
        return got;
    }

    @Test
    public void downloadSavesBothVoicesOfEveryNameRemovesStaleClipsAndCanBeCancelled() throws Exception {
        String key = TestSupport.newAccount(10);
        File stale = clip("Male1", "رفته " + tag);
        // A 400-byte clip for a name that no contact has; the download must delete it.
        Files.write(stale.toPath(), new byte[400]);
        String[] names = {"علی " + tag, "رضا " + tag, "سینا " + tag};
        for (int i = 0; i < names.length; i++)
            HostContacts.add(names[i], "0935" + i + "000000");
        // The call monitor is reported running, as it would be once the announcer is on.
        TestSupport.markRunning(CallMonitorService.class);
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        List<String> got = record();

        call.findViewById(R.id.btn_save_contacts).performClick();
        DownloadContactsService service = TestSupport.runNextStartedService(DownloadContactsService.class).get();
        // The first action on the foreground notification cancels the download; sending its
        // PendingIntent does what a tap would.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        await(() -> got.contains("Cancel"));
        // After cancelling, the service leaves the foreground, the status line says the contacts
        // are not updated, and the button works again.
        assertTrue(shadowOf(service).isForegroundStopped() && app().getString(R.string.contacts_update_not_ok).equals(line(call)));
        assertTrue(call.findViewById(R.id.btn_save_contacts).isEnabled());

        got.clear();
        call.findViewById(R.id.btn_save_contacts).performClick();
        TestSupport.runNextStartedService(DownloadContactsService.class);
        await(() -> app().getString(R.string.contacts_update_ok).equals(line(call)));
        // One doInBackground broadcast per contact, three here, between the pre and post
        // broadcasts.
        assertEquals(List.of("onPreExecute", "doInBackground", "doInBackground", "doInBackground", "onPostExecute"), got);
        for (String name : names)
            assertTrue(clip("Male1", name).length() >= 300 && clip("Female1", name).length() >= 300);
        assertFalse(stale.exists() || call.findViewById(R.id.btn_save_contacts).isEnabled());
        String log = TestSupport.readStore("server.log");
        // The server log must record requests made with this account's key for two different voice
        // settings.
        assertTrue(log.contains("for " + key + " (fa+m3,") && log.contains("for " + key + " (fa+f3, "));
    }

    @Test
    public void downloadRunsWithoutTheCallScreen() throws Exception {
        TestSupport.newAccount(2);
        HostContacts.add("نیما " + tag, "09350000000");
        // callContext is static; setting it to null shows the service finishes with no call screen
        // to report to.
        CallActivity.callContext = null;
        List<String> got = record();
        // Started directly with the DOWNLOAD_CONTACTS action, since nothing here clicks a button.
        Robolectric.buildService(DownloadContactsService.class, new Intent("DOWNLOAD_CONTACTS")).create().startCommand(0, 1);
        await(() -> got.contains("onPostExecute"));
        assertTrue(clip("Male1", "نیما " + tag).length() >= 300 && clip("Female1", "نیما " + tag).length() >= 300);
    }
}
