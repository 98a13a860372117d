/*
 * Shows a support form with subject and message fields and sends them to the server as feedback.
 * ButterKnife binds the views in onCreateView, which also sets the screen title through the
 * listener, adds length warnings to both fields, clears them, and makes the Back key reopen
 * MainActivity. Tapping send refuses an empty message; otherwise postSendFeedback builds a request
 * from the stored API key, the phone number and the two fields, then enqueues it with Retrofit.
 * The server's string reply either locks the form after success or re-enables it after an error,
 * and a network failure shows a connection dialog. setInterface must be called before a send,
 * because postSendFeedback calls the listener without checking for null.
 */
package com.draletor.ariana.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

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
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.models.request.ModelRequestSendFeedback;
import com.draletor.ariana.services.ApiClient;
import com.draletor.ariana.services.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSupport extends Fragment {
    /**
     * Root view inflated in onCreateView; it also receives the Back key listener.
     */
    View view;
    /**
     * Host callback for the title and the loading indicator, set through setInterface;
     * onCreateView tolerates null here but postSendFeedback does not.
     */
    private IFragmentListener fragmentListener;
    @BindView(R.id.support_edt_subject)
    CEditText edtSubject;
    @BindView(R.id.support_edt_message)
    CEditText edtMessage;
    @BindView(R.id.support_btn_send)
    CButton btnSend;

    public void setInterface(IFragmentListener mIFragmentListener) {
        fragmentListener = mIFragmentListener;
    }

    @OnClick(R.id.support_btn_send)
    public void onClickSendEmail() {

        // Only an exactly empty message is refused; a message made only of spaces passes this
        // check and is sent.
        if (edtMessage.getText().toString().equals("")) {
            CToast.setToast(ArianaApplication.getAppContext(), "پیام خود را وارد کنید.");
        } else {
            postSendFeedback();
        }
    }

    @OnClick(R.id.support_rl_main)
    public void onClickHideKeyboard() {
        // Tapping the root layout hides the soft keyboard for whichever view holds focus.
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getActivity().getCurrentFocus();
        // getCurrentFocus returns null when no view is focused, and then there is no window token
        // to hide the keyboard from.
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        ButterKnife.bind(this, view);
        if (fragmentListener != null) {
            fragmentListener.setTitle("       پشتیبانی");
        }
        initEditText();
        // The root view must be focusable in touch mode and hold focus, or it never receives key
        // events and the Back listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event of BACK matches, so one press starts MainActivity once.
                // CLEAR_TOP closes the activities above an existing MainActivity in the task.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // Both fields are emptied on every view creation, so the form starts blank each time it is
        // shown.
        edtSubject.setText("");
        edtMessage.setText("");
        return view;
    }

    /**
     * Length limits only warn and never truncate: the subject warns at 50 characters or more
     * (length > 49) and the message at 1000 or more (length > 999). For example, typing the 50th
     * subject character makes the length 50, which shows the toast.
     */
    private void initEditText() {
        edtSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtSubject.getText().toString().length() > 49) {
                    CToast.setToast(ArianaApplication.getAppContext(), "طول موضوع باید کمتر از ۵۰ حرف باشد.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtSubject.getText().toString().length() > 49) {
                    CToast.setToast(ArianaApplication.getAppContext(), "طول موضوع باید کمتر از ۵۰ حرف باشد.");
                }
            }
        });

        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMessage.getText().toString().length() > 999) {
                    CToast.setToast(ArianaApplication.getAppContext(), "متن شما باید کمتر از ۱۰۰۰ حرف باشد.");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtMessage.getText().toString().length() > 999) {
                    CToast.setToast(ArianaApplication.getAppContext(), "متن شما باید کمتر از ۱۰۰۰ حرف باشد.");
                }
            }
        });
    }

    /**
     * The request combines the API key and phone number saved in preferences with the current
     * field text; the subject may be empty.
     */
    private void postSendFeedback() {
        String apikey = SharedPreferencesHelper.getAPIKEY(ArianaApplication.getAppContext());
        String phone = SharedPreferencesHelper.getPhoneNumber(ArianaApplication.getAppContext());
        String subject = edtSubject.getText().toString();
        String message = edtMessage.getText().toString();

        final ModelRequestSendFeedback modelRequestSendFeedback = new ModelRequestSendFeedback(subject, message, apikey, phone);

        // The loading indicator is shown before the call is enqueued, and each of the two
        // callbacks hides it again.
        fragmentListener.showLoading();

        // A new Retrofit service is built for each send.
        final ApiInterface retrofitInterface = ApiClient.createRetrofitService().create(ApiInterface.class);
        retrofitInterface.postSendFeedback(modelRequestSendFeedback).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                fragmentListener.hideLoading();
                // Nothing changes unless the reply is a 2xx with a body; any other reply only
                // hides the loading indicator and leaves the form as it was.
                if (response.body() != null && response.isSuccessful()) {
                    String res = response.body();
                    Log.e("log", "res_SendFeedback :: " + res);
                    // Only the exact strings "SUCCESS" and "ERROR" are acted on; any other text
                    // leaves the fields and button unchanged.
                    if (res.equals("SUCCESS")) {
                        CToast.setToast(ArianaApplication.getAppContext(), "پیام شما با موفقیت ارسال شد");
                        // After success, all three views are disabled and the button is greyed, so
                        // the same feedback cannot be sent again from this view.
                        edtSubject.setEnabled(false);
                        edtMessage.setEnabled(false);
                        btnSend.setEnabled(false);
                        btnSend.setBackgroundResource(R.drawable.shape_bg_dl_update_contacts_gray);
                    } else if (res.equals("ERROR")) {
                        CToast.setToast(ArianaApplication.getAppContext(), "ارسال پیام با شکست مواجه شد");
                        // After an error, the form is re-enabled and the button gets its accent
                        // colour back so the user can retry.
                        edtSubject.setEnabled(true);
                        edtMessage.setEnabled(true);
                        btnSend.setEnabled(true);
                        btnSend.setBackgroundColor(ArianaApplication.getAppContext().getResources().getColor(R.color.accent));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                fragmentListener.hideLoading();
                Log.e("log", "failure_SendFeedback : " + t.getLocalizedMessage());
                // onFailure runs for transport problems such as no connection, not for server
                // error codes, which reach onResponse.
                ConnectionCheck.showConnectServiceDialog(getActivity());
            }
        });
    }
}
