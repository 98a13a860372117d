/*
 * Sets up the application: it stores a static context as early as attachBaseContext and installs
 * MultiDex. onCreate then starts Crashlytics through Fabric, loads fonts, registers Bootstrap icon
 * sets and creates a notification channel on API 26 and later. getAppContext gives that context to
 * code that has none of its own.
 */
package com.draletor.ariana;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.view.animation.AlphaAnimation;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.crashlytics.android.Crashlytics;
import com.draletor.ariana.helpers.FontHelper;

import io.fabric.sdk.android.Fabric;

public class ArianaApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Constants reads the key through this context when first loaded, which may come before onCreate.
        context = this;
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        context = getApplicationContext();
        FontHelper.getFont(this);
        TypefaceProvider.registerDefaultIconSets();
        initChannel();
    }

    protected void initChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel whose id already exists does not make a second channel, so this is
        // safe to run on every start.
        NotificationChannel mChannel = new NotificationChannel("ARIANA_NOTIFICATION_CHANNEL_ID", "متن به گفتار آریانا", importance);
        // Configure the notification channel.
        mChannel.setDescription("Ariana Notification Channel");
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Null until attachBaseContext runs.
     */
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    /**
     * A single shared animation from full opacity to 0.8 alpha.
     */
    public static final AlphaAnimation ANIMATION_PRESSED = new AlphaAnimation(1F, 0.8F);
}
