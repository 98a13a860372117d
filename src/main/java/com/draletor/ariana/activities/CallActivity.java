/*
 * Settings screen for calls: its switches, radio buttons and picker store the user's choices
 * through SharedPreferencesHelper, and the main switch starts or stops CallMonitorService once
 * phone-state, contacts and call-log permissions are granted. updateViews is the refresh path
 * after resume, permission results and service changes. It decides whether the service counts as
 * enabled from two permissions plus whether the service is running, applies stored preferences to
 * the controls, and compares the voice files in the external "contacts" directory with the
 * device's contacts. Contact names are downloaded by DownloadContactsService, which reports
 * progress through four broadcasts. Their receivers are registered in onCreate and unregistered in
 * onDestroy, and the finishing broadcast runs the file comparison again.
 */
package com.draletor.ariana.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Switch;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.DownloadContactsService;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * updateViews and enableOrDisableService override ServiceActivity methods. activityName,
 * drawerResult, maleRadioButtonCall, femaleRadioButtonCall, setUpViewsCall and
 * updateBasicViewsCall are inherited members used here without being declared.
 */
public class CallActivity extends ServiceActivity {

    /**
     * onRequestPermissionsResult uses these codes to tell which request a result belongs to. The
     * service switch requests its permissions with 777.
     */
    private static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 555;
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 777;
    /**
     * Set to this activity in onCreate. Listeners, receivers and later method calls use it as
     * their Context, so it points at the most recently created instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context callContext;
    private Switch handsEnableSwitch;
    private Switch enableServiceSwitch;
    private Switch unkNumberEnableSwitchCall;
    private ImageButton img_menu_toolbar;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    private CButton btnSaveContacts;
    private CTextView tv_dl_update_contacts;
    private CTextView tv_unkNumber_description;
    private HorizontalPicker npCountRepeatContact;
    private Switch blockEnableSwitchCall;
    private CButton btn_block_list;
    /**
     * checkChangeContacts rebuilds this list, then appends the female names to it, so afterwards
     * it holds every expected file name in both voices.
     */
    private List<String> contactNamesMale;
    private List<String> contactNamesFemale;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Assigned before any listener is attached, because the click, picker and permission
        // handlers below read callContext rather than this.
        callContext = this;
        handsEnableSwitch = findViewById(R.id.handsEnableSwitchCall);
        enableServiceSwitch = findViewById(R.id.enableServiceSwitch);
        unkNumberEnableSwitchCall = findViewById(R.id.unkNumberEnableSwitchCall);
        btnSaveContacts = findViewById(R.id.btn_save_contacts);
        img_menu_toolbar = findViewById(R.id.img_menu_toolbar);
        maleRadioButton = findViewById(R.id.maleRadioButton);
        femaleRadioButton = findViewById(R.id.femaleRadioButton);
        tv_dl_update_contacts = findViewById(R.id.tv_dl_update_contacts);
        tv_unkNumber_description = findViewById(R.id.tv_unkNumber_description);
        npCountRepeatContact = findViewById(R.id.np_count_repeat_contact);
        blockEnableSwitchCall = findViewById(R.id.blockEnableSwitchCall);
        btn_block_list = findViewById(R.id.btn_call_block_list);
        btn_block_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent blockList = new Intent(CallActivity.this, CalBlockListActivity.class);
                startActivity(blockList);
            }
        });
        // The voice radio buttons pass this value to setMaleOrFemale along with the gender string,
        // so it must be set before they can fire.
        activityName = "CALL_ACTIVITY";
        setUpViewsCall(R.id.activityCallLayout);


        btnSaveContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("log", "DOWNLOAD_CONTACTS");

                // The download needs a network. Without one only a toast is shown and no service
                // is started.
                boolean isConnectToNetwork = ConnectionCheck.isConnectToNetwork(callContext);
                if (!isConnectToNetwork) {
                    CToast.setToast(callContext, "جهت دانلود نام مخاطبین نیاز به اینترنت دارید");
                } else {
                    Intent intent = new Intent(callContext, DownloadContactsService.class);
                    // DownloadContactsService is started with this action. Its progress comes back
                    // through the DL_CONTACTS_* broadcasts registered at the end of onCreate.
                    intent.setAction("DOWNLOAD_CONTACTS");
                    callContext.startService(intent);
                }

            }
        });

        enableServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // The request is answered later in onRequestPermissionsResult with code 777.
                    // When all three permissions are already granted, the check below starts the
                    // service at once.
                    PermissionHelper.requestMultiplePermissions(CallActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
                }
                if (isChecked && PermissionHelper.hasPermission(callContext, Manifest.permission.READ_PHONE_STATE) && PermissionHelper.hasPermission(callContext, Manifest.permission.READ_CONTACTS) && PermissionHelper.hasPermission(callContext, Manifest.permission.READ_CALL_LOG)) {
                    enableOrDisableService(true);
                }
                // Unchecking always stops the service, whatever the permissions. updateViews also
                // reaches this branch when it unchecks the switch because the service is not
                // running.
                if (!isChecked) {
                    enableOrDisableService(false);
                }
            }
        });

        unkNumberEnableSwitchCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Only the preference and the description text change here. CallMonitorService
                    // is not restarted.
                    SharedPreferencesHelper.setEnableUnkNumberCall(CallActivity.this, true);
                    tv_unkNumber_description.setText(getResources().getString(R.string.descReadUnknownNumberCall_2));
                } else {
                    SharedPreferencesHelper.setEnableUnkNumberCall(CallActivity.this, false);
                    tv_unkNumber_description.setText(getResources().getString(R.string.descReadUnknownNumberCall_1));
                }
            }
        });

        blockEnableSwitchCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The block-list button is usable only while blocking is on. updateViews applies
                // the same rule and additionally requires the service to be enabled.
                btn_block_list.setEnabled(isChecked);
                btn_block_list.setBackgroundResource((isChecked) ? R.drawable.shape_bg_add_block : R.drawable.shape_bg_dl_update_contacts_gray);
                SharedPreferencesHelper.setEnableBlockCall(ArianaApplication.getAppContext(), isChecked);
            }
        });

        handsEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    SharedPreferencesHelper.setEnableDetectHandsCall(CallActivity.this, true);
                } else {
                    SharedPreferencesHelper.setEnableDetectHandsCall(CallActivity.this, false);
                }

            }
        });

        // Acts only on the newly checked button. The button being unchecked in the same change
        // writes nothing, so each voice switch stores one value.
        maleRadioButtonCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // This prefix is also the one checkChangeContacts puts before each contact's
                    // MD5 when it builds the expected male file names.
                    String gender = "Male1";
                    SharedPreferencesHelper.setMaleOrFemale(ArianaApplication.getAppContext(), gender, activityName);
                }
            }
        });

        femaleRadioButtonCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String gender = "Female1";
                    SharedPreferencesHelper.setMaleOrFemale(ArianaApplication.getAppContext(), gender, activityName);
                }
            }
        });

        img_menu_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerResult.openDrawer();
            }
        });

        // Ten entries, "1" to "10". The stored count is index + 1, so tapping index 4 saves 5.
        npCountRepeatContact.setValues(new CharSequence[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        npCountRepeatContact.setSideItems(1);
        // Both the click and the selection listener store the same count, so a tap and a scroll
        // both persist the value.
        npCountRepeatContact.setOnItemClickedListener(new HorizontalPicker.OnItemClicked() {
            @Override
            public void onItemClicked(int index) {
                int countRepeatContact = index + 1;
                Log.e("log", "index_onItemClicked :: " + countRepeatContact);
                SharedPreferencesHelper.setCountPlaybackContactName(callContext, countRepeatContact);
            }
        });

        npCountRepeatContact.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                int countRepeatContact = index + 1;
                Log.e("log", "index_onItemClicked :: " + countRepeatContact);
                SharedPreferencesHelper.setCountPlaybackContactName(callContext, countRepeatContact);
            }
        });

        // رجستر کردن پلی‌بک‌ها
        registerReceiver(mDownload_onPreExecute_Receiver, new IntentFilter("DL_CONTACTS_onPreExecute"));
        // Registered for the activity's whole lifetime, not only while it is visible. They are
        // unregistered in onDestroy.
        registerReceiver(mDownload_DoInBackground_Receiver, new IntentFilter("DL_CONTACTS_doInBackground"));
        registerReceiver(mDownload_onPostExecute_Receiver, new IntentFilter("DL_CONTACTS_onPostExecute"));
        registerReceiver(mDownload_Cancel_Receiver, new IntentFilter("DL_CONTACTS_Cancel"));
    }

    // Returns the distinct display names of all contacts, or null if there are none or reading fails.
    private ArrayList<String> fetchContacts() {
        ArrayList<String> arrayListContacts = null;
        try {
            // Queries every contact with all columns. Only DISPLAY_NAME is read from each row.
            Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            ArrayList<String> contacts = null;
            if (cursor != null && cursor.getCount() > 0) {
                contacts = new ArrayList<String>();
                cursor.moveToFirst();
                // Reads every row but the last here. The last row is handled after the loop, which also
                // covers a one-row cursor where this loop never runs.
                while (!cursor.isLast()) {
                    String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    // Names that are null or already collected are skipped. Two contacts both
                    // named "Ali" yield one entry, and so one expected file per voice.
                    if (contactName != null && !contacts.contains(contactName)) contacts.add(contactName);
                    cursor.moveToNext();
                }
                if (cursor.isLast()) {
                    String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    if (contactName != null && !contacts.contains(contactName)) contacts.add(contactName);
                }
            }
            cursor.close();
            arrayListContacts = contacts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayListContacts;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so permission or service changes made elsewhere show
        // up in the controls.
        updateViews();
    }

    /**
     * Each receiver is registered for one action in onCreate. The action check inside repeats that
     * filter.
     */
    private final BroadcastReceiver mDownload_onPreExecute_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.getAction().equals("")) {
                    if (intent.getAction().equals("DL_CONTACTS_onPreExecute")) {
                        // The save button stays disabled while the service works, so this screen
                        // cannot start a second download.
                        btnSaveContacts.setEnabled(false);
                        btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
                        tv_dl_update_contacts.setVisibility(View.VISIBLE);
                        tv_dl_update_contacts.setText(getResources().getString(R.string.updating_contacts));
                        tv_dl_update_contacts.setTextColor(Color.parseColor("#5BB45B"));
                        // Fades the status text from 0 to 1 opacity over 500 ms and back, forever,
                        // until clearAnimation is called.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(500);
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        tv_dl_update_contacts.startAnimation(anim);
                    }
                }
            }
        }
    };
    private final BroadcastReceiver mDownload_DoInBackground_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.getAction().equals("")) {
                    if (intent.getAction().equals("DL_CONTACTS_doInBackground")) {
                        btnSaveContacts.setEnabled(false);
                        btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
                        // Cleared first so the pre-execute animation does not keep running under
                        // the new one.
                        tv_dl_update_contacts.clearAnimation();
                        tv_dl_update_contacts.setVisibility(View.VISIBLE);
                        tv_dl_update_contacts.setText(getResources().getString(R.string.downloading_contacts));
                        tv_dl_update_contacts.setTextColor(Color.parseColor("#5BB45B"));
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(500);
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        tv_dl_update_contacts.startAnimation(anim);
                    }
                }
            }
        }
    };
    private final BroadcastReceiver mDownload_onPostExecute_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.getAction().equals("")) {
                    if (intent.getAction().equals("DL_CONTACTS_onPostExecute")) {
                        // The outcome is not taken from the broadcast. The files on disk are
                        // compared again, which sets the button, the status text and the cached
                        // flag.
                        checkChangeContacts();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver mDownload_Cancel_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.getAction().equals("")) {
                    if (intent.getAction().equals("DL_CONTACTS_Cancel")) {
                        // Cancelling re-enables the save button and shows the red, blinking
                        // not-updated state.
                        btnSaveContacts.setEnabled(true);
                        btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts);
                        tv_dl_update_contacts.clearAnimation();
                        needUpdateContact();
                    }
                }
            }
        }
    };

    private File[] listFromFile(Context context) {
        // Lists the files in the app's external "contacts" directory. checkChangeContacts strips
        // ".mp3" from each name before comparing.
        return new File(context.getExternalFilesDir("contacts"), "").listFiles();
    }

    // Compares the cached voice files against the current contacts (male and female variant per contact).
    private void checkChangeContacts() {
        // Both lists are rebuilt on each call, so stale names from an earlier comparison are not
        // kept.
        contactNamesMale = new ArrayList<>();
        contactNamesFemale = new ArrayList<>();
        if (fetchContacts() != null) {
            for (String s : fetchContacts()) {
                String md5 = DownloadHelper.md5(s);
                // Expected file names are the gender prefix plus the name's MD5. The prefixes
                // match the gender values that the voice buttons store.
                contactNamesMale.add("Male1" + md5);
                contactNamesFemale.add("Female1" + md5);
            }
        }
        // Merges both voices into one list. Three contacts give six expected names: three "Male1…"
        // and three "Female1…".
        contactNamesMale.addAll(contactNamesFemale);
        File[] listOfFiles = listFromFile(callContext);
        List<String> _listOfFiles = new ArrayList<>();
        for (File file : listOfFiles) {
            // Every ".mp3" occurrence is removed, leaving the bare name to match the expected
            // entries.
            _listOfFiles.add(file.getName().replace(".mp3", ""));
        }
        Log.e("log", "contactNamesMale.size() :: " + contactNamesMale.size());
        Log.e("log", "_listOfFiles.size() :: " + listOfFiles.length);

        // Names are unique on both sides, so all files being expected and the counts being equal
        // means the sets are equal. With 3 contacts, 6 matching files is up to date, while 5 files
        // or a foreign file means an update is needed. With no contacts, only an empty directory
        // counts as up to date.
        if (contactNamesMale.containsAll(_listOfFiles) && contactNamesMale.size() == _listOfFiles.size()) {
            updatedContact();
            // Records whether the cached voice files cover all contacts, saved under the
            // setCachedContacts preference.
            SharedPreferencesHelper.setCachedContacts(this, true);
        } else {
            needUpdateContact();
            SharedPreferencesHelper.setCachedContacts(this, false);
        }
    }

    /**
     * Nothing is left to download, so the button is disabled and the green status text stops
     * blinking.
     */
    private void updatedContact() {
        btnSaveContacts.setEnabled(false);
        btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
        tv_dl_update_contacts.setVisibility(View.VISIBLE);
        tv_dl_update_contacts.setText(getResources().getString(R.string.contacts_update_ok));
        tv_dl_update_contacts.setTextColor(Color.parseColor("#5BB45B"));
        tv_dl_update_contacts.clearAnimation();
    }

    /**
     * Offers the download: the button is enabled and the status text turns red and blinks until
     * another state clears it.
     */
    private void needUpdateContact() {
        btnSaveContacts.setEnabled(true);
        btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts);
        tv_dl_update_contacts.setVisibility(View.VISIBLE);
        tv_dl_update_contacts.setText(getResources().getString(R.string.contacts_update_not_ok));
        tv_dl_update_contacts.setTextColor(Color.parseColor("#B45B5B"));
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        tv_dl_update_contacts.startAnimation(anim);
    }

    @Override
    protected void updateViews() {
        // Only READ_PHONE_STATE and READ_CONTACTS count here. READ_CALL_LOG is checked only when
        // the switch is turned on.
        boolean isGranted = PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE) && PermissionHelper.hasPermission(this, Manifest.permission.READ_CONTACTS);
        // Granted permissions alone are not enough. The service must actually be running for the
        // controls to show as enabled.
        boolean isEnabled = isGranted && ServiceHelper.isServiceRunning(this, CallMonitorService.class);
        // setChecked runs the switch's listener when the value changes. That listener then calls
        // enableOrDisableService with the new state.
        enableServiceSwitch.setChecked(isEnabled);

        // All dependent controls follow the service state, so they cannot be changed while it is
        // off.
        maleRadioButton.setEnabled(isEnabled);
        femaleRadioButton.setEnabled(isEnabled);
        npCountRepeatContact.setEnabled(isEnabled);
        unkNumberEnableSwitchCall.setEnabled(isEnabled);
        handsEnableSwitch.setEnabled(isEnabled);
        blockEnableSwitchCall.setEnabled(isEnabled);
        // These setChecked calls can fire the switches' listeners, which write the same stored
        // values back.
        unkNumberEnableSwitchCall.setChecked(SharedPreferencesHelper.getEnableUnkNumberCall(CallActivity.this));
        handsEnableSwitch.setChecked(SharedPreferencesHelper.getEnableDetectHandsCall(CallActivity.this));
        blockEnableSwitchCall.setChecked(SharedPreferencesHelper.getEnableBlockCall(this));
        // Set after blockEnableSwitchCall.setChecked because that switch's listener sets the
        // button from isChecked alone. This line also requires the service to be enabled.
        btn_block_list.setEnabled(isEnabled && blockEnableSwitchCall.isChecked());
        btn_block_list.setBackgroundResource((isEnabled && blockEnableSwitchCall.isChecked()) ? R.drawable.shape_bg_add_block : R.drawable.shape_bg_dl_update_contacts_gray);

        // Files are compared only while the service is enabled. Otherwise the download is disabled
        // and the status text is hidden.
        if (isEnabled) {
            checkChangeContacts();
        } else {
            btnSaveContacts.setEnabled(false);
            btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
            tv_dl_update_contacts.setVisibility(View.GONE);
            tv_dl_update_contacts.clearAnimation();
        }
        // The picker is one-based in meaning but zero-indexed. A stored count of 0 is treated as
        // not yet set.
        int countPlaybackContactName = SharedPreferencesHelper.getCountPlaybackContactName(callContext);
        if (countPlaybackContactName != 0) {
            // Reverses the picker's mapping: a stored count of 3 selects index 2. A stored 0 leaves
            // the picker as it is.
            npCountRepeatContact.setSelectedItem(countPlaybackContactName - 1);
        }

        // Called last, after this screen's own controls have been refreshed.
        updateBasicViewsCall();

    }

    @Override
    protected void enableOrDisableService(boolean enable) {
        // The desired state is saved before the service is touched, so it is stored even when no
        // intent is sent.
        SharedPreferencesHelper.setCallServiceEnable(callContext, enable);
        String action = (enable) ? CallMonitorService.ACTION_START : CallMonitorService.ACTION_STOP;
        Intent startIntent = new Intent(this, CallMonitorService.class);
        startIntent.setAction(action);
        // An intent is sent only when the running state differs from the request, so repeated
        // calls with the same value do not restart or stop the service twice.
        if (ServiceHelper.isServiceRunning(this, CallMonitorService.class) != enable) {
            startService(startIntent);
        }
        // Waits 300 ms so the service can change state before updateViews checks it. If the
        // service is still not running, updateViews unchecks the switch, whose listener calls this
        // method again with false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_CONTACT_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    CToast.setToast(this, "جهت فعال شدن از طرف شما اجازه\u200cای داده نشد");
                    enableOrDisableService(false);
                }
                // The contacts permission makes the contact download possible, so the save button
                // is re-enabled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnSaveContacts.setEnabled(true);
                    btnSaveContacts.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts);
                }
                break;
            }
            case READ_PHONE_STATE_PERMISSION_REQUEST_CODE: {
                // Only results 0 and 2 are checked. Per the switch's request these are
                // READ_PHONE_STATE and READ_CALL_LOG. READ_CONTACTS (result 1) is read back
                // through hasPermission below instead. Mixed outcomes fall through both branches
                // and leave only the updateViews refresh at the end.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[2] == PackageManager.PERMISSION_DENIED) {
                    CToast.setToast(this, "جهت فعال شدن از طرف شما اجازه\u200cای داده نشد");
                    enableOrDisableService(false);
                }
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    enableOrDisableService(PermissionHelper.hasPermission(this, Manifest.permission.READ_CONTACTS));
                    // Index 1 is the entry "2" in the picker.
                    npCountRepeatContact.setSelectedItem(1);
                }
                break;
            }
        }
        // Runs for every request code, so the controls always reflect the permissions just
        // decided.
        updateViews();
    }


    /**
     * Builds a contact download request in the given voice. The contact name is appended to a
     * fixed text prefix.
     */
    public static DownloadMediaRequest createRequestContacts(String maleOrFemale, String name) {
        // Static and without activity state, so a request can be built without an instance.
        // maleOrFemale and the name are passed to ConnectionHelper.createRequestContact, and the
        // other arguments are fixed.
        return ConnectionHelper.createRequestContact("ArianaApp_Call", maleOrFemale, "!@__+uqq\u200cq~%_+=مخاطبتماس از " + name, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // فراموش کردن پلی‌بک‌ها
        unregisterReceiver(mDownload_onPreExecute_Receiver);
        // Each receiver registered in onCreate is unregistered here. A receiver left registered
        // past destruction is reported by Android as leaked.
        unregisterReceiver(mDownload_DoInBackground_Receiver);
        unregisterReceiver(mDownload_onPostExecute_Receiver);
        unregisterReceiver(mDownload_Cancel_Receiver);
    }
}
