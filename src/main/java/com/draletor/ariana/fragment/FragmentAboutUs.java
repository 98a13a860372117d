/*
 * About screen. onCreateView inflates the layout, binds its buttons to the click methods below,
 * shows a title through the listener and replaces the Back behaviour with a return to
 * MainActivity. Each button builds an ACTION_VIEW intent for a fixed link, and the bot button also
 * pins the messenger package when isAppAvailable finds it installed. setInterface has to be called
 * before onCreateView for the title to appear, because the listener is read only there.
 */
package com.draletor.ariana.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.interfaces.IFragmentListener;

public class FragmentAboutUs extends Fragment {
    /**
     * Null until setInterface is called; while it is still null, onCreateView skips the title.
     */
    private IFragmentListener fragmentListener;
    View view;

    public void setInterface(IFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_us, container, false);

        ButterKnife.bind(this, view);

        if (fragmentListener != null)
            fragmentListener.setTitle("       درباره");

        // The root must be focusable in touch mode and hold focus, otherwise its own OnKeyListener
        // receives no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // BACK's up event is consumed and replaced by a CLEAR_TOP jump to MainActivity,
                // instead of the default back-stack pop. Its down event is left alone, so one
                // press starts MainActivity once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    startActivity(new Intent(getActivity(), MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    );
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @OnClick(R.id.btn_ariana_bot)
    public void btn_ariana_bot() {
        // Without a package the system picks any app that handles the link; getActivity is checked
        // first because a detached fragment has no context for the package lookup.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://t.me/ExampleSupportBot"));
        // Open the link in the Telegram app when it is installed
        if (getActivity() != null && isAppAvailable(getActivity(), "org.telegram.messenger")) {
            i.setPackage("org.telegram.messenger");
        }
        startActivity(i);
    }

    /**
     * Returns true when PackageManager knows the package name and false on NameNotFoundException;
     * the activity data that GET_ACTIVITIES fetches is not used.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @OnClick(R.id.btn_ariana)
    public void btn_ariana() {
        actionView("http://vendor.example/fa/product/ariana-service/");
    }

    @OnClick(R.id.btn_nevisa)
    public void btn_nevisa() {
        actionView("http://vendor.example/fa/%d9%86%d9%88%db%8c%d8%b3%d8%a7-%d8%aa%d8%a7%db%8c%d9%be-%da%af%d9%81%d8%aa%d8%a7%d8%b1%db%8c-%d9%81%d8%a7%d8%b1%d8%b3%db%8c");
    }

    @OnClick(R.id.btn_nusha)
    public void btn_nusha() {
        actionView("http://vendor.example/fa/product/niusha/");
    }

    @OnClick(R.id.btn_shenasa)
    public void btn_shenasa() {
        actionView("http://vendor.example/fa/product/shenasa/");
    }

    /**
     * Shared by the four product buttons; no package is set, so the system chooses the app that
     * opens the link.
     */
    private void actionView(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }
}
