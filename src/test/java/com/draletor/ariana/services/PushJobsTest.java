/*
 * Robolectric tests that follow push messages from MyFcmService's handleIntent into the inbox: the
 * stored row, the unread count, the badge broadcast, the drawer row, the notification and the
 * inbox screen. A Pushe message is served its image by a local HTTP server and is checked in
 * Pushe's own notification; the started MyPushListener is then run to store its custom content.
 * The last test sends the boot broadcast and checks which enabled monitor services start in the
 * foreground.
 */
package com.draletor.ariana.services;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.support.v7.widget.RecyclerView;

import com.draletor.ariana.TestSupport;
import com.draletor.ariana.activities.BaseActivity;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.activities.SlidingMenuPagesActivity;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.InboxModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import co.ronash.pushe.Pushe;

/**
 * Push messages into the inbox (FCM and Pushe), Pushe's own notification, and the boot restart.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Builds the intent that FCM delivers for a topic message, with the payload as one string
     * extra.
     */
    private static Intent fcm(String key, String value) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/all").putExtra(key, value);
    }

    private static List<Notification> shown() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The drawer's list only has view holders after measure and layout. Adapter position 4 is the
     * row the tests read the unread count from.
     */
    private static String drawerInboxRow() {
        RecyclerView rows = BaseActivity.drawerResult.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 2000);
        return TestSupport.texts(rows.findViewHolderForAdapterPosition(4).itemView);
    }

    @Test
    public void fcmPayloadGoesToTheInboxBadgeScreensAndNotification() throws Exception {
        TestSupport.newAccount(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        MyFcmService service = Robolectric.buildService(MyFcmService.class).create().get();
        service.handleIntent(fcm("payload", "{\"title\":\"T1\",\"content\":\"C1\",\"timestamp\":\"1403-01-02\",\"is_background\":false}"));
        // The condition is already true, so this call is made only for the waiting that await does
        // before it checks.
        await(() -> true);

        InboxModel stored = DBHelper.getInstance(app()).getLastInbox();
        // The timestamp is stored as sent, with no parsing, so 1403-01-02 comes back unchanged.
        assertEquals("T1 C1 1403-01-02", stored.getTitle() + " " + stored.getContent() + " " + stored.getTime());
        assertEquals(1, SharedPreferencesHelper.getUnreadInbox(app()));
        Intent badge = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get();
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertTrue(drawerInboxRow().contains("1"));
        Notification note = shown().get(0);
        assertEquals("T1", note.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(SlidingMenuPagesActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_INBOX", false));

        // T2 is a background message, and T3 arrives after the API key has been cleared. Both are
        // still stored and counted (unread 3), yet the manager still holds one notification.
        service.handleIntent(fcm("payload", "{\"title\":\"T2\",\"content\":\"C2\",\"timestamp\":\"t\",\"is_background\":true}"));
        SharedPreferencesHelper.setAPIKEY(app(), "");
        service.handleIntent(fcm("payload", "{\"title\":\"T3\",\"content\":\"C3\",\"timestamp\":\"t\",\"is_background\":false}"));
        assertEquals("T3", DBHelper.getInstance(app()).getLastInbox().getTitle());
        assertEquals(3, SharedPreferencesHelper.getUnreadInbox(app()));
        assertEquals(1, shown().size());
        // Starting the inbox screen with the notification's saved intent must list the first
        // message's content.
        SlidingMenuPagesActivity inbox = Robolectric.buildActivity(SlidingMenuPagesActivity.class, open).setup().get();
        await(() -> TestSupport.texts(inbox.getWindow().getDecorView()).contains("C1"));
    }

    @Test
    public void pusheMessageReachesTheListenerAndPusheNotifies() throws Exception {
        TestSupport.newAccount(1);
        Pushe.initialize(app(), true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 takes a free port. Every path gets the 40×20 PNG, so Pushe can fetch the big
        // picture named in the message.
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        JSONObject message = new JSONObject().put("title", "PT").put("content", "PC").put("big_title", "BT")
                .put("image", "http://localhost:" + images.getAddress().getPort() + "/a.png")
                .put("buttons", new JSONArray().put(new JSONObject().put("btn_content", "Open").put("btn_action", "url")))
                .put("custom_content", new JSONObject().put("title", "ct").put("content", "cc"));
        try {
            Robolectric.buildService(MyFcmService.class).create().get().handleIntent(fcm("pushe_msg", message.toString()));
        } finally {
            // Stopped in finally, so the server is shut down even when handleIntent throws.
            images.stop(0);
        }
        Notification pushe = shown().get(0);
        assertEquals("PT", pushe.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("PC", pushe.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigPictureStyle.class.getName(), pushe.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("BT", pushe.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertNotNull(pushe.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Open", pushe.actions[0].title.toString());

        // Pushe hands the message's custom_content to MyPushListener by starting it as a service,
        // which the test runs here by hand.
        TestSupport.runNextStartedService(MyPushListener.class);
        InboxModel stored = DBHelper.getInstance(app()).getLastInbox();
        assertEquals("ct cc", stored.getTitle() + " " + stored.getContent());
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        // The stored time must be today's date in the Persian calendar as yyyy-MM-dd HH:mm:ss.
        // Calendar.MONTH counts from zero, so the first month prints as 01.
        assertTrue(stored.getTime(), stored.getTime().matches(String.format(Locale.US, "%d-%02d-%02d \\d\\d:\\d\\d:\\d\\d",
                persian.get(Calendar.YEAR), persian.get(Calendar.MONTH) + 1, persian.get(Calendar.DAY_OF_MONTH))));
        assertEquals(1, SharedPreferencesHelper.getUnreadInbox(app()));
        assertTrue(shown().stream().anyMatch(n -> "ct".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void bootStartsTheEnabledMonitorsWhosePermissionsAreHeld() {
        // Only SMS and contacts are granted, though all three monitors are enabled.
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        SharedPreferencesHelper.setSMSServiceEnable(app(), true);
        SharedPreferencesHelper.setCallServiceEnable(app(), true);
        SharedPreferencesHelper.setClipboardServiceEnable(app(), true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> true);

        // The toast names the SMS and clipboard services only.
        assertEquals("سرویس پیامک و کلیپ\u200cبورد فعال شد.", ShadowToast.getTextOfLatestToast());
        for (Class<? extends Service> started : Arrays.asList(SMSMonitorService.class, ClipboardMonitorService.class))
            assertEquals(202, shadowOf(TestSupport.runNextStartedService(started).get()).getLastForegroundNotificationId());
        // No third service was started, so the enabled call monitor stays off.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
