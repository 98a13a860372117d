// Stands in for Android's SMS provider (authority sms): the inbox, content://sms/inbox, kept in an
// in-memory SQLite database that the test or the start fills.
package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class HostSms extends ReadOnlyProvider {

    private static HostSms installed;
    private SQLiteDatabase db;

    /** Registers a new, empty provider with the content resolver. */
    public static void install() {
        installed = Robolectric.setupContentProvider(HostSms.class, "sms");
    }

    /** Adds a received message; date is in milliseconds since the epoch. */
    public static void addInbox(String address, String body, long date, boolean read) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read ? 1 : 0);
        installed.db.insert("inbox", null, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, read INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/inbox".equals(uri.getPath()))
            throw new IllegalArgumentException("Unknown URI " + uri);
        return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder);
    }
}
