package com.draletor.ariana;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for the server's replies, the server's store, started services.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Clears the static state that a new process of the app would not have: the database helper
     * bound to an earlier test's database, and ButterKnife's click debounce left closed by a click
     * whose reopening task an earlier test never ran, and the widget's pause and receiver flags.
     */
    public static void freshProcess() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.draletor.ariana.helpers.DBHelper.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.draletor.ariana.receivers.MessagesWidgetProvider.class, "cacheReceiverRegistered", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.draletor.ariana.receivers.MessagesWidgetProvider.class, "isPause", false);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds; replies arrive on OkHttp's threads.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's tasks due within the next ms of simulated time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Path store() {
        return Paths.get(System.getProperty("server.store", "target/server/store"));
    }

    public static String readStore(String name) throws IOException {
        Path p = store().resolve(name);
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8).trim() : null;
    }

    public static void writeStore(String name, String value) throws IOException {
        Path p = store().resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Makes an account on the server with this credit and saves its key in the app, as
     * verification does.
     */
    public static String newAccount(int credit) throws IOException {
        String key = "test" + UUID.randomUUID().toString().replace("-", "");
        writeStore("accounts/" + key, String.valueOf(credit));
        com.draletor.ariana.helpers.SharedPreferencesHelper.setAPIKEY(app(), key);
        com.draletor.ariana.helpers.Constants.API_KEY = key;
        return key;
    }

    /**
     * Runs the service that the app last asked Android to start, as Android would.
     */
    public static <T extends Service> ServiceController<T> runNextStartedService(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertTrue("no service started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /**
     * Tells the host's ActivityManager which of the app's services run, as Android would report them.
     */
    public static void markRunning(Class<?>... services) {
        java.util.List<android.app.ActivityManager.RunningServiceInfo> list = new java.util.ArrayList<>();
        for (Class<?> service : services) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app(), service);
            list.add(info);
        }
        shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(list);
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
