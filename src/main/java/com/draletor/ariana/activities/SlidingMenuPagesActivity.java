/*
 * Shows one drawer page in a single fragment container under a custom toolbar. It is also the
 * IFragmentListener through which pages switch to other pages, set the title and toggle the
 * loading view. The static activeClass decides, once in onCreate, whether the drawer and the page
 * key come from BaseFragment or BaseActivity. showPage replaces the container and records whether
 * the inbox is current. A broadcast on "INBOX_ACTION" then either feeds the newest message to the
 * open inbox or rebuilds the drawer.
 */
package com.draletor.ariana.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.fragment.BaseFragment;
import com.draletor.ariana.fragment.FragmentAboutUs;
import com.draletor.ariana.fragment.FragmentAccount;
import com.draletor.ariana.fragment.FragmentCharge;
import com.draletor.ariana.fragment.FragmentHelp;
import com.draletor.ariana.fragment.FragmentInbox;
import com.draletor.ariana.fragment.FragmentIntroduction;
import com.draletor.ariana.fragment.FragmentSupport;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.util.BadgeUtils;

/**
 * Hosts the drawer pages. The page comes from BaseActivity.flagMenuPage or
 * BaseFragment.flagMenuPage_SMS, as activeClass names, or is the inbox when the intent has IS_INBOX.
 */
public class SlidingMenuPagesActivity extends AppCompatActivity implements IFragmentListener {

    /**
     * Set before this screen starts; "BaseFragment" selects the fragment-side drawer and any other
     * value, null included, the activity one.
     */
    public static String activeClass;

    /**
     * Whose drawer this screen builds, fixed when it is created.
     */
    private boolean fragmentDrawer;
    private TextView tvTitle;
    private View loadingView;
    /**
     * The inbox page while it is shown, otherwise null.
     */
    private FragmentInbox fragmentInbox;

    private BroadcastReceiver inboxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying INBOX act. With the inbox open, the latest stored message
            // is pushed into it and the unread count is cleared; otherwise the drawer is rebuilt.
            if (intent.hasExtra("INBOX")) {
                if (fragmentInbox != null) {
                    fragmentInbox.onReMsg(DBHelper.getInstance(context).getLastInbox());
                    resetUnreadInbox();
                } else {
                    initDrawer();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu_pages);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        tvTitle = findViewById(R.id.tv_title_toolbar);
        loadingView = findViewById(R.id.sliding_pages_loading);
        // Read only here, so changing activeClass later does not switch the drawer of a screen
        // that already exists.
        fragmentDrawer = "BaseFragment".equals(activeClass);

        findViewById(R.id.img_menu_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentDrawer) {
                    BaseFragment.drawerResult.openDrawer();
                } else {
                    BaseActivity.drawerResult.openDrawer();
                }
            }
        });

        // IS_INBOX in the intent wins over the stored page key.
        String page = fragmentDrawer ? BaseFragment.flagMenuPage_SMS : BaseActivity.flagMenuPage;
        if (getIntent().getBooleanExtra("IS_INBOX", false)) {
            page = "INBOX";
        }
        // String.valueOf turns a null key into "null", which falls to the help page instead of
        // throwing in the switch. The plain key and the _SMS key of a page open the same fragment.
        switch (String.valueOf(page)) {
            case "CHARGE":
            case "CHARGE_SMS":
                FragmentCharge fragmentCharge = new FragmentCharge();
                fragmentCharge.setInterface(this);
                showPage(fragmentCharge);
                break;
            case "INTRODUCTION":
            case "INTRODUCTION_SMS":
                OnFIntroduction();
                break;
            case "INBOX":
            case "INBOX_MESSAGE":
                OnFInbox();
                break;
            case "SUPPORT":
            case "SUPPORT_SMS":
                OnFSupport();
                break;
            case "ABOUT_US":
            case "ABOUT_US_SMS":
                OnFAboutUs();
                break;
            default:
                FragmentHelp fragmentHelp = new FragmentHelp();
                fragmentHelp.setInterface(this);
                showPage(fragmentHelp);
        }
    }

    private void showPage(Fragment fragment) {
        // Kept in step with the container, so inboxReceiver knows whether an inbox is showing.
        fragmentInbox = fragment instanceof FragmentInbox ? (FragmentInbox) fragment : null;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sliding_pages_container, fragment)
                .commit();
    }

    private void initDrawer() {
        if (fragmentDrawer) {
            BaseFragment.initDrawer(this);
        } else {
            BaseActivity.initDrawer(this);
        }
    }

    /**
     * Clears the stored unread count and the launcher badge together, so both read zero.
     */
    private void resetUnreadInbox() {
        SharedPreferencesHelper.resetUnreadInbox(this);
        BadgeUtils.setBadge(this, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer is built again on every start, not only once in onCreate.
        initDrawer();
        registerReceiver(inboxReceiver, new IntentFilter("INBOX_ACTION"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so broadcasts sent while the screen is stopped
        // never reach it or an open inbox.
        unregisterReceiver(inboxReceiver);
    }

    @Override
    public void OnFAboutUs() {
        FragmentAboutUs fragment = new FragmentAboutUs();
        fragment.setInterface(this);
        showPage(fragment);
    }

    @Override
    public void OnFIntroduction() {
        FragmentIntroduction fragment = new FragmentIntroduction();
        fragment.setInterface(this);
        showPage(fragment);
    }

    @Override
    public void OnFAccount() {
        FragmentAccount fragment = new FragmentAccount();
        fragment.setInterface(this);
        showPage(fragment);
    }

    @Override
    public void OnFSupport() {
        FragmentSupport fragment = new FragmentSupport();
        fragment.setInterface(this);
        showPage(fragment);
    }

    @Override
    public void OnFInbox() {
        FragmentInbox fragment = new FragmentInbox();
        fragment.setInterface(this);
        showPage(fragment);
        // Opening the inbox counts as reading it, so the unread counter and the badge go to zero.
        resetUnreadInbox();
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
