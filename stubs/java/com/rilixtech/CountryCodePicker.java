// Stand-in for com.rilixtech.CountryCodePicker: a text view showing "+<code>" of the chosen
// country. The default is the region of the device's locale; a click lists libphonenumber's regions.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountryCodePicker extends TextView {
    private final PhoneNumberUtil util;
    private final String defaultCode;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        util = PhoneNumberUtil.createInstance(context);
        //noinspection deprecation
        String region = context.getResources().getConfiguration().locale.getCountry();
        defaultCode = String.valueOf(util.getCountryCodeForRegion(region));
        setText("+" + defaultCode);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choose();
            }
        });
    }

    public String getDefaultCountryCode() {
        return defaultCode;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Any number is accepted and shown here, whereas the library chooses the default country when
     * no country has the given code.
     */
    public void setCountryForPhoneCode(int code) {
        select(String.valueOf(code));
    }

    private void select(String code) {
        setText("+" + code);
        if (listener != null)
            listener.onCountrySelected(new Country(code));
    }

    private void choose() {
        final List<String> regions = new ArrayList<>(new TreeSet<>(util.getSupportedRegions()));
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = new Locale("", regions.get(i)).getDisplayCountry() + " +"
                    + util.getCountryCodeForRegion(regions.get(i));
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(String.valueOf(util.getCountryCodeForRegion(regions.get(which))));
            }
        }).show();
    }

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }
}
