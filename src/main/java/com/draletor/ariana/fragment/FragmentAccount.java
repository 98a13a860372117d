/*
 * Sells message packs through four cards: a tap plays the shared pressed animation and posts a
 * payment request with that card's fixed code, and the server's string reply is opened with an
 * ACTION_VIEW intent. onCreateView inflates the layout, binds the views, sets the title through
 * the listener and turns the back key into a return to MainActivity. setInterface has to run
 * before any card is tapped, because postNewPayment calls the listener without a null check.
 */
package com.draletor.ariana.fragment;

import android.content.Intent;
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
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.connections.ConnectionCheck;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.models.request.ModelRequestNewPayment;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAccount extends Fragment {
    /**
     * Set only through setInterface; onCreateView skips the title when this is null, but
     * postNewPayment uses it unconditionally.
     */
    private IFragmentListener fragmentListener;
    View view;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Butter Knife fills the list in the order the ids are given, so index 0 to 3 is cardview1 to
     * cardview4, which is how the click handlers find their own card.
     */
    @BindViews({R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4})
    List<CardView> cardviews;
    @BindView(R.id.payment_rl_remaining)
    RelativeLayout payment_rl_remaining;
    @BindView(R.id.payment_rl_packages)
    RelativeLayout payment_rl_packages;
    @BindView(R.id.payment_rl_web_view)
    RelativeLayout payment_rl_web_view;

    /**
     * Each card handler animates its own card and sends its own payment code: card 1 sends 102,
     * card 2 sends 103, card 3 sends 104 and card 4 sends 105.
     */
    @OnClick(R.id.cardview1)
    public void onClickRl1() {
        cardviews.get(0).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(102);

    }

    @OnClick(R.id.cardview2)
    public void onClickRl2() {
        cardviews.get(1).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(103);
    }

    @OnClick(R.id.cardview3)
    public void onClickRl3() {
        cardviews.get(2).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(104);
    }

    @OnClick(R.id.cardview4)
    public void onClickRl4() {
        cardviews.get(3).startAnimation(ArianaApplication.ANIMATION_PRESSED);
        postNewPayment(105);
    }

    public void setInterface(IFragmentListener iFragmentListener) {
        this.fragmentListener = iFragmentListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must follow inflation and come before any bound field is used; it also attaches
        // the four card click handlers.
        ButterKnife.bind(this, view);
        if (fragmentListener != null) {
            fragmentListener.setTitle("خرید شارژ");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        //back click
        view.setFocusableInTouchMode(true);
        // The view has to be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event of the back key acts, so one press starts MainActivity once,
                // and consuming it keeps the host's own back handling from running. CLEAR_TOP
                // returns to an existing MainActivity by finishing whatever sits above it.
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
     * Shows the loading indicator, builds a Retrofit service for this call and sends the API key
     * with the payment code asynchronously; both callbacks hide the indicator, so it clears
     * whichever way the call ends.
     */
    private void postNewPayment(int payment_code) {
        fragmentListener.showLoading();
        ApiInterface apiInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        Call<String> call = apiInterface.postNewPayment(new ModelRequestNewPayment(Constants.API_KEY, payment_code));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                fragmentListener.hideLoading();
                // The body is used whether or not the response succeeded; any exception from
                // parsing it or starting the view intent is caught and nothing further happens.
                String res_postNewPayment = response.body();
                Log.e("log", "res_new_payment :: " + res_postNewPayment);

                try {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(res_postNewPayment));
                    startActivity(browse);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures end here: the indicator is hidden and the
                // connection dialog is shown on the host activity.
                fragmentListener.hideLoading();
                Log.e("log", "failure_postRemaining : " + t.getLocalizedMessage());
                ConnectionCheck.showConnectServiceDialog(getActivity());

            }
        });
    }


}
