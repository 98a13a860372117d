/*
 * Verifies a phone number with a five-digit code that the user types or that arrives by local
 * broadcast, posting it with the phone number read from SharedPreferencesHelper. The server's
 * string reply either starts a 10-second error countdown that returns to RegisterActivity, or
 * stores an API key and opens MainActivity. Two CountDownTimers run alongside: a 90-second expiry
 * timer and the error timer. Each keeps an elapsedRealtime deadline, so onStop can cancel it and
 * onStart can rebuild it with the time it had left.
 */
package com.draletor.ariana.activities;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.request.ModelRequestVerify;
import com.draletor.ariana.receivers.IncomingSMSReceiver;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lifecycle callbacks, the network callback and both timers all run on the main thread, so
 * they read and change the same fields and views without locking.
 */
public class VerifyActivity extends AppCompatActivity {

    /**
     * Cancelled in onStop, when a code arrives by broadcast, on each error-timer tick and on
     * success; countDown() replaces it with a new instance rather than resuming it.
     */
    private CountDownTimer countDown;
    private CountDownTimer countDownError;
    /**
     * Deadlines on the SystemClock.elapsedRealtime clock; 0 means the timer has never started, so
     * the first start fixes the deadline and every later restart reuses it.
     */
    private long countDownEnd, countDownErrorEnd;
    /**
     * Holds this activity so the anonymous timer and network callbacks can reach assets and
     * preferences.
     */
    private Context context;
    /**
     * onRequestPermissionsResult uses this to pick out the answer to the RECEIVE_SMS request.
     */
    private static final int RECEIVE_SMS_PERMISSION_REQUEST_CODE = 444;

    @BindView(R.id.verify_edt_mobile)
    CEditText edtCode;
    @BindView(R.id.verify_tv_counter)
    CTextView tvCounter;
    @BindView(R.id.verify_tv_errors)
    CTextView tvErrors;

    /**
     * Only reachable by tapping while the watcher in onCreate has the button enabled, which takes
     * exactly five characters.
     */
    @OnClick(R.id.verify_btn_verify)
    public void onClickVerify() {
        postVerifyCode();
    }

    @OnClick(R.id.verify_btn_back)
    public void onClickBack() {
        startActivity(new Intent(VerifyActivity.this, RegisterActivity.class));
        finish();
    }

    @BindView(R.id.verify_btn_verify)
    CButton btnVerify;
    @BindView(R.id.verify_btn_back)
    CButton btnBack;

    @BindView(R.id.loading_view_background)
    LinearLayout loading;

    @BindView(R.id.progress_errors)
    ProgressBar progress_errors;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(VerifyActivity.this);
        context = VerifyActivity.this;

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Below Android M, or with the permission already held, the auto-fill flag is set at once;
        // otherwise it is set only in onRequestPermissionsResult after a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.hasPermission(this, permission.RECEIVE_SMS)) {
            PermissionHelper.requestPermission(this, permission.RECEIVE_SMS, RECEIVE_SMS_PERMISSION_REQUEST_CODE);
        } else {
            CToast.setToast(VerifyActivity.this, "کد تایید به‌صورت خودکار وارد می‌شود");
            IncomingSMSReceiver.flagReceivedSMS = "VerifyPage";
        }

        edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button only at exactly five characters, e.g. 4 digits gray and
                // disabled, 5 enabled, 6 disabled again; text set by the broadcast receiver passes
                // through here too.
                if (edtCode.getText().toString().length() == 5) {
                    btnVerify.setEnabled(true);
                    btnVerify.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts);
                } else {
                    btnVerify.setEnabled(false);
                    btnVerify.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timers that onStop cancels start again, each keeping the deadline it began with.
        if (tvCounter.getVisibility() == View.VISIBLE) countDown();
        if (progress_errors.getVisibility() == View.VISIBLE) countDownErrors();
        // Only this app's own broadcast may fill the code field.
        LocalBroadcastManager.getInstance(this).registerReceiver(verifyCodeReceiver, new IntentFilter("ACTION_DATA_AVAILABLE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Either timer can still be null if it was never created; the catch keeps onStop from
        // failing in that case.
        try {
            countDown.cancel();
            countDownError.cancel();
        } catch (Exception ex) {}
        // Paired with the registration in onStart, so codes are delivered only while the activity
        // is visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(verifyCodeReceiver);
    }

    private void countDown() {
        // 90000 ms gives a 90-second window, counted from the first call only.
        if (countDownEnd == 0) countDownEnd = SystemClock.elapsedRealtime() + 90000;
        // If the deadline has already passed, the duration is zero or negative and CountDownTimer
        // calls onFinish straight away, showing the expiry snackbar on return.
        countDown = new CountDownTimer(countDownEnd - SystemClock.elapsedRealtime(), 1000) {

            public void onTick(long millisUntilFinished) {
                // Minutes, then the seconds left over: 75300 ms gives 1 minute and 75 - 60 = 15
                // seconds, shown as "1:15".
                @SuppressLint("DefaultLocale") String hms = String.format(
                        Locale.getDefault(), "%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                tvCounter.setText(hms);

            }

            @SuppressLint("ResourceAsColor")
            public void onFinish() {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "مهلت ارسال کد تایید به پایان رسید.", Snackbar.LENGTH_INDEFINITE)
                        .setAction("تلاش مجدد", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(VerifyActivity.this, RegisterActivity.class));
                                finish();
                            }
                        })
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                TextView textViewAction = snackbarView.findViewById(R.id.snackbar_action);

                textView.setTextColor(Color.WHITE);
                // Set after setActionTextColor, so this color replaces the holo red on the action
                // view.
                textViewAction.setTextColor(Color.parseColor("#AD1A1A"));

                Typeface myCustomSnackBarFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans.ttf");

                textView.setTypeface(myCustomSnackBarFont);
                textViewAction.setTypeface(myCustomSnackBarFont);

                snackbar.show();
            }
        }.start();
    }

    // sends the entered verification code to the API
    private void postVerifyCode() {

        // Shown until either callback hides it again.
        loading.setVisibility(View.VISIBLE);
        // init. retrofit
        ApiInterface api = ApiClient.createRetrofitService()
                .create(ApiInterface.class);

        // init. Model(body)
        ModelRequestVerify model = new ModelRequestVerify(SharedPreferencesHelper.getPhoneNumber(ArianaApplication.getAppContext()), edtCode.getText().toString());

        Call<String> call = api.postVerify(model);
        // Runs asynchronously; Retrofit on Android calls back on the main thread, so the callbacks
        // change views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                loading.setVisibility(View.GONE);

                String resultStr = response.body();
                Log.e("log", "res_postVerify : " + response.code());

                // A successful response with a null body only hides the loading view and changes
                // nothing else.
                if (response.isSuccessful()) {

                    if (resultStr != null) {

                        switch (resultStr) {
                            case "-1":
                                setTextErrors("شماره تلفن پیدا نشد.");
                                break;
                            case "-2":
                                setTextErrors("زمان منقضی گردیده است.");
                                break;
                            case "-3":
                                setTextErrors("شما بیش از ۵ بار کد اشتباه وارد کرده‌اید.");
                                break;
                            // Unlike the other codes, a wrong code only clears the field, without
                            // the error countdown, so the user can type again.
                            case "-4":
                                tvErrors.setText("کد وارد شده اشتباه است و تایید نمی‌گردد.");
                                edtCode.setText("");

                                break;
                            case "-5":
                                setTextErrors("خطایی سمت سرور رخ داده است.");
                                break;
                            default:

                                // the first character tells the free charge result; the rest is the API key
                                String freeChargeSign = resultStr.substring(0, 1);
                                // Reached by any body that is not one of the five codes above,
                                // including one that starts with '-'.
                                switch (freeChargeSign) {
                                    case "-":
                                        // The sign characters are passed with index 1 so
                                        // setTextFreeCharge strips them off the stored key.
                                        setTextFreeCharge(1, "شماره معرف معتبر نبود.", resultStr);

                                        break;
                                    case "=":
                                        // The message depends only on whether a referral number is
                                        // stored in preferences.
                                        if (SharedPreferencesHelper.getReferralNumber(context).equals("")) {
                                            setTextFreeCharge(1, "سپاس از نصب مجدد آریانا", resultStr);
                                        } else {
                                            setTextFreeCharge(1, "سپاس از نصب مجدد آریانا \n شارژ رایگان به شما تعلق نگرفت", resultStr);
                                        }
                                        break;
                                    case "+":
                                        setTextFreeCharge(1, "شارژ رایگان به شما و معرفتان تعلق گرفت.", resultStr);
                                        break;
                                    case "*":
                                        setTextFreeCharge(1, "متأسفانه خطایی در شارژ رایگان رخ داد", resultStr);
                                        break;
                                    default:
                                        // Without a sign character the whole body is kept as the
                                        // key, hence index 0.
                                        setTextFreeCharge(0, "به آریانا خوش آمدید", resultStr);
                                        break;
                                }


                        }

                    }

                } else {
                    CToast.setToast(VerifyActivity.this, "خطایی رخ داده لطفاً مجدداً تلاش نمایید");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());

                ConnectionCheck.showConnectServiceDialog(VerifyActivity.this);

                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Swaps the verify button for the back button and shows the progress bar, then counts down to
     * RegisterActivity.
     */
    private void countDownErrors() {
        progress_errors.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        btnVerify.setVisibility(View.GONE);
        // One progress step per second of the 10-second countdown.
        progress_errors.setMax(10);

        // As with countDownEnd, only the first call fixes the deadline, so restarts from onStart
        // keep the time left.
        if (countDownErrorEnd == 0) countDownErrorEnd = SystemClock.elapsedRealtime() + 10000;
        countDownError = new CountDownTimer(countDownErrorEnd - SystemClock.elapsedRealtime(), 1000) {

            public void onTick(long millisUntilFinished) {

                // Repeated every tick so the expiry snackbar can't appear while the user is being
                // sent back.
                countDown.cancel();
                tvCounter.setVisibility(View.GONE);

                // The cast applies before the division, e.g. 7400 ms becomes 7400 / 1000 = 7 steps
                // of 10.
                progress_errors.setProgress((int) millisUntilFinished / 1000);

            }

            public void onFinish() {

                startActivity(new Intent(VerifyActivity.this, RegisterActivity.class));
                finish();

            }
        };
        countDownError.start();

    }

    /**
     * Every error code except -4 goes through here, so each one ends in a return to
     * RegisterActivity.
     */
    private void setTextErrors(String errorMsg) {
        tvErrors.setText(errorMsg);
        countDownErrors();
    }

    /**
     * freeInd is the number of leading characters to drop before the rest of resultStr is stored
     * as the API key.
     */
    private void setTextFreeCharge(int freeInd, String msg, String resultStr) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();

        if (view != null) {
            // Hides the keyboard before leaving, when a view has focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        CToast.setToast(VerifyActivity.this, msg);

        // For "+k9" with freeInd 1 the stored key is "k9"; with freeInd 0 the whole body is
        // stored.
        SharedPreferencesHelper.setAPIKEY(context, resultStr.substring(freeInd, resultStr.length()));

        // Stopped so the expiry snackbar can't fire after MainActivity has opened.
        countDown.cancel();
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CToast.setToast(VerifyActivity.this, "TEST");
        if (requestCode == RECEIVE_SMS_PERMISSION_REQUEST_CODE) {
            // Checks only the first result, because just one permission is requested; an empty
            // array leaves both branches skipped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                CToast.setToast(VerifyActivity.this, "جهت خواندن کد تایید از طرف شما اجازه‌ای داده نشد");
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CToast.setToast(VerifyActivity.this, "کد تایید به‌صورت خودکار وارد می‌شود");
                IncomingSMSReceiver.flagReceivedSMS = "VerifyPage";
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Sends the user to RegisterActivity instead of whatever the back stack holds.
        startActivity(new Intent(this, RegisterActivity.class));
        finish();

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow leads to the same RegisterActivity screen as the back button.
        if (item.getItemId() == android.R.id.home) {

            startActivity(new Intent(this, RegisterActivity.class));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects the code as the "VERIFY_CODE" string extra; an intent without extras is ignored.
     */
    private final BroadcastReceiver verifyCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            assert action != null;
            if (action.equals("ACTION_DATA_AVAILABLE")) {

                Bundle extras = intent.getExtras();
                if (extras == null) return;
                String receivedData = extras.getString("VERIFY_CODE");

                // Setting the text runs the watcher, so a five-character code enables the button,
                // but nothing is submitted until it is tapped.
                edtCode.setText(receivedData);

                countDown.cancel();
                // With the counter and progress bar no longer visible, onStart won't rebuild
                // either timer.
                tvCounter.setVisibility(View.GONE);
                tvErrors.setVisibility(View.INVISIBLE);
                progress_errors.setVisibility(View.INVISIBLE);

            }

        }
    };
}
