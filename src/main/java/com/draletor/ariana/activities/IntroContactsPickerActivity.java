/*
 * Lists contacts for picking during the intro. On creation it binds the views, attaches an adapter
 * over an empty ContactsList and starts an IntroContactsLoader that fills that adapter and reports
 * progress in a TextView. Typing in the filter box narrows the list through the adapter only,
 * without reloading. Cancel closes the screen, and the Done button starts hidden.
 */
package com.draletor.ariana.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draletor.ariana.Contacts.ContactsList;
import com.draletor.ariana.Contacts.IntroContactsLoader;
import com.draletor.ariana.R;
import com.draletor.ariana.adapter.IntroContactsListAdapter;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.helpers.FontHelper;

public class IntroContactsPickerActivity extends AppCompatActivity {

    ListView contactsChooser;
    CButton btnDone, btnCancel;
    EditText txtFilter;
    IntroContactsLoader introContactsLoader;
    TextView txtLoadInfo;
    IntroContactsListAdapter introContactsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_picker);
        contactsChooser = findViewById(R.id.lst_contacts_chooser);
        btnDone = findViewById(R.id.btn_done);
        btnCancel = findViewById(R.id.btn_cancel);
        txtFilter = findViewById(R.id.txt_filter);
        txtLoadInfo = findViewById(R.id.txt_load_progress);
        btnDone.setVisibility(View.GONE);

        FontHelper.applyDefaultFont(txtFilter);

        introContactsListAdapter = new IntroContactsListAdapter(this, new ContactsList());
        contactsChooser.setAdapter(introContactsListAdapter);
        // The load starts with an empty filter once the adapter is attached, because the loader
        // writes into that adapter.
        loadContacts("");

        txtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the adapter's current data in memory; loadContacts is not
                // called again.
                introContactsListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadContacts(String filter) {

        // A loader that is still pending or running is cancelled first, with interruption allowed;
        // any exception from cancelling is ignored.
        if (introContactsLoader != null && introContactsLoader.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                introContactsLoader.cancel(true);
            } catch (Exception e) {
            }
        }
        try {
            // A null filter becomes an empty string. Each call makes a new loader instance,
            // because an AsyncTask can be executed only once.
            String s = filter == null ? "" : filter;
            introContactsLoader = new IntroContactsLoader(this, introContactsListAdapter);
            introContactsLoader.txtProgress = txtLoadInfo;
            introContactsLoader.execute(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
