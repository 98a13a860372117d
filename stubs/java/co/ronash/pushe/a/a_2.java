// Stand-in for a Pushe internal: the action a notification or one of its buttons performs, by name.
package co.ronash.pushe.a;

public final class a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }
}
