/*
 * Supplies the shared base for the app's settings screens and builds the right-side navigation
 * drawer that every screen uses. Subclasses call setUpViews (or setUpViewsCall) once their layout
 * is set, and then updateBasicViews (or updateBasicViewsCall) to load the stored gender, speed and
 * punctuation choices into the widgets. Each change a user makes is written back through
 * SharedPreferencesHelper, keyed by activityName. The drawer is held in static fields, so every
 * activity shares it. It is rebuilt in each onStart and again whenever a broadcast carrying the
 * INBOX extra arrives, which refreshes the unread count. Choosing the last drawer item logs the
 * user out, stops the monitor services and returns to registration.
 */
package com.draletor.ariana.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.draletor.ariana.CustomDrawerItem;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.FontHelper;
import com.draletor.ariana.helpers.ServiceHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.ClipboardMonitorService;
import com.draletor.ariana.services.SMSMonitorService;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by every activity and replaced on each initDrawer call, so it always refers to the
     * drawer built most recently, not necessarily the one owned by the current screen.
     */
    public static Drawer drawerResult;
    public static DrawerBuilder drawer;
    /**
     * Read by SlidingMenuPagesActivity to choose its page. The drawer handlers set it just before
     * starting that activity, because the page name is not sent in the intent.
     */
    public static String flagMenuPage = "";
    public static RelativeLayout frame_header;
    /**
     * Used as the settings scope in every SharedPreferencesHelper call here, so a subclass must
     * assign it before its views are loaded or changed.
     */
    protected String activityName;
    protected Toolbar toolbar;
    @BindView(R.id.punctuationEnableSwitch)
    protected Switch punctuationEnableSwitch;
    @BindView(R.id.highSpeedRadioButton)
    protected RadioButton highSpeedRadioButton;
    @BindView(R.id.mediumSpeedRadioButton)
    protected RadioButton mediumSpeedRadioButton;
    @BindView(R.id.lowSpeedRadioButton)
    protected RadioButton lowSpeedRadioButton;
    @BindView(R.id.maleRadioButton)
    protected RadioButton maleRadioButton;
    @BindView(R.id.femaleRadioButton)
    protected RadioButton femaleRadioButton;

    /**
     * These fields are filled by setUpViewsCall through findViewById, not by ButterKnife, so they
     * stay null on screens that use setUpViews.
     */
    protected RadioButton maleRadioButtonCall;
    protected RadioButton femaleRadioButtonCall;

    /**
     * Rebuilds the drawer when a broadcast arrives with an INBOX extra, so that the inbox item's
     * unread badge shows the current count. Broadcasts without that extra are ignored.
     */
    private BroadcastReceiver inboxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("INBOX")){
                BaseActivity.initDrawer(BaseActivity.this);
            }



        }
    };


    /**
     * When a button becomes checked it saves the choice, and when it becomes unchecked nothing is
     * saved. Because of this, toggling between the pair stores a value only once. Programmatic
     * setChecked calls in updateBasicViews also reach these handlers and save the value that was
     * just read back.
     */
    @OnCheckedChanged(R.id.maleRadioButton)
    protected void maleRadioButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferencesHelper.setMaleOrFemale(this, "Male1", activityName);
        }
    }

    @OnCheckedChanged(R.id.femaleRadioButton)
    protected void femaleRadioButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferencesHelper.setMaleOrFemale(this, "Female1", activityName);
        }
    }

    /**
     * The three speed buttons store the strings "8", "5" and "2". updateBasicViews maps them back
     * to the buttons, and it treats any other stored value as medium.
     */
    @OnCheckedChanged(R.id.highSpeedRadioButton)
    protected void highSpeedRadioButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferencesHelper.setSpeed(this, "8", activityName);
        }
    }

    @OnCheckedChanged(R.id.mediumSpeedRadioButton)
    protected void mediumSpeedRadioButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferencesHelper.setSpeed(this, "5", activityName);
        }
    }

    @OnCheckedChanged(R.id.lowSpeedRadioButton)
    protected void lowSpeedRadioButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferencesHelper.setSpeed(this, "2", activityName);
        }
    }

    /**
     * Unlike the radio handlers, this saves on both states, so switching punctuation off stores
     * false.
     */
    @OnCheckedChanged(R.id.punctuationEnableSwitch)
    protected void punctuationEnabledSwitch(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesHelper.setPunctuationEnabled(this, isChecked, activityName);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets subclasses refresh their own widgets. The base class never calls it.
     */
    protected abstract void updateViews();

    /**
     * Requires setUpViews to have run first; otherwise the ButterKnife fields are null and this
     * method throws. If the stored gender is neither "Male1" nor "Female1", neither gender button
     * is checked.
     */
    protected void updateBasicViews() {

        if (SharedPreferencesHelper.getMaleOrFemale(this, activityName).equals("Male1")) {
            maleRadioButton.setChecked(true);
        } else if (SharedPreferencesHelper.getMaleOrFemale(this, activityName).equals("Female1")) {
            femaleRadioButton.setChecked(true);
        }

        switch (SharedPreferencesHelper.getSpeed(this, activityName)) {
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

        punctuationEnableSwitch.setChecked(SharedPreferencesHelper.getPunctuationEnabled(this, activityName));
    }

    /**
     * Requires setUpViewsCall to have run first. Only gender is restored here; speed and
     * punctuation are left untouched.
     */
    protected void updateBasicViewsCall() {

        if (SharedPreferencesHelper.getMaleOrFemale(this, activityName).equals("Male1")) {
            maleRadioButtonCall.setChecked(true);
        } else if (SharedPreferencesHelper.getMaleOrFemale(this, activityName).equals("Female1")) {
            femaleRadioButtonCall.setChecked(true);
        }
    }

    /**
     * The toolbar must be set as the support action bar before the up button flags are set.
     * ButterKnife.bind must run after setContentView so that the annotated fields and listeners
     * can find their views.
     */
    protected void setUpViews(int rootView) {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ButterKnife.bind(this);
        FontHelper.applyDefaultFont(findViewById(rootView));
    }

    /**
     * Looks up only the two gender buttons and does not bind ButterKnife. The annotated fields and
     * check listeners stay unwired, so changes on these buttons are not saved by this class.
     */
    protected void setUpViewsCall(int rootView) {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        maleRadioButtonCall = findViewById(R.id.maleRadioButton);
        femaleRadioButtonCall = findViewById(R.id.femaleRadioButton);
        FontHelper.applyDefaultFont(findViewById(rootView));
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The drawer is built anew each time the screen becomes visible, which picks up any change
        // to the unread count made while the screen was hidden.
        initDrawer(BaseActivity.this);


        // Registration here is paired with the unregistration in onStop, so the receiver only
        // works while the screen is visible and is never registered twice.
        registerReceiver(inboxReceiver, new IntentFilter("INBOX_ACTION"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(inboxReceiver);
    }


    /**
     * Constructs seven drawer items with identifiers 1 to 7 and a click handler, then builds the
     * result into the static drawerResult. It also colors the header, adds a footer label, and
     * makes the header's back image close the drawer.
     */
    public static void initDrawer(final Activity mActivity) {
        drawer = new DrawerBuilder()
                .withActivity(mActivity)
                .addDrawerItems(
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
                                .withInboxCount(SharedPreferencesHelper.getUnreadInbox(mActivity))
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
                                .withIconDrawable(R.drawable.ic_exit_24dp)


                )

                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // The cases follow the order of the seven items added above, so the first
                        // item reaches case 1. If an item is inserted or reordered, these cases
                        // must be renumbered to match.
                        switch (position) {
                            case 1:
                                // CLEAR_TOP finishes every activity stacked above an existing
                                // MainActivity rather than adding another one. When MainActivity
                                // is already showing, the handler only closes the drawer.
                                if (!(mActivity instanceof MainActivity)) {
                                    Intent mDash = new Intent(mActivity, MainActivity.class);
                                    mDash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mActivity.startActivity(mDash);
                                } else {
                                    drawerResult.closeDrawer();
                                }

                                break;
                            case 2:
                                // Cases 2 to 6 differ only in the page name they set. Each sets
                                // the static fields before startActivity, because the new activity
                                // reads them when it starts.
                                flagMenuPage = "CHARGE";
                                SlidingMenuPagesActivity.activeClass = "BaseActivity";
                                mActivity.startActivity(new Intent(mActivity, SlidingMenuPagesActivity.class));
                                break;
                            case 3:
                                flagMenuPage = "INTRODUCTION";
                                SlidingMenuPagesActivity.activeClass = "BaseActivity";
                                mActivity.startActivity(new Intent(mActivity, SlidingMenuPagesActivity.class));
                                break;
                            case 4:
                                flagMenuPage = "INBOX";
                                SlidingMenuPagesActivity.activeClass = "BaseActivity";
                                mActivity.startActivity(new Intent(mActivity, SlidingMenuPagesActivity.class));

                                break;
                            case 5:
                                flagMenuPage = "SUPPORT";
                                SlidingMenuPagesActivity.activeClass = "BaseActivity";
                                mActivity.startActivity(new Intent(mActivity, SlidingMenuPagesActivity.class));
                                break;
                            case 6:
                                flagMenuPage = "ABOUT_US";
                                SlidingMenuPagesActivity.activeClass = "BaseActivity";
                                mActivity.startActivity(new Intent(mActivity, SlidingMenuPagesActivity.class));
                                break;
                            case 7:
                                //reset all data and services
                                DBHelper.getInstance(mActivity).reset();
                                // The key is cleared in two places: in stored preferences for
                                // later launches, and in the in-memory Constants copy for the
                                // running process.
                                SharedPreferencesHelper.setAPIKEY(mActivity, "");
                                Constants.API_KEY = "";


                                // Each enable flag is cleared, so no service starts again for a
                                // logged-out user. Each service is stopped only if it is running,
                                // so a stop request never starts an idle one.
                                SharedPreferencesHelper.setSMSServiceEnable(mActivity, false);
                                if (ServiceHelper.isServiceRunning(mActivity, SMSMonitorService.class)) {
                                    mActivity.startService(new Intent(mActivity, SMSMonitorService.class)
                                            .setAction(SMSMonitorService.ACTION_STOP));
                                }

                                SharedPreferencesHelper.setCallServiceEnable(mActivity, false);
                                if (ServiceHelper.isServiceRunning(mActivity, CallMonitorService.class)) {
                                    mActivity.startService(new Intent(mActivity, CallMonitorService.class)
                                            .setAction(CallMonitorService.ACTION_STOP));
                                }

                                SharedPreferencesHelper.setClipboardServiceEnable(mActivity, false);
                                if (ServiceHelper.isServiceRunning(mActivity, ClipboardMonitorService.class)) {
                                    mActivity.startService(new Intent(mActivity, ClipboardMonitorService.class)
                                            .setAction(ClipboardMonitorService.ACTION_STOP));
                                }

                                Intent mRegister = new Intent(mActivity, RegisterActivity.class);
                                mRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mActivity.startActivity(mRegister);
                                // NEW_TASK with CLEAR_TASK finishes every activity of the task, also
                                // MainActivity below this one, so Back does not return into the
                                // logged-out session.
                                mActivity.finish();
                                break;


                        }


                        // Returning false leaves the library's default handling of the click in
                        // place.
                        return false;
                    }
                }).withHeader(R.layout.navigation_header).withSelectedItem(-1).withTranslucentStatusBar(true)
                .withDisplayBelowStatusBar(true)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Hides the soft keyboard when the drawer opens. If no view has focus
                        // there is no window token to pass, so the call is skipped.
                        InputMethodManager inputManager = (InputMethodManager)
                                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        View currentFocusedView = mActivity.getCurrentFocus();
                        if (currentFocusedView != null) {
                            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }
                });
        // The drawer is 250 dp wide and opens from the right edge.
        drawer.withDrawerWidthDp(250);
        drawer.withDrawerGravity(Gravity.RIGHT);

        // build attaches the drawer to the activity given to withActivity. The header and footer
        // changes below need the built drawer, so they must come after this call.
        drawerResult = drawer.build();
        drawerResult.getHeader().setBackgroundColor(Color.parseColor("#AD1A1A"));

        // Add the footer items
        drawerResult.addStickyFooterItem(new PrimaryDrawerItem()
                .withName("آریانا نسخه " + Utils.convertToPersianNumber("1.0.6 d")));

        // The click goes through the static drawerResult, which holds the drawer built last, the
        // same one whose header gets this listener.
        drawerResult.getHeader().findViewById(R.id.drawer_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerResult.closeDrawer();
            }
        });
    }
}
