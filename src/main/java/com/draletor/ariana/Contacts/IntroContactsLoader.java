/*
 * Queries the phone numbers of contacts whose display name matches a filter and delivers them to
 * an IntroContactsListAdapter. onPreExecute shows the loading text on txtProgress, doInBackground
 * runs the query with the first filter argument, and onPostExecute writes the count and passes the
 * list to the adapter. The constructor does not set the public txtProgress, so it must be assigned
 * before execute. readContacts is static and is also called directly, on the calling thread, by
 * the contact picker.
 */
package com.draletor.ariana.Contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.adapter.IntroContactsListAdapter;

import java.util.ArrayList;

/**
 * Reads the phone numbers of the contacts whose name contains the filter, off the main thread,
 * and hands them to the adapter.
 */
public class IntroContactsLoader extends AsyncTask<String, Void, ArrayList<Contact>> {

    public TextView txtProgress;
    private ContentResolver contentResolver;
    private IntroContactsListAdapter adapter;

    public IntroContactsLoader(Context context, IntroContactsListAdapter adapter) {
        this.contentResolver = context.getContentResolver();
        this.adapter = adapter;
    }

    /**
     * Sorted by name. A reading error (such as a missing READ_CONTACTS) gives the rows read so far.
     */
    public static ArrayList<Contact> readContacts(ContentResolver resolver, String filter) {
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            // The filter is wrapped in % wildcards for LIKE, so "ali" becomes "%ali%" and an empty
            // filter matches every non-null name.
            Cursor cursor = resolver.query(Phone.CONTENT_URI,
                    new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                    Phone.DISPLAY_NAME + " LIKE ?", new String[]{"%" + filter + "%"},
                    Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by index in projection order: 0 is the id, 1 the name and 2
                    // the number.
                    contacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    @Override
    protected void onPreExecute() {
        txtProgress.setVisibility(View.VISIBLE);
        txtProgress.setText(R.string.pages_contacts_loading);
    }

    @Override
    protected ArrayList<Contact> doInBackground(String... filters) {
        return readContacts(contentResolver, filters[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contacts) {
        txtProgress.setText(txtProgress.getContext().getString(R.string.pages_contacts_loaded, contacts.size()));
        adapter.addContacts(contacts);
    }
}
