package com.draletor.ariana.services;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import host.HostContacts;
import host.HostMedia;

/**
 * The call announcer's reaction to the phone states that Android broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMonitorServiceJobsTest {

    private CallMonitorService service;
    /**
     * A random number from 100000 to 999999, so each run's contact names, phone numbers and
     * md5-named clip files differ from those of earlier runs.
     */
    private final String tail = String.valueOf(100000 + new Random().nextInt(900000));

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostMedia.install();
        HostContacts.install();
        // Static fields outlive a single test in the same JVM, so the shared player field is set
        // to null before getMediaPlayer is called and the service is built.
        ReflectionHelpers.setStaticField(Constants.class, "mediaPlayer", null);
        Constants.getMediaPlayer();
        // Runs onCreate and then onStartCommand with ACTION_START and startId 1, so the monitor is
        // started before any phone state is sent.
        service = Robolectric.buildService(CallMonitorService.class, new Intent(CallMonitorService.ACTION_START))
                .create().startCommand(0, 1).get();
    }

    /**
     * Sends the broadcast that a telephony state change produces, then idles the main looper so
     * the receivers have run before the test checks anything.
     */
    static void phoneState(String state, String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the lines of server.log that contain " for <key> ", such as the "spoke ... for <key>
     * (" line asserted below. A missing log counts as zero.
     */
    static long spoken(String key) throws Exception {
        String log = TestSupport.readStore("server.log");
        return log == null ? 0 : log.lines().filter(l -> l.contains(" for " + key + " ")).count();
    }

    private MediaPlayer rawPlayer() {
        // The service's private player, separate from Constants' shared one; the unknown-caller
        // test expects the raw clip on it.
        return ReflectionHelpers.getField(service, "mMediaPlayer");
    }

    @Test
    public void contactCallerHearsTheSpokenNameRepeatedThenFromTheSavedClipUntilAnswered() throws Exception {
        String key = TestSupport.newAccount(5);
        String name = "مریم " + tail;
        HostContacts.add(name, "0912" + tail + "1");
        SharedPreferencesHelper.setCountPlaybackContactName(app(), 3);
        MediaPlayer player = Constants.getMediaPlayer();

        // The call comes from +98912…1 while the contact is saved as 0912…1; the two only share
        // their last ten digits, which is all HostContacts' lookup compares.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+98912" + tail + "1");
        await(() -> player.isPlaying() && shadowOf(player).getOnCompletionListener() != null);
        assertTrue(TestSupport.readStore("server.log").contains("spoke ArianaApp_Call for " + key + " (fa+f3,"));
        // The spoken name is expected to be saved under the contacts files folder as Female1 plus
        // the md5 of the name plus .mp3.
        File clip = new File(app().getExternalFilesDir("contacts"), "Female1" + DownloadHelper.md5(name) + ".mp3");
        assertTrue(clip.length() >= 300);

        int length = player.getDuration();
        // The count is 3, so after two and a half clip lengths the third play is running, and one
        // more length ends it.
        idle(2L * length + length / 2);
        assertTrue("third play", player.isPlaying());
        idle(length);
        assertFalse(player.isPlaying());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // A second call from the same contact must play the saved file (checked by its data
        // source) and send no new speech request, so spoken stays at 1. Going OFFHOOK stops it.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0912" + tail + "1");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(clip.getPath()), shadowOf(player).getDataSource());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertFalse(player.isPlaying());
        assertEquals(1, spoken(key));
    }

    @Test
    public void unknownCallerHearsTheRawClipOrTheNumberAndABlockedOneNothing() throws Exception {
        String key = TestSupport.newAccount(5);
        SharedPreferencesHelper.setMaleOrFemale(app(), "Male1", "CALL_ACTIVITY");
        // The unknown-number setting has not been turned on yet, so the service's own player gets
        // the raw resource clip and IDLE stops it.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0912" + tail + "2");
        assertTrue(rawPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(app(), Uri.parse("android.resource://com.draletor.ariana/" + R.raw.m2db712ec)),
                shadowOf(rawPlayer()).getDataSource());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(rawPlayer().isPlaying());

        SharedPreferencesHelper.setEnableUnkNumberCall(app(), true);
        SharedPreferencesHelper.setCountPlaybackContactName(app(), 1);
        MediaPlayer player = Constants.getMediaPlayer();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+98912" + tail + "2");
        await(player::isPlaying);
        // The spoken text holds the caller number rewritten from +98912…2 to 0912…2.
        assertTrue(TestSupport.readStore("server.log").contains("for " + key + " (fa+m3, ")
                && TestSupport.readStore("server.log").contains(": تماس از 0912" + tail + "2."));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        SharedPreferencesHelper.setCountPlaybackContactName(app(), 2);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+98912" + tail + "2");
        await(player::isPlaying);
        // The second call from the number reuses the clip, so no second speech line appears. Still
        // playing after 1.5 lengths shows the new count of 2 is read at call time.
        assertEquals("the saved clip", 1, spoken(key));
        idle(player.getDuration() * 3L / 2);
        assertTrue("the count set now", player.isPlaying());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        SharedPreferencesHelper.setEnableBlockCall(app(), true);
        DBHelper.getInstance(app()).newCallBlock("0912" + tail + "3", "x");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+98912" + tail + "3");
        // Gives background work time to start a play before the looper is idled, so a blocked call
        // that wrongly played would show here.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(1, spoken(key));
    }

    @Test
    public void aSavedClipThatCannotBePreparedIsNotStarted() throws Exception {
        String name = "نادر " + tail;
        HostContacts.add(name, "0912" + tail + "4");
        // The clip file is 400 zero bytes. HostMedia's scan finds no MP3 frame in it, so the
        // shadow player cannot read it and must stay IDLE rather than start.
        Files.write(new File(app().getExternalFilesDir("contacts"), "Female1" + DownloadHelper.md5(name) + ".mp3").toPath(), new byte[400]);
        MediaPlayer player = Constants.getMediaPlayer();
        // EMULATE makes calls made in the wrong player state act as on a device instead of
        // throwing.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0912" + tail + "4");
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }
}
