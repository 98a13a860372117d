// Stand-in for Pushe's Constants. The first commit emptied the literals given to a(String) on
// purpose, so a returns its argument unchanged.
package co.ronash.pushe;

public final class Constants {
    private Constants() {
    }

    public static String a(String value) {
        return value;
    }
}
