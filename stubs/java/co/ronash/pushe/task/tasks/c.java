// Stand-in for Pushe's notification task service, started by a notification's click, dismissal
// and buttons. Its extras are keyed by the hidden Constants literals, so it reads none and ends.
package co.ronash.pushe.task.tasks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class c extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
