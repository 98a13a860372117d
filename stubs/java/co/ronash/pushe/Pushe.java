// Stand-in for the Pushe push library's entry point (co.ronash.pushe). No Pushe server: a Pushe
// message is an FCM data message whose key "pushe_msg" holds the message JSON (see FcmHandler).
// Whether Pushe shows notifications is kept in the preferences file "pushe".
package co.ronash.pushe;

import android.content.Context;
import android.content.SharedPreferences;

public final class Pushe {
    static final String MESSAGE = "pushe_msg";
    static final String NOTIFICATIONS = "notifications";

    private Pushe() {
    }

    public static void initialize(Context context, boolean notificationsOn) {
        prefs(context).edit().putBoolean(NOTIFICATIONS, notificationsOn).apply();
    }

    public static void setNotificationOff(Context context) {
        prefs(context).edit().putBoolean(NOTIFICATIONS, false).apply();
    }

    public static FcmHandler getFcmHandler(Context context) {
        return new FcmHandler(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushe", Context.MODE_PRIVATE);
    }
}
