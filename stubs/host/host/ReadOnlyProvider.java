// The part that the host's read-only content providers share: they answer queries only.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

abstract class ReadOnlyProvider extends ContentProvider {

    /**
     * getType gives null and writes throw, where Android's contacts provider returns MIME types
     * and accepts inserts.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
