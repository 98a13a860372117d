/*
 * Checks what starting the app gives every later test: the manifest's application class serving as
 * the static app context, a font already cached, and the notification channel registered under its
 * id with its Persian name.
 */
package com.draletor.ariana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.draletor.ariana.helpers.FontHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArianaApplicationTest {

    @Test
    public void startsFromTheManifestWithFontAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class that the manifest declares, so this proves the
        // manifest names ArianaApplication.
        assertSame(ArianaApplication.class, app.getClass());
        assertSame(app, ArianaApplication.getAppContext());
        // getFont ignores its context once the font is cached, so a null context proves the cache.
        assertNotNull(FontHelper.getFont(null));
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("ARIANA_NOTIFICATION_CHANNEL_ID");
        assertEquals("متن به گفتار آریانا", channel.getName());
    }
}
