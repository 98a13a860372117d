// Stand-in for Firebase JobDispatcher's Trigger. The window is not kept: jobs run at once.
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
