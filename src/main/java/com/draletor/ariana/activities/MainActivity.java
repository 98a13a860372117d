/*
 * Serves as the app's home screen. With no stored API key it sends the user to registration;
 * otherwise it starts whichever SMS, call and clipboard monitor services are enabled and
 * permitted, and shows each one's on/off state, narrator gender and custom-text speed from shared
 * preferences. On each resume it fetches the remaining message credit and, unless an update was
 * already found, asks the server for a newer version through Retrofit callbacks. Broadcast
 * receivers pulse the call label while contacts download, retry the credit request when
 * connectivity returns and rebuild the drawer for inbox changes. Back must be pressed twice within
 * two seconds to leave.
 */
package com.draletor.ariana.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ronash.pushe.Pushe;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.fragment.BaseFragment;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.request.ModelRequestCheckUpdate;
import com.draletor.ariana.models.request.ModelRequestRemaining;
import com.draletor.ariana.receivers.MessagesWidgetProvider;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.ClipboardMonitorService;
import com.draletor.ariana.services.SMSMonitorService;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Order of the ids fixes the indexes used everywhere below: 0 is SMS, 1 is call, 2 is
     * clipboard, and 3 is the custom-text speed label rather than a service state.
     */
    @BindViews({R.id.main_state_service_sms, R.id.main_state_service_call,
            R.id.main_state_service_clipboard, R.id.main_speed_service_custom_text})
    List<CTextView> tvState;

    /**
     * Same index order as tvState: 0 SMS, 1 call, 2 clipboard, 3 custom text.
     */
    @BindViews({R.id.main_gender_sms, R.id.main_gender_call,
            R.id.main_gender_clipboard, R.id.main_gender_custom_text})
    List<CTextView> tvGender;

    @BindView(R.id.tv_value_remaining_credit)
    CTextView tvValueRemainingCredit;

    @BindView(R.id.loading_ac_main)
    SpinKitView loading;

    @BindView(R.id.rl_check_new_version)
    RelativeLayout rl_check_new_version;

    @BindView(R.id.tv_label_update_new_version)
    CTextView tv_label_update_new_version;

    @BindView(R.id.image_no_connection_remaining_credit)
    ImageView image_no_connection_remaining_credit;

    /**
     * Kept in a field so the second back press and the delayed reset in exitApplication can cancel
     * the same toast the first press showed.
     */
    private Toast toastExit;

    /**
     * Starts an endless fade on the call state label (index 1) while the contacts download runs;
     * the two receivers below stop it when the download finishes or is cancelled. All three are
     * registered in onStart and removed in onStop.
     */
    private final BroadcastReceiver mDownload_DoInBackground_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced without a null check, so an intent with no action would
            // throw here.
            if (intent == null || intent.getAction().equals(""))
                return;

            if (intent.getAction().equals("DL_CONTACTS_doInBackground")) {
                Animation animation = new AlphaAnimation(0, 1); // Fade in from invisible
                // to fully visible
                animation.setDuration(500); // duration - half a second
                animation.setStartOffset(20); // start after 20 milliseconds.
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE); //repeat animation indefinitely
                // The animation stays on this view until clearAnimation is called by the finish or
                // cancel receiver; if neither broadcast arrives the label keeps pulsing.
                tvState.get(1).startAnimation(animation);
            }
        }
    };

    private final BroadcastReceiver mDownload_onPostExecute_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction().equals(""))
                return;

            if (intent.getAction().equals("DL_CONTACTS_onPostExecute")) {
                tvState.get(1).clearAnimation();
            }
        }
    };

    private final BroadcastReceiver mDownload_Cancel_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction().equals(""))
                return;

            if (intent.getAction().equals("DL_CONTACTS_Cancel")) {
                tvState.get(1).clearAnimation();
            }
        }
    };

    /**
     * Registered in onResume for connectivity changes; it hides the credit value when the network
     * drops and requests it again when the network is back.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectionCheck.isConnectToNetwork(context)) {
                image_no_connection_remaining_credit.setVisibility(View.VISIBLE);
                tvValueRemainingCredit.setVisibility(View.INVISIBLE);
                tvValueRemainingCredit.setText(" - ");

            } else {
                // The no-connection icon acts as the marker that the credit is stale: it is shown
                // here and in postRemaining's onFailure, and hidden only by a server response, so
                // a later connectivity broadcast after a successful fetch does not request the
                // credit again.
                if (image_no_connection_remaining_credit.getVisibility() == View.VISIBLE) {
                    postRemaining();
                }
            }
        }
    };

    /**
     * True only during the two-second window after the first back press; exitApplication reads it
     * and its delayed Runnable resets it.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The stored key is copied into Constants before any request is built, since postRemaining
        // reads Constants.API_KEY. With no key yet the user registers first, as after log out.
        Constants.API_KEY = SharedPreferencesHelper.getAPIKEY(this);
        // finish() inside onCreate makes Android go straight to onDestroy without onStart or
        // onResume, so returning before ButterKnife.bind is fine: none of the bound views are
        // touched.
        if (Constants.API_KEY.equals("")) {
            Intent mRegister = new Intent(this, RegisterActivity.class);
            mRegister.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mRegister);
            finish();
            return;
        }
        Pushe.initialize(this, true);
        Pushe.setNotificationOff(this);
        // Any exception from the topic subscription is swallowed so that setup continues.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all");
        } catch (Exception ignored) {
        }
        // Binding has to happen before onStart and onResume, which read the bound views and lists.
        ButterKnife.bind(this);

        // When the stored widget state is false, the widget provider component is disabled.
        // DONT_KILL_APP stops the package manager from killing the running process for this
        // change.
        if (!SharedPreferencesHelper.getStateWidget(ArianaApplication.getAppContext()))
            ArianaApplication.getAppContext().getPackageManager().setComponentEnabledSetting(
                    new ComponentName(ArianaApplication.getAppContext(), MessagesWidgetProvider.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tv_footer_vr = findViewById(R.id.tv_footer_vr);
        // The same version string is sent to the server in checkNewVersion, so the footer and the
        // update check must be changed together.
        tv_footer_vr.setText(Utils.convertToPersianNumber("1.0.6 d"));

        setupService();
    }

    /**
     * Each block starts its monitor service only when the required runtime permissions are
     * granted, the user has enabled it in preferences and it is not already running, so calling
     * this again does not start duplicates.
     */
    private void setupService() {
        //SMS
        if (PermissionHelper.hasPermission(this, "android.permission.RECEIVE_SMS")
                && PermissionHelper.hasPermission(this, "android.permission.READ_CONTACTS")
                && SharedPreferencesHelper.smsServiceEnable(MainActivity.this)) {
            String action = SMSMonitorService.ACTION_START;
            Intent serviceIntent = new Intent(this, SMSMonitorService.class);
            serviceIntent.setAction(action);

            // On Android 8.0 (API 26) and later the foreground variant is used; this obliges the
            // started service to call startForeground shortly after it starts.
            if (!ServiceHelper.isServiceRunning(MainActivity.this, SMSMonitorService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        }

        //CALL
        if (PermissionHelper.hasPermission(this, "android.permission.READ_PHONE_STATE")
                && PermissionHelper.hasPermission(this, "android.permission.READ_CONTACTS")
                && PermissionHelper.hasPermission(this, "android.permission.READ_CALL_LOG")
                && SharedPreferencesHelper.callServiceEnable(MainActivity.this)) {
            String action = CallMonitorService.ACTION_START;

            Intent serviceIntent = new Intent(this, CallMonitorService.class);
            serviceIntent.setAction(action);

            if (!ServiceHelper.isServiceRunning(MainActivity.this, CallMonitorService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        }

        //CLIPBOARD
        if (SharedPreferencesHelper.clipboardServiceEnable(MainActivity.this)) {
            String action = ClipboardMonitorService.ACTION_START;
            Intent serviceIntent = new Intent(this, ClipboardMonitorService.class);
            serviceIntent.setAction(action);

            if (!ServiceHelper.isServiceRunning(MainActivity.this, ClipboardMonitorService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration is undone in onStop together with the receivers registered in onStart.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);

        // Run on every resume so that changes made in the settings activities launched from this
        // screen show up on return.
        updateStateAndNarrator();
        postRemaining();
        // The flag is true only after checkNewVersion found an update during this activity's life,
        // and onDestroy clears it. Resumes after a found update show the banner again without a
        // network call, and the next launch checks afresh.
        if (!SharedPreferencesHelper.getFirstCheckForUpdate(MainActivity.this)) {
            checkNewVersion();
        } else {
            rl_check_new_version.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            tv_label_update_new_version.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag here is what makes a fresh start of the activity ask the server again.
        SharedPreferencesHelper.setFirstCheckForUpdate(MainActivity.this, false);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the drawer on every start, which also sets BaseActivity.drawerResult used by
        // OpenDrawer.
        BaseActivity.initDrawer(MainActivity.this);
        registerReceiver(mDownload_DoInBackground_Receiver, new IntentFilter("DL_CONTACTS_doInBackground"));
        registerReceiver(mDownload_onPostExecute_Receiver, new IntentFilter("DL_CONTACTS_onPostExecute"));
        registerReceiver(mDownload_Cancel_Receiver, new IntentFilter("DL_CONTACTS_Cancel"));
        registerReceiver(inboxReceiver, new IntentFilter("INBOX_ACTION"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exceptions from unregistering are caught and ignored; because all five calls share one
        // try, a throw from an earlier call skips the later ones.
        try {
            unregisterReceiver(mDownload_DoInBackground_Receiver);
            unregisterReceiver(mDownload_onPostExecute_Receiver);
            unregisterReceiver(mDownload_Cancel_Receiver);
            unregisterReceiver(networkChangeReceiver);
            unregisterReceiver(inboxReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the service labels from preferences only. It says whether each service is enabled, not
     * whether it is actually running.
     */
    private void updateStateAndNarrator() {
        boolean smsState = SharedPreferencesHelper.smsServiceEnable(MainActivity.this);
        boolean callState = SharedPreferencesHelper.callServiceEnable(MainActivity.this);
        boolean clipboardState = SharedPreferencesHelper.clipboardServiceEnable(MainActivity.this);

        Drawable start = getResources().getDrawable(R.drawable.ic_on_24dp);
        Drawable stop = getResources().getDrawable(R.drawable.ic_off_24dp);

        if (smsState) {
            tvState.get(0).setCompoundDrawablesWithIntrinsicBounds(null, null, start, null);
            tvState.get(0).setText(getString(R.string.startService));
        } else {
            tvState.get(0).setCompoundDrawablesWithIntrinsicBounds(null, null, stop, null);
            tvState.get(0).setText(getString(R.string.stopService));
        }

        if (callState) {
            tvState.get(1).setCompoundDrawablesWithIntrinsicBounds(null, null, start, null);
            tvState.get(1).setText(getString(R.string.startService));
        } else {
            tvState.get(1).setCompoundDrawablesWithIntrinsicBounds(null, null, stop, null);
            tvState.get(1).setText(getString(R.string.stopService));
        }

        if (clipboardState) {
            tvState.get(2).setCompoundDrawablesWithIntrinsicBounds(null, null, start, null);
            tvState.get(2).setText(getString(R.string.startService));
        } else {
            tvState.get(2).setCompoundDrawablesWithIntrinsicBounds(null, null, stop, null);
            tvState.get(2).setText(getString(R.string.stopService));
        }

        // Stored speed "8" shows high, "5" medium and "2" low; any other value leaves the label's
        // previous text untouched.
        switch (SharedPreferencesHelper.getSpeed(MainActivity.this, "CUSTOM_TEXT_ACTIVITY_NAME")) {
            case "8":
                tvState.get(3).setText(getString(R.string.high));
                break;
            case "5":
                tvState.get(3).setText(getString(R.string.medium));
                break;
            case "2":
                tvState.get(3).setText(getString(R.string.low));
                break;
        }

        String smsGender = SharedPreferencesHelper.getMaleOrFemale(MainActivity.this, "SMS_ACTIVITY_NAME");
        String callGender = SharedPreferencesHelper.getMaleOrFemale(MainActivity.this, "CALL_ACTIVITY");
        String clipboardGender = SharedPreferencesHelper.getMaleOrFemale(MainActivity.this, "CLIPBOARD_ACTIVITY_NAME");
        String customTextGender = SharedPreferencesHelper.getMaleOrFemale(MainActivity.this, "CUSTOM_TEXT_ACTIVITY_NAME");

        String strMale = getResources().getString(R.string.male);
        String strFemale = getResources().getString(R.string.female);
        Drawable drawableMale = getResources().getDrawable(R.mipmap.male_icon);
        Drawable drawableFemale = getResources().getDrawable(R.mipmap.female_icon);

        // Only the exact value "Male1" selects the male label and icon; any other stored value,
        // including an empty one, shows female.
        if (smsGender.equals("Male1")) {
            tvGender.get(0).setText(strMale);
            tvGender.get(0).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMale, null);
        } else {
            tvGender.get(0).setText(strFemale);
            tvGender.get(0).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFemale, null);
        }

        if (callGender.equals("Male1")) {
            tvGender.get(1).setText(strMale);
            tvGender.get(1).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMale, null);
        } else {
            tvGender.get(1).setText(strFemale);
            tvGender.get(1).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFemale, null);
        }

        if (clipboardGender.equals("Male1")) {
            tvGender.get(2).setText(strMale);
            tvGender.get(2).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMale, null);
        } else {
            tvGender.get(2).setText(strFemale);
            tvGender.get(2).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFemale, null);
        }

        if (customTextGender.equals("Male1")) {
            tvGender.get(3).setText(strMale);
            tvGender.get(3).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMale, null);
        } else {
            tvGender.get(3).setText(strFemale);
            tvGender.get(3).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFemale, null);
        }
    }

    @OnClick(R.id.btn_call)
    public void startCallActivity() {
        Intent mainIntent = new Intent(MainActivity.this, CallActivity.class);
        startActivity(mainIntent);
    }

    @OnClick(R.id.btn_message)
    public void startSMSActivity() {
        Intent mainIntent = new Intent(MainActivity.this, SMSActivity.class);
        startActivity(mainIntent);
    }

    @OnClick(R.id.btn_clipboard)
    public void startClipboardActivity() {
        Intent mainIntent = new Intent(MainActivity.this, ClipboardActivity.class);
        startActivity(mainIntent);
    }

    @OnClick(R.id.btn_custom_text)
    public void startCustomTextActivity() {
        Intent mainIntent = new Intent(MainActivity.this, CustomTextActivity.class);
        startActivity(mainIntent);
    }

    /**
     * The static fields are set before the activity starts so that SlidingMenuPagesActivity and
     * BaseFragment find them when they are created.
     */
    @OnClick(R.id.introduction_btn)
    public void introduction() {
        BaseFragment.flagMenuPage_SMS = "INTRODUCTION_SMS";
        SlidingMenuPagesActivity.activeClass = "BaseFragment";
        Intent mainIntent = new Intent(MainActivity.this, SlidingMenuPagesActivity.class);
        startActivity(mainIntent);
    }

    /**
     * The spinner replaces the credit value while the request runs. onResponse hides the
     * no-connection icon and shows the value; onFailure shows the icon and leaves the value
     * invisible. Both callbacks touch views, so they rely on Retrofit delivering them on the main
     * thread.
     */
    private void postRemaining() {
        loading.setVisibility(View.VISIBLE);
        tvValueRemainingCredit.setVisibility(View.INVISIBLE);
        ApiInterface apiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        Call<Integer> call = apiInterface.postRemaining(new ModelRequestRemaining(Constants.API_KEY));
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                loading.setVisibility(View.INVISIBLE);
                tvValueRemainingCredit.setVisibility(View.VISIBLE);
                image_no_connection_remaining_credit.setVisibility(View.GONE);

                // For an unsuccessful HTTP status only the visibility changes, so the value keeps
                // whatever text it had before.
                if (response.isSuccessful()) {
                    // Unboxing the Integer body throws if a successful response has no body.
                    int remaining = response.body();
                    // The server reports errors through sentinel values: -1 for a server error and
                    // -10000 for a rejected API key. Any other number, for example 42, is shown as
                    // "42" followed by the message-count suffix.
                    if (remaining == -1) {
                        CToast.setToast(MainActivity.this, "خطا در ارتباط با سرور");
                        tvValueRemainingCredit.setText(" - ");
                    } else if (remaining == -10000) {
                        CToast.setToast(MainActivity.this, "API_KEY invalid");
                        tvValueRemainingCredit.setText(" - ");
                    } else {
                        tvValueRemainingCredit.setText(remaining + " پیام");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());
                ConnectionCheck.showConnectServiceDialog(MainActivity.this);
                loading.setVisibility(View.INVISIBLE);
                image_no_connection_remaining_credit.setVisibility(View.VISIBLE);
                tvValueRemainingCredit.setText(" - ");
            }
        });
    }

    /**
     * The server answers "no" when there is no update. Any other string is treated as the download
     * link: it is saved and the banner is shown.
     */
    private void checkNewVersion() {
        ApiInterface apiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        Call<String> call = apiInterface.postCheckUpdate(new ModelRequestCheckUpdate("1.0.6 d"));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A null body or an unsuccessful status changes nothing, so the banner keeps its
                // current visibility.
                if (response.body() != null && response.isSuccessful()) {
                    String status = response.body();

                    if (!status.equals("no")) {
                        rl_check_new_version.setVisibility(View.VISIBLE);
                        Animation animation = new AlphaAnimation(0, 1); // Fade in from invisible to fully visible
                        animation.setDuration(500); // duration - half a second
                        animation.setStartOffset(20); // start after 20 milliseconds.
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setRepeatCount(Animation.INFINITE); //repeat animation indefinitely
                        tv_label_update_new_version.startAnimation(animation);

                        // Setting the flag makes later resumes skip this request, and saving the
                        // link gives downloadNewVersionBazaar its target.
                        SharedPreferencesHelper.setFirstCheckForUpdate(MainActivity.this, true);
                        SharedPreferencesHelper.saveLinkNewVersion(MainActivity.this, status);
                    } else {
                        rl_check_new_version.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("log", "failure_postCheckUpdate : " + t.getLocalizedMessage());
                ConnectionCheck.showConnectServiceDialog(MainActivity.this);
            }
        });
    }

    @OnClick(R.id.img_menu_toolbar)
    public void OpenDrawer() {
        // Depends on BaseActivity.initDrawer having run in onStart; before that drawerResult may
        // not be set.
        BaseActivity.drawerResult.openDrawer();
    }

    @OnClick(R.id.tv_download_new_version_bazar)
    public void downloadNewVersionBazaar() {
        if (!ConnectionCheck.isConnectToNetwork(this)) {
            CToast.setToast(MainActivity.this, "جهت دانلود به اینترنت متصل شوید");

        } else {
            // Opens the link saved by checkNewVersion in whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPreferencesHelper.getLinkNewVersion(MainActivity.this)));
            startActivity(intent);
        }
    }

    /**
     * Unlike the other download button, this one opens a fixed address instead of the saved link.
     */
    @OnClick(R.id.tv_download_new_version_dargah)
    public void downloadNewVersionDargah() {
        if (!ConnectionCheck.isConnectToNetwork(this)) {
            CToast.setToast(MainActivity.this, "جهت دانلود به اینترنت متصل شوید");

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.downloads.example/dl/app.apk"));
            startActivity(intent);
        }
    }

    /**
     * Registered in onStart. Any broadcast carrying the INBOX extra rebuilds the drawer,
     * presumably so its inbox entries reflect the change; the intent itself is not null-checked.
     */
    private BroadcastReceiver inboxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("INBOX")) {
                BaseActivity.initDrawer(MainActivity.this);
            }
        }
    };

    @Override
    public void onBackPressed() {
        exitApplication();
    }

    /**
     * Two presses within 2000 ms close the activity. The first press sets the flag and shows a
     * styled toast; the second finds the flag set, finishes and cancels the toast. Example:
     * presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast
     * twice, because the Runnable cleared the flag at 2000 ms.
     */
    public void exitApplication() {
        if (doubleBackToExitPressedOnce) {
            finish();
            toastExit.cancel();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        toastExit = Toast.makeText(getApplicationContext(),
                "\u062c\u0647\u062a \u062e\u0631\u0648\u062c \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u0645\u062c\u062f\u062f\u0627\u0654 \u0641\u0634\u0627\u0631 \u062f\u0647\u06cc\u062f",
                Toast.LENGTH_SHORT);

        // getView() returns the toast's default layout, whose text view has the platform id
        // android.R.id.message; the font, icon and background are applied to that.
        View view = toastExit.getView();

        TextView textView = view.findViewById(android.R.id.message); //get a reference to the views in your layout
        textView.setTextSize(12.0f);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/IRANSans.ttf"));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ariana_icon_toast, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(1);

        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.shape_custom_toast));
        else
            view.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_custom_toast));

        toastExit.show();

        // The Handler is tied to the main thread's looper, so the reset runs on the UI thread even
        // if the activity has already finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
                toastExit.cancel();
            }
        }, 2000);
    }
}
