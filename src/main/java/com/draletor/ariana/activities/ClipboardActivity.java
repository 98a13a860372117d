/*
 * Shows and changes the settings of the clipboard monitoring service. One switch starts or stops
 * ClipboardMonitorService. Another turns immediate play on or off. The voice, speed and
 * punctuation controls inherited from ServiceActivity are usable only when both allow it.
 * updateViews is the common refresh path: it reads the live running state through ServiceHelper
 * and the stored preference through SharedPreferencesHelper. The switch handlers store the
 * preference, then either toggle controls directly or send a start or stop intent followed by a
 * delayed refresh.
 */
package com.draletor.ariana.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.ClipboardMonitorService;

public class ClipboardActivity extends ServiceActivity {
    /**
     * These three fields are filled by ClipboardActivity_ViewBinding, which also routes their
     * checked-change events to the handlers below.
     */
    @BindView(R.id.immediatePlaySwitch)
    Switch immediatePlaySwitch;
    @BindView(R.id.enableServiceSwitch)
    Switch enableServiceSwitch;
    @BindView(R.id.immediatePlayTvDesc)
    CTextView immediatePlayTvDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard);
        activityName = "CLIPBOARD_ACTIVITY_NAME";
        setUpViews(R.id.activityClipboardLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes the switches follow the service's current running state
        // and the stored preference, not the state saved with the activity.
        updateViews();
    }

    @Override
    protected void updateViews() {
        boolean serviceEnabled = ServiceHelper.isServiceRunning(this, ClipboardMonitorService.class);
        boolean immediatePlayEnabled = SharedPreferencesHelper.immediatePlay(this);

        // setChecked fires the bound checked-change listener when the state actually changes, so a
        // mismatch between the switch and the service re-enters clipboardServiceEnable and from
        // there enableOrDisableService.
        enableServiceSwitch.setChecked(serviceEnabled);
        immediatePlaySwitch.setChecked(SharedPreferencesHelper.immediatePlay(this));
        immediatePlaySwitch.setEnabled(serviceEnabled);

        // With the service stopped, all six option controls are disabled whatever the preference
        // says; with it running, they follow immediate play, so running with immediatePlay false
        // leaves them disabled.
        if (!serviceEnabled){
            maleRadioButton.setEnabled(false);
            femaleRadioButton.setEnabled(false);
            punctuationEnableSwitch.setEnabled(false);
            highSpeedRadioButton.setEnabled(false);
            mediumSpeedRadioButton.setEnabled(false);
            lowSpeedRadioButton.setEnabled(false);
        } else {
            maleRadioButton.setEnabled(immediatePlayEnabled);
            femaleRadioButton.setEnabled(immediatePlayEnabled);
            punctuationEnableSwitch.setEnabled(immediatePlayEnabled);
            highSpeedRadioButton.setEnabled(immediatePlayEnabled);
            mediumSpeedRadioButton.setEnabled(immediatePlayEnabled);
            lowSpeedRadioButton.setEnabled(immediatePlayEnabled);
        }

        // The switch was just set from the preference, so this branch writes the same value back
        // and only changes the description text to match it.
        if (immediatePlaySwitch.isChecked()) {
            immediatePlayTvDesc.setText(getResources().getString(R.string.descReadUnknownNumberImmediatePlay_1));
            SharedPreferencesHelper.setImmediatePlay(this, true);

        } else {
            immediatePlayTvDesc.setText(getResources().getString(R.string.descReadUnknownNumberImmediatePlay_2));
            SharedPreferencesHelper.setImmediatePlay(this, false);

        }
        updateBasicViews();
    }

    @Override
    protected void enableOrDisableService(boolean isChecked) {
        // The preference is stored before the running check, even when no intent ends up being
        // sent.
        SharedPreferencesHelper.setClipboardServiceEnable(this, isChecked);
        String action = isChecked ? ClipboardMonitorService.ACTION_START : ClipboardMonitorService.ACTION_STOP;
        Intent intent = new Intent(this, ClipboardMonitorService.class);
        intent.setAction(action);
        // The intent is sent only when the running state differs from the request. Checking the
        // switch while the service is stopped sends ACTION_START; checking it while already
        // running sends nothing; stopping also goes through startService, as an ACTION_STOP
        // action.
        if (ServiceHelper.isServiceRunning(this, ClipboardMonitorService.class) != isChecked) {
            startService(intent);
        }
        // Give the service time to start or stop before refreshing the views
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        }, 300);
    }

    @OnCheckedChanged(R.id.enableServiceSwitch)
    public void clipboardServiceEnable(CompoundButton button, boolean isChecked) {
        enableOrDisableService(isChecked);
    }

    /**
     * Applies immediate play at once: stores it, swaps the description and enables or disables all
     * six option controls, as updateViews does while the service is running.
     */
    @OnCheckedChanged(R.id.immediatePlaySwitch)
    public void immediatePlaySwitch(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            immediatePlayTvDesc.setText(getResources().getString(R.string.descReadUnknownNumberImmediatePlay_1));
            SharedPreferencesHelper.setImmediatePlay(this, true);
            maleRadioButton.setEnabled(true);
            femaleRadioButton.setEnabled(true);
            punctuationEnableSwitch.setEnabled(true);
            highSpeedRadioButton.setEnabled(true);
            mediumSpeedRadioButton.setEnabled(true);
            lowSpeedRadioButton.setEnabled(true);
        } else {
            immediatePlayTvDesc.setText(getResources().getString(R.string.descReadUnknownNumberImmediatePlay_2));
            SharedPreferencesHelper.setImmediatePlay(this, false);
            maleRadioButton.setEnabled(false);
            femaleRadioButton.setEnabled(false);
            punctuationEnableSwitch.setEnabled(false);
            highSpeedRadioButton.setEnabled(false);
            mediumSpeedRadioButton.setEnabled(false);
            lowSpeedRadioButton.setEnabled(false);
        }
    }

    @OnClick(R.id.img_menu_toolbar)
    public void OpenDrawer() {
        drawerResult.openDrawer();
    }

}
