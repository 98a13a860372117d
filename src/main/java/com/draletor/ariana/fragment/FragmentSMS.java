/*
 * Settings screen for SMS monitoring: it stores each control's state through
 * SharedPreferencesHelper and starts or stops SMSMonitorService. onCreateView inflates and binds
 * the layout and must run first, since it sets the context the other methods use. updateViews
 * rebuilds the controls from the stored preferences and the granted permissions. It runs on each
 * resume, after each permission result, and 300 ms after each call to enableOrDisableServiceF.
 * Toggling the main switch asks for RECEIVE_SMS and READ_CONTACTS as needed, then either applies
 * the change at once or leaves it to onRequestPermissionsResult.
 */
package com.draletor.ariana.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.activities.SMSBlockListActivity;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.FontHelper;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.receivers.IncomingSMSReceiver;
import com.draletor.ariana.services.SMSMonitorService;

public class FragmentSMS extends ServiceFragment {

    View view;
    /**
     * Host activity, set in onCreateView; updateViews and enableOrDisableServiceF read it, so they
     * must not run before the view is created.
     */
    private Context context;
    /**
     * Request codes that let onRequestPermissionsResult tell the two-permission request from the
     * contacts-only one.
     */
    private static final int RECEIVE_SMS_PERMISSION_REQUEST_CODE = 444;
    private static final int READ_CONTACT_PERMISSION_REQUEST_CODE = 555;

    @BindView(R.id.unkNumberRadioGroup)
    RadioGroup unkNumberRadioGroup;

    @BindView(R.id.notReadRadioButton)
    RadioButton notReadRadioButton;

    @BindView(R.id.unkReadRadioButton)
    RadioButton unkReadRadioButton;

    @BindView(R.id.numReadRadioButton)
    RadioButton numReadRadioButton;

    @BindView(R.id.enableServiceSwitch)
    Switch enableServiceSwitch;

    @BindView(R.id.handsEnableSwitchSms)
    Switch handsEnableSwitchSms;

    @BindView(R.id.tv_unkNumber_description)
    CTextView tv_unkNumber_description;

    @BindView(R.id.blockEnableSwitchSms)
    Switch blockEnableSwitchSms;

    @BindView(R.id.onlyNameEnableSwitchSms)
    Switch onlyNameEnableSwitchSms;

    @BindView(R.id.btn_block_list)
    CButton btn_block_list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sms, container, false);
        activityName = "SMS_ACTIVITY_NAME";
        ButterKnife.bind(this, view);
        FontHelper.applyDefaultFont(view.findViewById(R.id.fragmentSMSLayout));

        context = getActivity();

        // The three buttons map onto two stored flags. notRead gives NotUnk true and Unk false,
        // numRead gives Unk true and NotUnk false, and unkRead leaves both false. updateViews
        // reads the same pair back, so the three states round-trip.
        unkNumberRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.notReadRadioButton) {
                    SharedPreferencesHelper.setEnableNotUnkNumberSMS(context, true);
                    SharedPreferencesHelper.setEnableUnkNumberSMS(context, false);
                } else {
                    SharedPreferencesHelper.setEnableUnkNumberSMS(context, checkedId == R.id.numReadRadioButton);
                    SharedPreferencesHelper.setEnableNotUnkNumberSMS(context, false);
                }

                // The description is picked by the same id; an id outside the three leaves the
                // text unchanged.
                if (checkedId == R.id.notReadRadioButton)
                    tv_unkNumber_description.setText(getResources().getString(R.string.descReadUnknownNumberSMS_1));
                else if (checkedId == R.id.unkReadRadioButton)
                    tv_unkNumber_description.setText(getResources().getString(R.string.descReadUnknownNumberSMS_2));
                else if (checkedId == R.id.numReadRadioButton)
                    tv_unkNumber_description.setText(getResources().getString(R.string.descReadUnknownNumberSMS_3));
            }
        });

        btn_block_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SMSBlockListActivity.class));
            }
        });

        return view;
    }

    @Override
    public void updateViews() {

        // The service counts as enabled only when the stored flag is on and both permissions are
        // granted. For example, a stored true with READ_CONTACTS revoked yields false, so the
        // switch shows off and the controls below are disabled.
        boolean isEnable = SharedPreferencesHelper.smsServiceEnable(context)
                && PermissionHelper.hasPermission(context, Manifest.permission.RECEIVE_SMS)
                && PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS) ;
        // setChecked fires the bound listener only when the state changes, so this can call
        // smsServiceEnable. In the revoked-contacts example, with RECEIVE_SMS still granted, that
        // stores false and stops the service.
        enableServiceSwitch.setChecked(isEnable);

        // Checking a radio button runs the group listener from onCreateView, which writes back the
        // same flag values that were just read.
        if (SharedPreferencesHelper.getEnableNotUnkNumberSMS(context))
            notReadRadioButton.setChecked(true);
        else if (SharedPreferencesHelper.getEnableUnkNumberSMS(context))
            numReadRadioButton.setChecked(true);
        else
            unkReadRadioButton.setChecked(true);

        onlyNameEnableSwitchSms.setChecked(SharedPreferencesHelper.getEnableDetectOnlyNameSms(context));

        handsEnableSwitchSms.setChecked(SharedPreferencesHelper.getEnableDetectHandsSms(context));

        blockEnableSwitchSms.setChecked(SharedPreferencesHelper.getEnableBlockSms(context));

        notReadRadioButton.setEnabled(isEnable);
        unkReadRadioButton.setEnabled(isEnable);
        numReadRadioButton.setEnabled(isEnable);

        onlyNameEnableSwitchSms.setEnabled(isEnable);
        handsEnableSwitchSms.setEnabled(isEnable);

        // These controls are fields inherited from ServiceFragment; they are enabled and disabled
        // together with this screen's own controls.
        maleRadioButton.setEnabled(isEnable);
        femaleRadioButton.setEnabled(isEnable);
        punctuationEnableSwitch.setEnabled(isEnable);
        highSpeedRadioButton.setEnabled(isEnable);
        mediumSpeedRadioButton.setEnabled(isEnable);
        lowSpeedRadioButton.setEnabled(isEnable);

        blockEnableSwitchSms.setEnabled(isEnable);

        // The block-list button needs both the service and blocking on, and its background uses
        // the gray drawable under the same condition.
        btn_block_list.setEnabled(isEnable && blockEnableSwitchSms.isChecked());

        btn_block_list.setBackgroundResource(isEnable && blockEnableSwitchSms.isChecked() ? R.drawable.shape_bg_add_block : R.drawable.shape_bg_dl_update_contacts_gray);

        updateBasicViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        IncomingSMSReceiver.flagReceivedSMS = "SMSPage";
    }

    @OnCheckedChanged(R.id.handsEnableSwitchSms)
    public void smsHandsEnableSwitch(CompoundButton button, boolean value) {

        // Stores the switch state as is; both branches amount to passing value. The application
        // context is used here, not the fragment's context field.
        if (value)
            SharedPreferencesHelper.setEnableDetectHandsSms(ArianaApplication.getAppContext(), true);
        else
            SharedPreferencesHelper.setEnableDetectHandsSms(ArianaApplication.getAppContext(), false);
    }

    @OnCheckedChanged(R.id.onlyNameEnableSwitchSms)
    public void onlyNameEnableSwitchSms(CompoundButton button, boolean value) {

        if (value)
            SharedPreferencesHelper.setEnableDetectOnlyNameSms(ArianaApplication.getAppContext(), true);
        else
            SharedPreferencesHelper.setEnableDetectOnlyNameSms(ArianaApplication.getAppContext(), false);
    }

    @OnCheckedChanged(R.id.blockEnableSwitchSms)
    public void blockSmsSwitch(CompoundButton button, boolean value) {

        // The button follows this switch alone here; the service-enabled condition is applied
        // again the next time updateViews runs.
        btn_block_list.setEnabled(value);
        btn_block_list.setBackgroundResource(value ? R.drawable.shape_bg_add_block : R.drawable.shape_bg_dl_update_contacts_gray);
        SharedPreferencesHelper.setEnableBlockSms(ArianaApplication.getAppContext(), value);

    }

    /**
     * One request at a time: a second one while the first is shown is cancelled. RECEIVE_SMS is
     * asked together with READ_CONTACTS, and its answer comes first in the result.
     */
    @OnCheckedChanged(R.id.enableServiceSwitch)
    public void smsServiceEnable(CompoundButton button, boolean value) {

        if (value){
           if(ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(),Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
               requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS}, RECEIVE_SMS_PERMISSION_REQUEST_CODE);

           else if(ActivityCompat.checkSelfPermission(ArianaApplication.getAppContext(),Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
               requestPermissions(new String[]{Manifest.permission.READ_CONTACTS} , READ_CONTACT_PERMISSION_REQUEST_CODE);
      }

        // With RECEIVE_SMS already granted, the change takes effect now, even while a
        // contacts-only request is pending; without it nothing is applied here and
        // onRequestPermissionsResult decides. Example: turning on with RECEIVE_SMS granted and
        // READ_CONTACTS missing starts the service and shows the contacts request, and a denial
        // there turns it off again.
        if (value && PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.RECEIVE_SMS))
            enableOrDisableServiceF(true);
        // Turning off also requires RECEIVE_SMS to be granted; otherwise the stored flag is left
        // as it was.
        if (!value && PermissionHelper.hasPermission(ArianaApplication.getAppContext(), Manifest.permission.RECEIVE_SMS))
            enableOrDisableServiceF(false);
    }

    /**
     * Only grantResults[0] is checked: the first permission of each request decides. An empty
     * result, as when the dialog is dismissed, changes nothing but still refreshes the views.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        switch (requestCode){
            case RECEIVE_SMS_PERMISSION_REQUEST_CODE :
                // A denial shows a toast and stores the service as disabled, which also stops it
                // if it is running.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    CToast.setToast(getActivity(),"جهت فعال شدن از طرف شما اجازه‌ای داده نشد");
                    enableOrDisableServiceF(false);
                    Log.e("log" , "RECEIVE_SMS_DENY");
                }
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    enableOrDisableServiceF(true);
                    Log.e("log" , "RECEIVE_SMS_GRANTED");
                }
                break;
            case READ_CONTACT_PERMISSION_REQUEST_CODE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    CToast.setToast(getActivity(),"جهت فعال شدن از طرف شما اجازه‌ای داده نشد");
                    enableOrDisableServiceF(false);
                    Log.e("log" , "READ_CONTACT_DENY");
                }
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )    {
                    enableOrDisableServiceF(true);
                    Log.e("log" , "READ_CONTACT_GRANTED");

    }
                break;
        }
        // Runs for every request code, so whatever the answer, the switch is brought back in line
        // with the stored flag and permissions.
        updateViews();
    }

    @Override
    protected void enableOrDisableServiceF(boolean value) {
        // The flag is written before the running check, so it is stored even when no intent is
        // sent.
        SharedPreferencesHelper.setSMSServiceEnable(context, value);

        String action = value ? SMSMonitorService.ACTION_START : SMSMonitorService.ACTION_STOP;

        Intent intent = new Intent(context, SMSMonitorService.class);
        intent.setAction(action);

        boolean isRunning = ServiceHelper.isServiceRunning(context, SMSMonitorService.class);


        // An intent goes out only when the running state differs from the request. Value true with
        // the service stopped sends ACTION_START, while value true with it already running sends
        // nothing. ACTION_STOP is also delivered through startService.
        if (isRunning != value)
            context.startService(intent);


        // The refresh is posted on the calling thread's Looper 300 ms later rather than run at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        }, 300L);
    }

}
