// Stand-in for a Pushe internal: the data of a notification task, as string pairs.
package co.ronash.pushe.j;

import java.util.HashMap;

public final class j extends HashMap<String, String> {
}
