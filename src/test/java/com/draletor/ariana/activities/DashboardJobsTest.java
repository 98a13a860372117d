/*
 * Tests MainActivity's dashboard in three parts: the state, speed and voice labels it builds from
 * stored settings, the update banner driven by a version entry in the test store, and exit by
 * pressing back twice. Each test starts a fresh process and creates an account first, because
 * without an account key the dashboard finishes and opens registration. Clicks are followed by
 * await so background work can finish before started activities or toasts are read.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.helpers.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The dashboard: each feature's state and voice, and the update check with its download buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started activity, or null when the click started none. The offline checks
     * rely on that null.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        await(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsEachFeaturesStateAndVoiceFromTheSettings() throws Exception {
        TestSupport.newAccount(1);
        SharedPreferencesHelper.setSMSServiceEnable(app(), true);
        SharedPreferencesHelper.setCallServiceEnable(app(), false);
        SharedPreferencesHelper.setClipboardServiceEnable(app(), true);
        // Only the custom text speed and two voices are set. The call and custom text screens keep
        // their default voice, whose label differs from Male1's.
        SharedPreferencesHelper.setSpeed(app(), "8", "CUSTOM_TEXT_ACTIVITY_NAME");
        SharedPreferencesHelper.setMaleOrFemale(app(), "Male1", "SMS_ACTIVITY_NAME");
        SharedPreferencesHelper.setMaleOrFemale(app(), "Male1", "CLIPBOARD_ACTIVITY_NAME");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("فعال", text(main, R.id.main_state_service_sms));
        assertEquals("غیرفعال", text(main, R.id.main_state_service_call));
        assertEquals("فعال", text(main, R.id.main_state_service_clipboard));
        assertEquals("سریع", text(main, R.id.main_speed_service_custom_text));
        assertEquals("مرد", text(main, R.id.main_gender_sms));
        assertEquals("زن", text(main, R.id.main_gender_call));
        assertEquals("مرد", text(main, R.id.main_gender_clipboard));
        assertEquals("زن", text(main, R.id.main_gender_custom_text));
    }

    @Test
    public void updateCheckShowsTheBannerWhoseButtonsOpenTheLinks() throws Exception {
        TestSupport.newAccount(1);
        // This store entry makes the update check report a newer version. The finally block
        // deletes it so later tests never see it.
        TestSupport.writeStore("version", "1.0.7 d");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            View banner = main.findViewById(R.id.rl_check_new_version);
            // The check runs in the background, so the test waits for the banner and then reads
            // the link it saved.
            await(() -> banner.getVisibility() == View.VISIBLE);
            String link = SharedPreferencesHelper.getLinkNewVersion(app());
            assertEquals("https://www.downloads.example/dl/app.apk", link);
            assertTrue(SharedPreferencesHelper.getFirstCheckForUpdate(app()));

            // Each download button opens the saved link with ACTION_VIEW.
            Intent bazaar = click(main, R.id.tv_download_new_version_bazar);
            assertEquals(Intent.ACTION_VIEW, bazaar.getAction());
            assertEquals(link, bazaar.getDataString());
            Intent direct = click(main, R.id.tv_download_new_version_dargah);
            assertEquals(Intent.ACTION_VIEW, direct.getAction());
            assertEquals("https://www.downloads.example/dl/app.apk", direct.getDataString());

            // With no active network, neither button starts an activity. Each shows the
            // connect-to-download toast instead, two toasts in all.
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ShadowToast.reset();
            assertNull(click(main, R.id.tv_download_new_version_bazar));
            assertNull(click(main, R.id.tv_download_new_version_dargah));
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("جهت دانلود به اینترنت متصل شوید", ShadowToast.getTextOfLatestToast());

            // The server now has the app's own version: the next check answers "no".
            Files.delete(TestSupport.store().resolve("version"));
            // The flag is cleared before pause and resume, so the check runs again on resume. That
            // check must end with the banner gone.
            SharedPreferencesHelper.setFirstCheckForUpdate(app(), false);
            controller.pause().resume();
            await(() -> banner.getVisibility() == View.GONE);
        } finally {
            Files.deleteIfExists(TestSupport.store().resolve("version"));
        }
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        TestSupport.newAccount(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the exit hint. After 2.1 s that hint has expired, so the next
        // press only warns again, and a press right after it finishes the activity.
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("جهت خروج"));
        idle(2100);
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
