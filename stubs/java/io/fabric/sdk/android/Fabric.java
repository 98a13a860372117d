// Stand-in for Fabric (io.fabric.sdk.android): starts crash-reporting kits. No such service here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
