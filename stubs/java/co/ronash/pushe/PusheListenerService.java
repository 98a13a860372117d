// Stand-in for Pushe's PusheListenerService. FcmHandler starts it with a Pushe message's JSON in
// the extra "pushe_msg"; onMessageReceived gets that JSON and its "custom_content" object (empty
// when the message has none).
package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PusheListenerService extends Service {
    public void onMessageReceived(JSONObject message, JSONObject customContent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject message = new JSONObject(intent.getStringExtra(Pushe.MESSAGE));
            JSONObject customContent = message.optJSONObject("custom_content");
            onMessageReceived(message, customContent != null ? customContent : new JSONObject());
        } catch (JSONException e) {
            Log.e("Pushe", "Bad message", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
