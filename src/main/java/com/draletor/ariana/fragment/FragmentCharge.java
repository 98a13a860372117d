/*
 * Shows the user's remaining message credit and four purchasable packages, and sells them through
 * the same payment flow as the account screen. The first load fetches one space-separated string
 * holding the credit and the four packages; on success it fills the cards, shows the content and
 * then calls postRemaining, which fetches the credit alone. onResume also calls postRemaining, so
 * the credit is fetched again each time the screen returns. setContent switches between the
 * loading, error and content panels, and the retry view reruns the whole first load. A separate
 * button opens this app's page in the Bazaar store, targeting the store app only when it is
 * installed.
 */
package com.draletor.ariana.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.adapter.LPAdapter;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.models.LPModel;
import com.draletor.ariana.models.request.ModelRequestNewPayment;
import com.draletor.ariana.models.request.ModelRequestRemaining;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCharge extends Fragment {
    /**
     * Last credit figure read from the server; both the first load and each successful
     * postRemaining overwrite it.
     */
    int beforeCharge = 0;
    /**
     * Set in onAttach and cleared in onDetach; the store button reads it through
     * isBazaarInstalled.
     */
    Activity activity;
    @BindViews({R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4})
    List<CardView> cardviews;
    @BindView(R.id.tv_value_remaining_credit)
    CTextView tvValueRemainingCredit;
    @BindView(R.id.tv_title)
    CTextView tv_title;
    @BindView(R.id.tv_title2)
    CTextView tv_title2;
    @BindView(R.id.tv_title3)
    CTextView tv_title3;
    @BindView(R.id.tv_title4)
    CTextView tv_title4;
    @BindView(R.id.tv_description)
    CTextView tv_description;
    @BindView(R.id.tv_description2)
    CTextView tv_description2;
    @BindView(R.id.tv_description3)
    CTextView tv_description3;
    @BindView(R.id.tv_description4)
    CTextView tv_description4;
    @BindView(R.id.tv_not_connected)
    CTextView tv_not_connected;
    @BindView(R.id.loading_ac_main)
    SpinKitView loading;
    @BindView(R.id.tv_retry)
    View tv_retry;
    @BindView(R.id.progress_bar)
    View progress_bar;
    @BindView(R.id.not_connection)
    View not_connection;
    @BindView(R.id.root_layout)
    View root_layout;
    DBHelper dbHelper;
    View view;
    private IFragmentListener fragmentListener;
    private ArrayList<LPModel> lPModels;
    private LPAdapter lPAdapter;

    /**
     * Codes here run one lower than on the account screen: card 1 sends 101 and card 4 sends 104.
     */
    @OnClick(R.id.cardview1)
    public void onClickRl1() {
        cardviews.get(0).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(101);
    }

    @OnClick(R.id.cardview2)
    public void onClickRl2() {
        cardviews.get(1).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(102);
    }

    @OnClick(R.id.cardview3)
    public void onClickRl3() {
        cardviews.get(2).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(103);
    }

    @OnClick(R.id.cardview4)
    public void onClickRl4() {
        cardviews.get(3).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(104);
    }

    @OnClick(R.id.cafebazaar_btn)
    public void onClickCafebazaar() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("bazaar://details?id=" + "com.draletor.ariana"));
        if (isBazaarInstalled(activity)) {
            intent.setPackage("com.farsitel.bazaar");
        }
        startActivity(intent);
    }

    public void setInterface(IFragmentListener iFragmentListener) {
        this.fragmentListener = iFragmentListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An Activity context is kept directly; any other context falls back to the host activity
        // from getActivity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_charge, container, false);
        ButterKnife.bind(this, view);
        if (fragmentListener != null) {
            fragmentListener.setTitle("       خرید شارژ");
        }
        TextView tv_footer_vr = view.findViewById(R.id.tv_footer_vr);
        tv_footer_vr.setText(Utils.convertToPersianNumber("1.0.6 d"));

        // Retry reruns the full first load, which switches the screen back to the loading panel
        // before the request goes out.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitialCreditAndPackages();
            }
        });

        // The first load starts as soon as the view exists; its result comes back later through
        // the Retrofit callback.
        InitialCreditAndPackages();

        //back click
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The back key acts only on its up event, so one press starts MainActivity once, and
        // CLEAR_TOP finishes whatever sits above an existing MainActivity.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event of the back key acts, so one press starts MainActivity once,
                // and CLEAR_TOP returns to an existing MainActivity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Unlike the account screen, this version acts only on a successful response with a body. A
     * body equal to "error", in any letter case, shows a toast and opens nothing, and a failure to
     * parse or launch the URI shows the same toast. An unsuccessful or empty response only hides
     * the indicator.
     */
    private void postNewPayment(int payment_code) {
        fragmentListener.showLoading();
        ApiInterface apiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        Call<String> call = apiInterface.postNewPayment(new ModelRequestNewPayment(Constants.API_KEY, payment_code));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                fragmentListener.hideLoading();
                if (response.body() != null && response.isSuccessful()) {
                    String res_postNewPayment = response.body();
                    Log.e("log", "res_new_payment :: " + res_postNewPayment);
                    try {
                            if (res_postNewPayment.equalsIgnoreCase("error")){
                                CToast.setToast(ArianaApplication.getAppContext(),"خطا در ارتباط با سرور");
                                return;
                            }
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(res_postNewPayment));
                        startActivity(browse);

                    } catch (Exception e) {
                        CToast.setToast(ArianaApplication.getAppContext(), "خطا در ارتباط با سرور");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                fragmentListener.hideLoading();
                Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());
                ConnectionCheck.showConnectServiceDialog(getActivity());
            }
        });
    }

    /**
     * Loads the credit and packages in one call and moves the screen through loading, then error
     * or content. A reply such as "250 x 100:5000 500:9000 1000:17000 2000:30000" gives a credit
     * of 250 from token 0, skips token 1, and splits tokens 2 to 5 on ':'. For example, "100:5000"
     * becomes "100 پیام" with "5000 تومان".
     */
    private void InitialCreditAndPackages() {
        setContent(0, "");
        ApiInterface apiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        Call<String> call = apiInterface.InitialCreditAndPackages(new ModelRequestRemaining(Constants.API_KEY));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.body() != null && response.isSuccessful()) {
                    String results = response.body();
                    // The exact strings "-1" and "-10000" are server codes, shown as a server
                    // error and as unauthorized access.
                    if (results.equals("-1")) {
                        setContent(1, "خطا در ارتباط با سرور");
                    } else if (results.equals("-10000")) {
                        setContent(1, "دسترسی غیرمجاز");
                    } else {
                        try {
                            String[] credit_and_packages = results.split(" ");
                            tvValueRemainingCredit.setText(credit_and_packages[0] + " پیام");
                            // The credit text is already set when this parse runs. A non-numeric
                            // first token, fewer than six tokens or a package without ':' throws,
                            // and the catch below shows the error panel.
                            beforeCharge = Integer.parseInt(credit_and_packages[0]);
                            String[] package1 = credit_and_packages[2].split(":");
                            String[] package2 = credit_and_packages[3].split(":");
                            String[] package3 = credit_and_packages[4].split(":");
                            String[] package4 = credit_and_packages[5].split(":");
                            tv_title.setText(package1[0] + " پیام");
                            tv_description.setText(package1[1] + " تومان");
                            tv_title2.setText(package2[0] + " پیام");
                            tv_description2.setText(package2[1] + " تومان");
                            tv_title3.setText(package3[0] + " پیام");
                            tv_description3.setText(package3[1] + " تومان");
                            tv_title4.setText(package4[0] + " پیام");
                            tv_description4.setText(package4[1] + " تومان");
                            // Content becomes visible only after all four packages are filled, and
                            // only then is the credit fetched again on its own.
                            setContent(2, "");
                            postRemaining();
                        } catch (Exception e) {
                            setContent(1, "خطا در ارتباط با سرور");
                        }
                    }
                } else {
                    setContent(1, "خطا در ارتباط با سرور");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                setContent(1, "خطا در اتصال به اینترنت");
            }
        });
    }

    /**
     * Hides the credit text behind the spinner while the request is pending, and both callbacks
     * restore it. An Integer body of -1 or -10000 shows a toast and " - "; any other value is
     * shown and stored in beforeCharge. An unsuccessful or empty response leaves the previous
     * credit text in place.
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

                if (response.body() != null && response.isSuccessful()) {
                    int credit = response.body();
                    if (credit == -1) {
                        CToast.setToast(ArianaApplication.getAppContext(), "خطا در ارتباط با سرور");
                        tvValueRemainingCredit.setText(" - ");
                    } else if (credit == -10000) {
                        CToast.setToast(ArianaApplication.getAppContext(), "API_KEY invalid");
                        tvValueRemainingCredit.setText(" - ");
                    } else {
                        tvValueRemainingCredit.setText(credit + " پیام");
                        beforeCharge = credit;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());
                // On failure the connection dialog appears and the credit shows " - ", with the
                // spinner hidden as on success.
                ConnectionCheck.showConnectServiceDialog(getActivity());

                loading.setVisibility(View.INVISIBLE);
                tvValueRemainingCredit.setVisibility(View.VISIBLE);
                tvValueRemainingCredit.setText(" - ");
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the store package is not found, and that is
     * the only path that returns false.
     */
    public boolean isBazaarInstalled(Activity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        boolean app_installed;

        try {
            packageManager.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * 0 = loading, 1 = error with errorMessage shown, 2 = content. Other values change nothing,
     * and errorMessage is read only for 1.
     */
    void setContent(int state, String errorMessage) {
        // Each handled state sets all three panels, so exactly one of progress, error or content
        // stays visible.
        switch (state) {
            case 0:
                progress_bar.setVisibility(View.VISIBLE);
                not_connection.setVisibility(View.GONE);
                root_layout.setVisibility(View.GONE);
                break;
            case 1:
                progress_bar.setVisibility(View.GONE);
                not_connection.setVisibility(View.VISIBLE);
                root_layout.setVisibility(View.GONE);
                //set error message
                tv_not_connected.setText(errorMessage);
                break;
            case 2:
                progress_bar.setVisibility(View.GONE);
                not_connection.setVisibility(View.GONE);
                root_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The credit is fetched again on every resume, for example when the user returns from the
     * payment page. At first start this runs alongside the first load, since onCreateView has
     * already bound the views.
     */
    @Override
    public void onResume() {
        super.onResume();
        postRemaining();
    }
}
