package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.HostMedia;

/**
 * The app against the server stand-in: the dashboard's credit and one speech request.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostMedia.install();
    }

    /**
     * Waits through await until the remaining-credit value becomes visible, because the value is
     * filled in later than setup, and only then reads its text.
     */
    private static String credit(MainActivity main) {
        TextView value = main.findViewById(R.id.tv_value_remaining_credit);
        await(() -> value.getVisibility() == android.view.View.VISIBLE);
        return value.getText().toString();
    }

    @Test
    public void dashboardShowsTheCreditOfTheSavedKey() throws Exception {
        // An unknown key makes the dashboard show " - " in place of a number, with an "API_KEY
        // invalid" toast.
        SharedPreferencesHelper.setAPIKEY(app(), "unknown");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(" - ", credit(main));
        assertEquals("API_KEY invalid", ShadowToast.getTextOfLatestToast());

        // A second MainActivity is built so it fetches the credit again; 37 credits show as "37"
        // followed by the word for messages.
        TestSupport.newAccount(37);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("37 پیام", credit(main));
    }

    /**
     * Types the text into the custom-text field and taps play, as a user would, and returns the
     * screen.
     */
    private static CustomTextActivity speak(String text) {
        CustomTextActivity screen = Robolectric.buildActivity(CustomTextActivity.class).setup().get();
        ((BootstrapEditText) screen.findViewById(R.id.customEditText)).setText(text);
        screen.findViewById(R.id.playC).performClick();
        return screen;
    }

    @Test
    public void speechIsPlayedWithCreditAndRefusedWithout() throws Exception {
        // With exactly one credit the first request plays, leaves one saved file of at least 300
        // bytes under CText, and brings the stored balance from 1 down to "0".
        String key = TestSupport.newAccount(1);
        speak("سلام دنیا");
        await(() -> Constants.getMediaPlayer().isPlaying());
        File[] saved = app().getExternalFilesDir("CText").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() >= 300);
        assertEquals("0", TestSupport.readStore("accounts/" + key));

        // The second request runs with zero credit and must end in the toast that asks the user to
        // check their credit.
        Constants.getMediaPlayer().pause();
        speak("متن دیگر");
        await(() -> "لطفاً اعتبار خود را چک کنید".equals(ShadowToast.getTextOfLatestToast()));
    }
}
