/*
 * Shows a list of contacts narrowed by a case-insensitive name substring, and hands the tapped
 * row's text back to the calling activity as its result. filter rebuilds filteredContactsList from
 * contactsList and refreshes the view. addContacts grows the source list and reapplies the last
 * search term. getCount, getItem and getView read only the filtered list, which the constructor
 * does not fill, so filter must run before any source contact is shown.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletor.ariana.Contacts.Contact;
import com.draletor.ariana.Contacts.ContactsList;
import com.draletor.ariana.R;

import java.util.ArrayList;

public class IntroContactsListAdapter extends BaseAdapter {

    private Activity activity;
    private ContactsList contactsList;
    /**
     * Rows actually displayed; filter clears and refills it from contactsList on each call.
     */
    private ContactsList filteredContactsList;
    /**
     * Last applied search term, lowercased and trimmed, or empty when unfiltered; addContacts
     * passes it back to filter.
     */
    private String filterContactName;
    public String selectedContacts;

    public IntroContactsListAdapter(Activity activity, ContactsList contactsList) {
        this.activity = activity;
        this.contactsList = contactsList;
        filteredContactsList = new ContactsList();
        filterContactName = "";
    }

    /**
     * The emptiness check runs before trimming, so a blank input such as "   " trims to "", which
     * every name contains, and every contact matches. Example: "  Ali " becomes "ali", which
     * matches a contact named "Alice" after lowercasing.
     */
    public void filter(String contactName) {
        filteredContactsList.contactArrayList.clear();
        if (contactName.isEmpty() || contactName.length() < 1) {
            filteredContactsList.contactArrayList.addAll(contactsList.contactArrayList);
            filterContactName = "";

        } else {
            filterContactName = contactName.toLowerCase().trim();
            for (int i = 0; i < contactsList.contactArrayList.size(); i++) {
                if (contactsList.contactArrayList.get(i).name.toLowerCase().contains(filterContactName)) {
                    filteredContactsList.addContact(contactsList.contactArrayList.get(i));
                }
            }
        }

        // Without this the list view keeps its old count and rows until it next redraws.
        notifyDataSetChanged();
    }

    /**
     * Appends to the same ContactsList object the constructor received, then re-filters so that
     * new contacts matching the current term appear.
     */
    public void addContacts(ArrayList<Contact> contacts) {
        contactsList.contactArrayList.addAll(contacts);
        filter(filterContactName);
    }

    @Override
    public int getCount() {
        return filteredContactsList.getCount();
    }

    @Override
    public Contact getItem(int position) {
        return filteredContactsList.contactArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The contact id is a string, so a non-numeric id makes Long.parseLong throw.
        return Long.parseLong(getItem(position).id);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.intro_contact_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.chkContact = view.findViewById(R.id.chk_contact);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.chkContact.setText(filteredContactsList.contactArrayList.get(position).toString());
        // The checkbox view's id becomes the contact id, which must parse as an int.
        viewHolder.chkContact.setId(Integer.parseInt(filteredContactsList.contactArrayList.get(position).id));
        // The anonymous listener needs a final reference, and it reads the text at click time, so
        // a recycled row returns its current contact.
        final ViewHolder clickedHolder = viewHolder;
        viewHolder.chkContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries the row's displayed text, which is the contact's toString(),
                // not its id.
                intent.putExtra("SelectedContacts", clickedHolder.chkContact.getText().toString());
                activity.setResult(Activity.RESULT_OK, intent); //Set result and exit
                activity.finish();
            }
        });

        return view;
    }

    public static class ViewHolder {
        TextView chkContact;
    }
}
