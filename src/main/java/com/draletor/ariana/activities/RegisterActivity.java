/*
 * Registration screen that collects a mobile number and an optional referral number, each with its
 * own country-code picker, and posts them to the server. onCreate binds views, seeds the two
 * country-code fields from the pickers' defaults and installs watchers that strip a leading zero
 * and, for the mobile field, enable the register button. The picker listeners keep those codes
 * current and switch the length cap between 10 digits for +98 and 20 otherwise. postRegister sends
 * code plus digits, and on a true reply saves both numbers to shared preferences and moves to
 * VerifyActivity, while the contact picker can fill the referral field from a chosen phone entry.
 */
package com.draletor.ariana.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.request.ModelRequestRegister;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;
import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate through RegisterActivity_ViewBinding; they are null
     * before that call.
     */
    @BindView(R.id.register_edt_mobile)
    CEditText edtMobile;
    @BindView(R.id.register_edt_referral_code)
    CEditText edtReferral;
    @BindView(R.id.register_btn_register)
    CButton btnRegister;
    @BindView(R.id.loading_view_background)
    LinearLayout loading;
    @BindView(R.id.ccp_number)
    CountryCodePicker ccpNumber;
    @BindView(R.id.ccp_referral)
    CountryCodePicker ccpReferral;
    @BindView(R.id.pickButton)
    ImageButton pickButton;

    /**
     * Application context set in onCreate, used for the permission check and for shared
     * preferences reads and writes.
     */
    private Context context;
    /**
     * Current dialling codes with a leading plus, such as "+98"; read by the mobile watcher and by
     * postRegister, and updated by the picker listeners.
     */
    private String countryCodeNumber;
    private String countryCodeReferral;
    private static final int READ_CONTACTS_REQUEST_CODE = 444;

    @OnClick(R.id.register_btn_register)
    public void onClickRegister(){
        postRegister();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, because every bound id is required and looked up in
        // the layout just set.
        ButterKnife.bind(this);

        context = ArianaApplication.getAppContext();
        // Seeds the codes before any listener is installed, e.g. a default code of 98 gives "+98",
        // so the mobile watcher compares against a real value from its first call.
        countryCodeNumber = "+" + ccpNumber.getDefaultCountryCode();
        countryCodeReferral = "+" + ccpReferral.getDefaultCountryCode();
        edtMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtReferral.setInputType(InputType.TYPE_CLASS_NUMBER);

        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = edtMobile.getText().toString();
                // setText re-enters this watcher, so each pass strips one leading zero: "00912"
                // becomes "0912" and then "912".
                if (number.startsWith("0")) {
                    number = number.replaceFirst("0", "");
                    edtMobile.setText(number);
                }
                // Exactly 10 digits enable the register button for Iran, e.g. "9121234567";
                // another country's number, of up to 20 digits, needs only one.
                if (number.length() == 10 || !countryCodeNumber.equals("+98") && number.length() > 0) {
                    btnRegister.setEnabled(true);
                    btnRegister.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts);
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        edtReferral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String referral = edtReferral.getText().toString();
                if (referral.startsWith("0")) {
                    referral = referral.replaceFirst("0", "");
                    edtReferral.setText(referral);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ccpNumber.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // Clearing the field first runs the mobile watcher with an empty string, which
                // disables the register button whatever country was chosen.
                edtMobile.setText("");
                countryCodeNumber =  "+" + selectedCountry.getPhoneCode();
                if (!countryCodeNumber.equals("+98")) {
                    edtMobile.setHint("");
                    // Replacing the filters array sets the length cap: +98 numbers are held to 10
                    // digits and others to 20.
                    edtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else {
                    edtMobile.setHint("9xxxxxxxxx");
                    edtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
            }
        });

        ccpReferral.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // The referral field gets the same clearing and length rules as the mobile field,
                // but no button depends on it.
                edtReferral.setText("");
                countryCodeReferral =  "+" + selectedCountry.getPhoneCode();
                if (!countryCodeReferral.equals("+98")) {
                    edtReferral.setHint("");
                    edtReferral.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else {
                    edtReferral.setHint("9xxxxxxxxx");
                    edtReferral.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
            }
        });
    }

    private void postRegister(){
        loading.setVisibility(View.VISIBLE);
        // A new Retrofit service is built on every call; enqueue runs the request in the
        // background and Retrofit delivers both callbacks on the main thread, where the views are
        // touched.
        ApiInterface mApiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        // Sends code plus digits, e.g. "+98" + "9121234567" = "+989121234567". An empty referral
        // field is sent empty, as it is saved.
        mApiInterface.postRegister(new ModelRequestRegister(countryCodeNumber.concat(edtMobile.getText().toString()),
                "", edtReferral.getText().toString().equals("") ? "" : countryCodeReferral.concat(edtReferral.getText().toString())))
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        loading.setVisibility(View.GONE);
                        // The body is checked for null before it is unboxed to boolean, which
                        // would otherwise throw; an unsuccessful status or a missing body shows a
                        // generic error toast.
                        if (response.body() != null && response.isSuccessful()) {
                            boolean res_register = response.body();
                            Log.e("log", "res_postRegister : " + res_register);
                            if (res_register) {
                                // The saved numbers are read from the fields again at response
                                // time, not taken from the request, and an empty referral is
                                // stored as an empty string.
                                SharedPreferencesHelper.setPhoneNumber(context, countryCodeNumber.concat(edtMobile.getText().toString()));
                                if (!edtReferral.getText().toString().equals(""))
                                    SharedPreferencesHelper.setReferralNumber(context, countryCodeReferral.concat(edtReferral.getText().toString()));
                                else SharedPreferencesHelper.setReferralNumber(context, "");

                                // The keyboard is hidden only when some view has focus, since
                                // hiding needs that view's window token.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                View view = getCurrentFocus();
                                if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                                // finish removes this screen, so Back from VerifyActivity does not
                                // return to it.
                                startActivity(new Intent(RegisterActivity.this, VerifyActivity.class));
                                finish();
                                Log.e("log", "countryCodeNumber ::" + SharedPreferencesHelper.getPhoneNumber(context));
                                Log.e("log", "countryCodeReferral ::" + SharedPreferencesHelper.getReferralNumber(context));
                            } else {
                                CToast.setToast(RegisterActivity.this, "در ارسال پیامک مشکلی پیش آمده، لطفاً دوباره تلاش نمایید.");
                            }
                        } else {
                            CToast.setToast(RegisterActivity.this, "خطایی رخ داده لطفاً دوباره تلاش نمایید");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                        Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());
                        // A network or conversion failure shows the connection dialog; the loading
                        // overlay is hidden here as well, because onResponse never runs.
                        ConnectionCheck.showConnectServiceDialog(RegisterActivity.this);
                        loading.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick(R.id.pickButton)
    public void pickButton(){
        // When the permission is missing this method only asks for it and does not open the
        // picker; a later tap checks again.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Picks from phone rows rather than whole contacts, so the returned URI points at one
            // number; 5052 is matched in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 5052);
        } else {
            CToast.setToast(ArianaApplication.getAppContext(), "جهت ذخیره نیاز به اجازه دسترسی مورد نظر دارد");
            requestPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed pick with request code 5052 is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5052) {
                Uri uriContact = data.getData();
                String phoneNumber = null;
                // If the picked row yields no data nothing is filled; the cursor is closed after
                // the branch whether or not a row was read.
                Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNumber = cursor.getString(column);
                    // Spaces and hyphens are removed before parsing and the length check, e.g.
                    // "+98 912-123 4567" becomes "+989121234567".
                    phoneNumber = phoneNumber.replaceAll("\\s+","");
                    phoneNumber = phoneNumber.replaceAll("-","");
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
                    Phonenumber.PhoneNumber numberProto = null;
                    // With an empty region the parser accepts only numbers written with a leading
                    // +; a local form such as "09121234567" throws, the exception is ignored and
                    // the code stays 98.
                    int countryCode = 98;
                    try { numberProto = phoneUtil.parse(phoneNumber, "");
                    // countryCode changes from 98 only when parse succeeds, so numberProto is
                    // non-null whenever countryCode is not 98.
                    countryCode = numberProto.getCountryCode();}
                    catch (NumberParseException e) {}
                    // The referral picker follows the parsed code, e.g. 1 for "+14155550123".
                    ccpReferral.setCountryForPhoneCode(countryCode);

                    // Iranian mobile: last 10 digits must start with 90 or 91
                    if (countryCode == 98 && phoneNumber.length() >= 10 && phoneNumber.substring(phoneNumber.length() - 10).matches("^[9][0-1][0-9]{8,8}$") ) {
                        edtReferral.setText(phoneNumber.substring(phoneNumber.length() - 10));
                    }else {
                        // Other countries use the national number without its country code, e.g.
                        // "+14155550123" fills 4155550123.
                        if (countryCode!= 98)edtReferral.setText(String.valueOf(numberProto.getNationalNumber()));
                        else { CToast.setToast(RegisterActivity.this, "فقط شماره موبایل مجاز است.");}
                    }
                }
                cursor.close();

            }
        }
    }

    public void requestPermission(){
        // Below API 23 permissions are granted at install time and requestPermissions is not
        // available, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST_CODE);
    }
}
