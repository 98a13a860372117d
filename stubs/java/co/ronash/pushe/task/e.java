// Stand-in for a Pushe internal: the Intent that starts one of Pushe's task services with the
// task's data as String extras.
package co.ronash.pushe.task;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.j.j;

import java.util.Map;

public final class e {
    private final Context context;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public Intent a(Class<?> task, j data) {
        Intent intent = new Intent(context, task);
        for (Map.Entry<String, String> entry : data.entrySet())
            intent.putExtra(entry.getKey(), entry.getValue());
        return intent;
    }
}
