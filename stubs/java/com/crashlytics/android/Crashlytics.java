// Stand-in for Crashlytics, a crash-reporting Fabric kit. It reports nothing here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
