// Stands in for Android's contacts provider (authority com.android.contacts): contacts, phones and
// phone lookup, kept in an in-memory SQLite database that the test or the start fills.
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

public class HostContacts extends ReadOnlyProvider {

    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final int PHONE = 3;
    private static final int LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private static HostContacts installed;
    private SQLiteDatabase db;

    /** Registers a new, empty provider with the content resolver. */
    public static void install() {
        installed = Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with one mobile number; gives the phone row's URI, as a contact pick returns it. */
    public static Uri add(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", installed.db.insert("contacts", null, contact));
        phone.put("number", number);
        phone.put("type", Phone.TYPE_MOBILE);
        phone.put("tail", tail(number));
        return ContentUris.withAppendedId(Phone.CONTENT_URI, installed.db.insert("phones", null, phone));
    }

    // The last ten digits: numbers that agree on them are the same number, with or without a
    // country or trunk prefix.
    private static String tail(String number) {
        String digits = number.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 10));
    }

    @Override
    public boolean onCreate() {
        // The data lives in memory, so each install() starts with an empty provider, unlike
        // Android's contacts, which persist.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, number TEXT, type INTEGER, tail TEXT)");
        // The views expose only the columns defined here. A projection naming any other
        // ContactsContract column makes the SQLite query fail, where Android's provider has that
        // column.
        db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name,"
                + " EXISTS (SELECT 1 FROM phones WHERE contact_id = contacts._id) AS has_phone_number FROM contacts");
        db.execSQL("CREATE VIEW phones_view AS SELECT p._id AS _id, contact_id, display_name, number AS data1, type AS data2"
                + " FROM phones p JOIN contacts c ON c._id = contact_id");
        db.execSQL("CREATE VIEW lookup_view AS SELECT c._id AS _id, display_name, number, tail"
                + " FROM phones p JOIN contacts c ON c._id = contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String where = null;
        String arg = null;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "contacts_view";
                break;
            case PHONES:
                table = "phones_view";
                break;
            case PHONE:
                table = "phones_view";
                where = "_id = ?";
                arg = uri.getLastPathSegment();
                break;
            case LOOKUP:
                table = "lookup_view";
                where = "tail = ?";
                arg = tail(uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (where != null) {
            selection = DatabaseUtils.concatenateWhere(where, selection);
            selectionArgs = selectionArgs == null ? new String[]{arg}
                    : DatabaseUtils.appendSelectionArgs(new String[]{arg}, selectionArgs);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }
}
