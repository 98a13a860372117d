// Stand-in for Pushe's FCM handler. A data message is Pushe's when it has the key "pushe_msg",
// whose value is the message JSON. The handler starts the app's PusheListenerService (the service
// declared for com.google.android.c2dm.intent.RECEIVE) with that JSON in the extra "pushe_msg".
// When Pushe's notifications are on and the JSON has a "title", it also posts a notification.
// Message JSON keys: title, content, ticker, big_title, big_content, summary, image (big picture
// URL), big_icon, icon (large icon URL), custom_view (background image URL), notif_icon (drawable
// name), use_pushe_icon, led_color, led_on, led_off, sound_url, ongoing, priority (-2..1),
// channel_id, message_id, action, custom_content (object), buttons (array of objects with btn_icon,
// btn_action, btn_url, btn_content).
package co.ronash.pushe;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import co.ronash.pushe.a.a_2;
import co.ronash.pushe.g.a.n;
import co.ronash.pushe.j.a;
import co.ronash.pushe.j.h;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FcmHandler {
    private final Context context;

    FcmHandler(Context context) {
        this.context = context;
    }

    public boolean onMessageReceived(RemoteMessage remoteMessage) {
        String raw = remoteMessage.getData().get(Pushe.MESSAGE);
        if (raw == null)
            return false;
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0))
            context.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                    .putExtra(Pushe.MESSAGE, raw));
        try {
            JSONObject json = new JSONObject(raw);
            if (Pushe.prefs(context).getBoolean(Pushe.NOTIFICATIONS, false) && json.has("title")) {
                int id = a.a();
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(id, new h(context, message(json), id).a());
            }
        } catch (JSONException | co.ronash.pushe.e.b.a e) {
            Log.e("Pushe", "No notification", e);
        }
        return true;
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }

    private static n message(JSONObject json) {
        n message = new n();
        message.g = new a_2(json.optString("action"));
        message.a_3 = json.optString("message_id");
        message.B = json.optString("channel_id");
        message.w = json.optString("custom_view");
        message.b_3 = json.optString("title");
        message.c_3 = json.optString("content");
        message.s = json.optString("ticker");
        message.i = json.optString("image");
        message.d = json.optString("big_title");
        message.f = json.optString("summary");
        message.l = json.optString("big_icon");
        message.e = json.optString("big_content");
        message.k = json.optString("icon");
        message.m = json.optBoolean("use_pushe_icon");
        message.x = json.optString("notif_icon");
        message.n_2 = json.optInt("led_color");
        message.o = json.optInt("led_on");
        message.p = json.optInt("led_off");
        message.t = json.optString("sound_url");
        message.y = json.optBoolean("ongoing");
        message.h_2 = json.optInt("priority");
        List<n.a> actions = new ArrayList<>();
        JSONArray buttons = json.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            n.a action = new n.a();
            action.c = button.optString("btn_icon");
            action.a = new a_2(button.optString("btn_action"));
            action.e = button.optString("btn_url");
            action.b = button.optString("btn_content");
            actions.add(action);
        }
        message.q = actions;
        return message;
    }
}
