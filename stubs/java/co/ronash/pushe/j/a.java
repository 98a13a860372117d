// Stand-in for a Pushe internal: a new number for each PendingIntent request code and notification.
package co.ronash.pushe.j;

import java.util.concurrent.atomic.AtomicInteger;

public final class a {
    private static final AtomicInteger last = new AtomicInteger();

    private a() {
    }

    public static int a() {
        return last.incrementAndGet();
    }
}
