// Stand-in for a Pushe internal: the app's drawable named by a button's icon key, or 0.
package co.ronash.pushe.j;

import android.content.Context;

public final class e {
    private e() {
    }

    public static int a(Context context, String icon) {
        return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
    }
}
