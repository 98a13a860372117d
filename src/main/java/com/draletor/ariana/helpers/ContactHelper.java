package com.draletor.ariana.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks a phone number up among the device's contacts.
 */
public class ContactHelper {

    /**
     * Gives the display name of the contact that has this number, or null when none has it.
     */
    public static String getContactName(Context context, String number) {
        if (number == null || number.isEmpty())
            return null;
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(lookupUri, projection, null, null, null);
        if (cur == null)
            return null;
        try {
            return cur.moveToFirst() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }
}
