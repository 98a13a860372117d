/*
 * Base for settings fragments, and home of a static navigation drawer. Six bound controls write
 * each change to SharedPreferencesHelper together with the fragment's activityName: two gender
 * radio buttons, three speed radio buttons and a punctuation switch. updateBasicViews reads the
 * same values back to check the matching controls. initDrawer is static and needs no fragment
 * instance: it builds a right-side drawer on the given activity and keeps the builder and result
 * in static fields. Its item clicks either start an activity or, for the last item, run logout
 * before opening registration; flagMenuPage_SMS and SlidingMenuPagesActivity.activeClass are the
 * process-wide state that the menu items leave behind for the page they open.
 */
package com.draletor.ariana.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.CustomDrawerItem;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.activities.RegisterActivity;
import com.draletor.ariana.activities.SlidingMenuPagesActivity;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.ClipboardMonitorService;
import com.draletor.ariana.services.SMSMonitorService;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so it keeps one value for the whole process: it starts empty, and menu items 2 to 6
     * each overwrite it with their own page key just before starting the page activity.
     */
    public static String flagMenuPage_SMS = "";

    /**
     * Hold the most recent builder and built drawer; each initDrawer call replaces both, and the
     * header's close button acts on whatever drawerResult holds at the moment it is clicked.
     */
    public static Drawer drawerResult = null;
    public static DrawerBuilder drawer = null;

    /**
     * These fields are filled when the fragment's view is bound and set back to null by unbind, so
     * updateBasicViews must run only between those two calls.
     */
    @BindView(R.id.maleRadioButton)
    protected RadioButton maleRadioButton;
    @BindView(R.id.femaleRadioButton)
    protected RadioButton femaleRadioButton;
    @BindView(R.id.highSpeedRadioButton)
    protected RadioButton highSpeedRadioButton;
    @BindView(R.id.mediumSpeedRadioButton)
    protected RadioButton mediumSpeedRadioButton;
    @BindView(R.id.lowSpeedRadioButton)
    protected RadioButton lowSpeedRadioButton;
    @BindView(R.id.punctuationEnableSwitch)
    protected Switch punctuationEnableSwitch;

    protected abstract void updateViews();

    protected Toolbar toolbar;
    /**
     * Passed unchanged to every SharedPreferencesHelper read and write in this class, so what a
     * fragment writes and what it later reads back go through the same value.
     */
    protected String activityName;

    @OnCheckedChanged(R.id.maleRadioButton)
    protected void maleRadioButton(CompoundButton button, boolean isChecked) {
        // When checking one button unchecks another, both fire, with false for the one left and
        // true for the one chosen; this guard makes only the chosen button write.
        if (isChecked)
            SharedPreferencesHelper.setMaleOrFemale(ArianaApplication.getAppContext(), "Male1", activityName);
    }

    @OnCheckedChanged(R.id.femaleRadioButton)
    protected void femaleRadioButton(CompoundButton button, boolean isChecked) {
        if (isChecked)
            SharedPreferencesHelper.setMaleOrFemale(ArianaApplication.getAppContext(), "Female1", activityName);
    }

    /**
     * Speed is stored as a string; updateBasicViews maps "8" to high, "2" to low and every other
     * value to medium, so the three values written here come back to the button that wrote them.
     */
    @OnCheckedChanged(R.id.highSpeedRadioButton)
    protected void highSpeedRadioButton(CompoundButton button, boolean isChecked) {
        if (isChecked)
            SharedPreferencesHelper.setSpeed(ArianaApplication.getAppContext(), "8", activityName);
    }

    @OnCheckedChanged(R.id.mediumSpeedRadioButton)
    protected void mediumSpeedRadioButton(CompoundButton button, boolean isChecked) {
        if (isChecked)
            SharedPreferencesHelper.setSpeed(ArianaApplication.getAppContext(), "5", activityName);
    }

    @OnCheckedChanged(R.id.lowSpeedRadioButton)
    protected void lowSpeedRadioButton(CompoundButton button, boolean isChecked) {
        if (isChecked)
            SharedPreferencesHelper.setSpeed(ArianaApplication.getAppContext(), "2", activityName);
    }

    @OnCheckedChanged(R.id.punctuationEnableSwitch)
    protected void punctuationEnabledSwitch(CompoundButton button, boolean isChecked) {
        // Unlike the radio handlers there is no guard: the switch writes true when turned on and
        // false when turned off.
        SharedPreferencesHelper.setPunctuationEnabled(ArianaApplication.getAppContext(), isChecked, activityName);
    }

    public BaseFragment() {
    }

    /**
     * Rebuilds the controls from stored values. setChecked fires the bound listeners whenever a
     * state changes, so a read can write back. For example, a stored speed of "3" falls to the
     * default case and checks medium, whose listener then stores "5". A stored gender other than
     * "Male1" checks female, which stores "Female1".
     */
    protected void updateBasicViews() {

        if (SharedPreferencesHelper.getMaleOrFemale(ArianaApplication.getAppContext(), activityName).equals("Male1")) {
            maleRadioButton.setChecked(true);
        } else {
            femaleRadioButton.setChecked(true);
        }

        switch (SharedPreferencesHelper.getSpeed(ArianaApplication.getAppContext(), activityName)) {
            case "2":
                lowSpeedRadioButton.setChecked(true);
                break;
            case "8":
                highSpeedRadioButton.setChecked(true);
                break;
            default:
                mediumSpeedRadioButton.setChecked(true);
                break;
        }

        punctuationEnableSwitch.setChecked(SharedPreferencesHelper.getPunctuationEnabled(ArianaApplication.getAppContext(), activityName));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static RelativeLayout frame_header;

    /**
     * Every click handler and the drawer listener capture activity, so they start intents from,
     * and finish, this activity for as long as the drawer exists.
     */
    public static void initDrawer(final Activity activity) {
        // The unread count for item 4 is read once, when initDrawer runs; nothing in this method
        // refreshes it later.
        drawer = new DrawerBuilder().withActivity(activity).addDrawerItems(
                new CustomDrawerItem()
                        .withIdentifier(1)
                        .withTitle("داشبورد")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_home_24dp),
                new CustomDrawerItem()
                        .withIdentifier(2)
                        .withTitle("خرید شارژ")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_add_shopping_2),
                new CustomDrawerItem()
                        .withIdentifier(3)
                        .withTitle("شارژ رایگان")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_introduction_24dp),
                new CustomDrawerItem()
                        .withIdentifier(4)
                        .withTitle("صندوق پیام")
                        .withInboxCount(SharedPreferencesHelper.getUnreadInbox(activity))
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_message_b_24dp),
                new CustomDrawerItem()
                        .withIdentifier(5)
                        .withTitle("پشتیبانی")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_contact_us),
                new CustomDrawerItem()
                        .withIdentifier(6)
                        .withTitle("درباره")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_info_24dp),
                new CustomDrawerItem()
                        .withIdentifier(7)
                        .withTitle("خروج")
                        .withSelectable(false)
                        .withIconDrawable(R.drawable.ic_exit_24dp))

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatch uses position, not drawerItem's identifier; cases 1 to 7 follow
                        // the order in which the items are added, so reordering or inserting items
                        // changes which branch runs.
                        switch (position) {
                            case 1:
                                // CLEAR_TOP finishes every activity above an existing MainActivity
                                // in the task; with a standard launch mode and no SINGLE_TOP,
                                // MainActivity itself is also recreated.
                                activity.startActivity(new Intent(activity, MainActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                );
                                break;
                            case 2:
                                // Both statics are set before startActivity and stay set
                                // afterwards until another item overwrites them; cases 3 to 6
                                // differ from this one only in the page key written.
                                flagMenuPage_SMS = "CHARGE_SMS";
                                SlidingMenuPagesActivity.activeClass = "BaseFragment";
                                activity.startActivity(new Intent(activity, SlidingMenuPagesActivity.class));
                                break;

                            case 3:
                                flagMenuPage_SMS = "INTRODUCTION_SMS";
                                SlidingMenuPagesActivity.activeClass = "BaseFragment";
                                activity.startActivity(new Intent(activity, SlidingMenuPagesActivity.class));
                                break;

                            case 4:
                                flagMenuPage_SMS = "INBOX_MESSAGE";
                                SlidingMenuPagesActivity.activeClass = "BaseFragment";
                                activity.startActivity(new Intent(activity, SlidingMenuPagesActivity.class));
                                break;

                            case 5:
                                flagMenuPage_SMS = "SUPPORT_SMS";
                                SlidingMenuPagesActivity.activeClass = "BaseFragment";
                                activity.startActivity(new Intent(activity, SlidingMenuPagesActivity.class));
                                break;

                            case 6:
                                flagMenuPage_SMS = "ABOUT_US_SMS";
                                SlidingMenuPagesActivity.activeClass = "BaseFragment";
                                activity.startActivity(new Intent(activity, SlidingMenuPagesActivity.class));
                                break;

                            case 7:
                                // Log out: clear stored data, stop running monitor services and go to registration
                                DBHelper.getInstance(activity).reset();

                                // The key is cleared both in stored preferences and in the static
                                // Constants field, so neither a later preference read nor code in
                                // this process that reads the field sees the old key.
                                SharedPreferencesHelper.setAPIKEY(activity, "");
                                Constants.API_KEY = "";

                                // Each enabled flag is cleared, so no service starts again after
                                // logout. Each service is stopped only when it is running.
                                // startService with ACTION_STOP would otherwise create a stopped
                                // service just to stop it.
                                SharedPreferencesHelper.setSMSServiceEnable(activity, false);
                                if (ServiceHelper.isServiceRunning(activity, SMSMonitorService.class)) {
                                    activity.startService(new Intent(activity, SMSMonitorService.class).setAction(SMSMonitorService.ACTION_STOP));
                                }

                                SharedPreferencesHelper.setCallServiceEnable(activity, false);
                                if (ServiceHelper.isServiceRunning(activity, CallMonitorService.class)) {
                                    activity.startService(new Intent(activity, CallMonitorService.class).setAction(CallMonitorService.ACTION_STOP));
                                }

                                SharedPreferencesHelper.setClipboardServiceEnable(activity, false);
                                if (ServiceHelper.isServiceRunning(activity, ClipboardMonitorService.class)) {
                                    activity.startService(new Intent(activity, ClipboardMonitorService.class).setAction(ClipboardMonitorService.ACTION_STOP));
                                }

                                // NEW_TASK with CLEAR_TASK finishes every activity of the task,
                                // also MainActivity below a menu page, so Back does not return
                                // into the logged-out session.
                                activity.startActivity(new Intent(activity, RegisterActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                // finish() ends the calling activity directly, in addition to what
                                // the intent flags do to the task.
                                activity.finish();
                                break;
                        }
                        // Returning false leaves the click unconsumed, so the drawer's default
                        // click handling still runs after each branch.
                        return false;
                    }
                }).withHeader(R.layout.navigation_header)
                .withSelectedItem(-1)
                .withTranslucentStatusBar(true)
                .withDisplayBelowStatusBar(true)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Hides the keyboard each time the drawer opens. getCurrentFocus returns
                        // null when no view holds focus, and then nothing is hidden.
                        // HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

                        View view = activity.getCurrentFocus();
                        if (view != null) {
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {}
                });

        // The drawer is 250 dp wide and slides in from the right edge.
        drawer.withDrawerWidthDp(250);
        drawer.withDrawerGravity(Gravity.RIGHT);

        // The -1 given to withSelectedItem matches no identifier, so no item starts selected, and
        // because every item is unselectable, no click selects one either.
        drawerResult = drawer.build();

        // Header colour and footer are applied after build, on the built drawer rather than on the
        // builder.
        drawerResult.getHeader().setBackgroundColor(Color.parseColor("#AD1A1A"));

        // The label is built once from a fixed string passed through Utils.convertToPersianNumber;
        // the text shown changes only when this literal is edited.
        drawerResult.addStickyFooterItem(new PrimaryDrawerItem().withName("آریانا نسخه " + Utils.convertToPersianNumber("1.0.6 d")));

        // The close button reads the static drawerResult at click time instead of capturing a
        // local copy.
        drawerResult.getHeader().findViewById(R.id.drawer_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerResult.closeDrawer();
            }
        });
    }
}
