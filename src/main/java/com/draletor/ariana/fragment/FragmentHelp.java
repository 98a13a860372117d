/*
 * Shows the help layout and sets the host's title if a listener was given. A back key press then
 * returns to MainActivity.
 */
package com.draletor.ariana.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.interfaces.IFragmentListener;

public class FragmentHelp extends Fragment {

    private IFragmentListener fragmentListener;
    View view;

    public void setInterface(IFragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, view);

        // setInterface must be called before onCreateView for the title to be set; without a
        // listener the title is left unchanged.
        if (this.fragmentListener != null) {
            this.fragmentListener.setTitle("راهنما");
        }


        // The root view must be focusable and hold focus to receive key events through the
        // listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so normal back handling does not also run;
                // CLEAR_TOP removes activities stacked above an existing MainActivity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent openMainActivity = new Intent(getActivity(), MainActivity.class);
                    openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(openMainActivity);
                    return true;
                } else return false;
            }
        });

        return view;
    }
}
