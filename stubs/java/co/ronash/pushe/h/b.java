// Stand-in for a Pushe internal: downloads a notification image; null when that fails.
package co.ronash.pushe.h;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class b {
    private b() {
    }

    public static Bitmap a(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                return BitmapFactory.decodeStream(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
