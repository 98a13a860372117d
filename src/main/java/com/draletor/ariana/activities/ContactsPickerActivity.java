/*
 * Lets the user check several phone contacts in a list that can be narrowed by name, and returns
 * the checked ones to the caller. onCreate reads every number once, on the main thread, into
 * allContacts. filter rebuilds shownContacts, the adapter's backing list, from it and re-applies
 * checks from selectedContacts. The click listener keeps selectedContacts in step with the
 * ListView's check states, which belong to positions and so are cleared on every filter.
 */
package com.draletor.ariana.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draletor.ariana.Contacts.Contact;
import com.draletor.ariana.Contacts.IntroContactsLoader;
import com.draletor.ariana.R;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.helpers.FontHelper;

import java.util.ArrayList;

/**
 * Multi-select contact picker of the block lists. Done returns the checked contacts as a
 * Parcelable list under "SelectedContacts"; the checks survive changes of the name filter.
 */
public class ContactsPickerActivity extends AppCompatActivity {

    ListView contactsChooser;
    /**
     * Every contact read at start-up; filter always searches this list, never the shown one.
     */
    private ArrayList<Contact> allContacts;
    private final ArrayList<Contact> shownContacts = new ArrayList<>();
    /**
     * Checked contacts across filters, in the order they were checked. Contact does not override
     * equals, so remove and contains match the same objects from allContacts.
     */
    private final ArrayList<Contact> selectedContacts = new ArrayList<>();
    private ArrayAdapter<Contact> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_picker);
        contactsChooser = findViewById(R.id.lst_contacts_chooser);
        CButton btnDone = findViewById(R.id.btn_done);
        CButton btnCancel = findViewById(R.id.btn_cancel);
        EditText txtFilter = findViewById(R.id.txt_filter);
        TextView txtLoadInfo = findViewById(R.id.txt_load_progress);

        FontHelper.applyDefaultFont(txtFilter);

        // An empty filter reads every numbered contact; the query runs on the main thread, so a
        // large address book delays the screen.
        allContacts = IntroContactsLoader.readContacts(getContentResolver(), "");
        txtLoadInfo.setText(getString(R.string.pages_contacts_loaded, allContacts.size()));

        adapter = new ArrayAdapter<>(this, R.layout.item_contact_picker, shownContacts);
        contactsChooser.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        contactsChooser.setAdapter(adapter);
        // Fills the list with every contact; it must follow setAdapter, because filter notifies
        // the adapter and sets checks on contactsChooser.
        filter("");

        contactsChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = shownContacts.get(position);
                // The contact is removed first and re-added only if its row is now checked, so it
                // appears at most once and unchecking drops it.
                selectedContacts.remove(contact);
                if (contactsChooser.isItemChecked(position)) {
                    selectedContacts.add(contact);
                }
            }
        });

        txtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("SelectedContacts", selectedContacts);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Shows the contacts whose name contains the term, ignoring case, and checks the selected ones.
     */
    private void filter(String term) {
        // Matching ignores case and blanks around the term, so " Ali " matches "Reza ali".
        term = term.toLowerCase().trim();
        shownContacts.clear();
        for (Contact contact : allContacts) {
            if (contact.name.toLowerCase().contains(term)) {
                shownContacts.add(contact);
            }
        }
        adapter.notifyDataSetChanged();
        // Old checks sit on positions that now show other contacts, so they are cleared before the
        // checks are rebuilt for the new rows.
        contactsChooser.clearChoices();
        for (int i = 0; i < shownContacts.size(); i++) {
            contactsChooser.setItemChecked(i, selectedContacts.contains(shownContacts.get(i)));
        }
    }
}
