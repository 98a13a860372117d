/*
 * Hosts two swipeable SMS tabs in a ViewPager linked to a TabLayout, under a toolbar that shows
 * the up arrow and a menu button that opens the shared navigation drawer. onCreate builds the
 * pager, links the tabs, selects the second tab and then restyles the tab labels. The labels exist
 * only once setupWithViewPager has run, so that order matters. The drawer is set up again in
 * onStart each time the activity becomes visible.
 */
package com.draletor.ariana.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.fragment.BaseFragment;
import com.draletor.ariana.fragment.FragmentLastSMS;
import com.draletor.ariana.fragment.FragmentSMS;
import com.draletor.ariana.helpers.FontHelper;

public class SMSActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        FontHelper.applyDefaultFont(findViewById(R.id.ActivitySMSLayout));

        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
        // Index 1 maps to FragmentSMS, so the activity opens on the SMS tab rather than the
        // recent-SMS tab.
        pager.setCurrentItem(1);

        changeTabsFont();

        findViewById(R.id.img_menu_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.drawerResult.openDrawer();
            }
        });
    }

    /**
     * Walks the TabLayout's first child, the container of tab views, and sets the IRANSans asset
     * font on every TextView found directly inside each tab; deeper views are not visited. A new
     * Typeface is loaded from assets for each label.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf");
                    ((TextView) tabViewChild).setTypeface(face, Typeface.NORMAL);
                }
            }
        }
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the recent-SMS fragment; every other position, in practice only 1
            // since getCount returns 2, gives FragmentSMS.
            switch (position) {
                case 0:
                    return new FragmentLastSMS();
                default:
                    return new FragmentSMS();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as getItem, so each tab label matches its page.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.last_sms);
                default:
                    return getResources().getString(R.string.sms);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the drawer is prepared before the user can tap the toolbar menu
        // button that opens BaseFragment.drawerResult.
        BaseFragment.initDrawer(this);
    }
}
