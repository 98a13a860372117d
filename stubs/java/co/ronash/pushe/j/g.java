// Stand-in for a Pushe internal: builds the notification of one message.
package co.ronash.pushe.j;

import android.app.Notification;

public abstract class g {
    public abstract Notification a() throws co.ronash.pushe.e.b.a;
}
