/*
 * Screen that lets the user share an invitation message through the system share chooser and
 * redeem a charge code with the server. Redeeming takes two asynchronous Retrofit calls. ChargeMe
 * checks the code and returns an integer, and only a positive reply leads on to postRemaining,
 * which fetches the remaining balance and records the payment through DBHelper.
 * edCodeCharge(false) locks the code field and button before the first request, and every outcome
 * of both callbacks ends in edCodeCharge(true). onCreateView must run first, since it binds the
 * views and stores the context that edCodeCharge and the callbacks read.
 */
package com.draletor.ariana.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.models.request.ModelRequestChargeMe;
import com.draletor.ariana.models.request.ModelRequestRemaining;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentIntroduction extends Fragment {

    /**
     * Set through setInterface and may stay null, in which case onCreateView skips setting the
     * title.
     */
    private IFragmentListener fragmentListener;
    View view;
    /**
     * Captured in onCreateView and read by edCodeCharge and the DBHelper calls, so it is null
     * until the view has been created.
     */
    Context context;


    @BindView(R.id.introduction_btn_send)
    CButton btnSendSms;

    /**
     * Wraps a plain-text ACTION_SEND intent in a chooser, so the user picks the receiving app each
     * time instead of a saved default being used.
     */
    @OnClick(R.id.introduction_btn_send)
    public void onClickSendSms() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sAux = "برنامه متن به گفتار فارسی آریانا:\n";
        sAux += "اعلام نام مخاطب، خواندن پیامک و هر متن دلخواه.\n\n";
        sAux += "https://cafebazaar.ir/app/com.draletor.ariana/";
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(sendIntent, "معرفی آریانا به دوستان"));
    }


    @BindView(R.id.charge_code)
    CEditText chargeCode;

    @BindView(R.id.code_charge_btn_send)
    CButton btnSendCodeCharge;


    /**
     * An empty code only shows a toast and sends nothing; otherwise the inputs are locked and the
     * code is posted with Constants.API_KEY to ChargeMe, whose integer reply picks the outcome.
     */
    @OnClick(R.id.code_charge_btn_send)
    public void onClickSendCodeCharge() {

        if (TextUtils.isEmpty(chargeCode.getText().toString()))
            CToast.setToast(getActivity(), "لطفاً کد شارژ را وارد کنید.");
        else {
            // Locking before the request stops a second tap from sending the same code while this
            // one is in flight; every callback path unlocks again.
            edCodeCharge(false);
            ApiClient.createRetrofitService()
                    .create(ApiInterface.class)
                    .ChargeMe(new ModelRequestChargeMe(Constants.API_KEY
                            , chargeCode.getText().toString()))
                    .enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                            // Needs both a successful status and a non-null body; an error status
                            // or empty body falls through to the generic server-error toast.
                            if (response.body() != null && response.isSuccessful()) {
                                int charge = response.body();
                                // A positive reply is the granted message count, 0 means the code
                                // was already used, -1 a wrong code, -2 a rejected key, and any
                                // other value such as -5 gives the generic error. For example, a
                                // reply of 50 calls postRemaining(50), and the inputs stay locked
                                // until that second call finishes.
                                if (charge > 0) {
                                    postRemaining(charge);
                                } else if (charge == 0) {
                                    // The toasts use the application context, so they do not
                                    // depend on the fragment still being attached when the reply
                                    // arrives.
                                    CToast.setToast(ArianaApplication.getAppContext(),
                                            "کد شارژ قبلاً استفاده شده است.");
                                    edCodeCharge(true);
                                } else if (charge == -1) {
                                    CToast.setToast(ArianaApplication.getAppContext(),
                                            "کد شارژ وارد شده اشتباه است.");
                                    edCodeCharge(true);
                                } else if (charge == -2) {
                                    CToast.setToast(ArianaApplication.getAppContext(),
                                            "API_KEY invalid");
                                    edCodeCharge(true);
                                } else {
                                    CToast.setToast(ArianaApplication.getAppContext(),
                                            "خطا در ارتباط با سرور");
                                    edCodeCharge(true);
                                }
                            } else {
                                CToast.setToast(ArianaApplication.getAppContext(),
                                        "خطا در ارتباط با سرور");
                                edCodeCharge(true);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                            // With no response at all, a connection dialog is shown instead of a
                            // toast before the inputs are unlocked.
                            ConnectionCheck.showConnectServiceDialog(getActivity());
                            edCodeCharge(true);
                        }
                    });
        }
    }

    /**
     * Second step after ChargeMe accepted the code: fetches the remaining balance and stores a
     * payment of charge with that balance under a fixed source label. charge is final so the
     * anonymous callbacks can capture it.
     */
    private void postRemaining(final int charge) {
        ApiClient.createRetrofitService()
                .create(ApiInterface.class)
                .postRemaining(new ModelRequestRemaining(Constants.API_KEY))
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                        if (response.body() != null && response.isSuccessful()) {
                            int remaining = response.body();
                            // The replies -1 and -10000 are stored as a balance of 0; any other
                            // value, including other negatives, is stored unchanged. For example,
                            // 120 gives newPay(120, charge, …) and -1 gives newPay(0, charge, …).
                            if (remaining != -1 && remaining != -10000)
                                DBHelper.getInstance(context).newPay(remaining,
                                        charge, "کد شارژ");
                            else
                                DBHelper.getInstance(context).newPay(0, charge, "کد شارژ");

                            // The success toast appears only with a usable body; an error status
                            // records nothing and just unlocks the inputs.
                            CToast.setToast(ArianaApplication.getAppContext(), "شارژ " + charge +
                                    " پیام با موفقیت انجام شد.");
                        }
                        edCodeCharge(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                        // On a network failure the charge already accepted by ChargeMe is still
                        // recorded, with a balance of 0, and the same success toast is shown.
                        DBHelper.getInstance(context).newPay(0, charge, "کد شارژ");
                        CToast.setToast(ArianaApplication.getAppContext(), "شارژ " + charge +
                                " پیام با موفقیت انجام شد.");
                        edCodeCharge(true);
                    }
                });
    }

    /**
     * Switches the code field and send button together, and colors the button accent when enabled
     * and gray when disabled; this relies on context having been set.
     */
    private void edCodeCharge(boolean enabled) {
        chargeCode.setEnabled(enabled);
        btnSendCodeCharge.setEnabled(enabled);
        btnSendCodeCharge.setBackgroundColor(ContextCompat.
                getColor(context, enabled ? R.color.accent : R.color.material_gray_600));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_introduction, container, false);
        // Binding has to happen here, before edCodeCharge or either click handler touches
        // chargeCode or the buttons.
        ButterKnife.bind(this, view);
        if (fragmentListener != null)
            fragmentListener.setTitle("       شارژ رایگان");

        context = getContext();

        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP fires once per press. FLAG_ACTIVITY_CLEAR_TOP brings
                // back an existing MainActivity by removing the activities above it, and returning
                // true keeps the default back handling from also running.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                } else
                    return false;
            }
        });

        return view;
    }

    /**
     * Must be called before onCreateView for the title to be set on creation.
     */
    public void setInterface(IFragmentListener fl) {
        fragmentListener = fl;
    }
}
