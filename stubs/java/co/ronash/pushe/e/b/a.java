// Stand-in for a Pushe internal: a notification could not be built.
package co.ronash.pushe.e.b;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
