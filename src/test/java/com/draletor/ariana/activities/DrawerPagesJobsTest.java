/*
 * Walks through the pages SlidingMenuPagesActivity shows for drawer entries: buying charge, free
 * charge by invitation and code, the inbox, support, about and help. Pages are reached the way a
 * user would, from the drawers of SMSActivity, MainActivity and ClipboardActivity or from a
 * dashboard button. The intent each screen starts is then built into a real activity by open.
 * Expected server data is written to and read from the test store, and await holds each check
 * until the page's background reply has arrived. Static fields on BaseActivity, BaseFragment and
 * SlidingMenuPagesActivity hold drawer and page state between screens, so tests read or set them
 * directly.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.adapter.LPAdapter;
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
import com.draletor.ariana.models.LPModel;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The drawer's pages in SlidingMenuPagesActivity, reached from the dashboard, its drawer, a
 * BaseActivity screen's drawer and SMSActivity's drawer, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Lays out the given drawer's list at 500 by 2000 so the row has a view holder, then clicks
     * it. This version works for any drawer, including BaseFragment's on the SMS screen.
     */
    private static void clickRow(Drawer drawer, int position) {
        RecyclerView rows = drawer.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the page the screen asked for, as Android would, and returns it. */
    private static SlidingMenuPagesActivity open(Activity from) {
        return open(Robolectric.buildActivity(SlidingMenuPagesActivity.class, shadowOf(from).getNextStartedActivity()));
    }

    /**
     * Takes a controller instead of an intent, so a test can keep it and later pause, resume or
     * destroy the same page.
     */
    private static SlidingMenuPagesActivity open(ActivityController<SlidingMenuPagesActivity> controller) {
        SlidingMenuPagesActivity pages = controller.setup().get();
        await(() -> true);
        return pages;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(SlidingMenuPagesActivity pages, Class<T> type) {
        Fragment shown = pages.getSupportFragmentManager().findFragmentById(R.id.sliding_pages_container);
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        return (T) shown;
    }

    private static String title(SlidingMenuPagesActivity pages) {
        return ((TextView) pages.findViewById(R.id.tv_title_toolbar)).getText().toString().trim();
    }

    /**
     * Waits until the click has started an activity, so a start that happens only after background
     * work is still caught. It then removes that intent from the queue.
     */
    private static Intent click(SlidingMenuPagesActivity pages, Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        await(() -> shadowOf(pages).peekNextStartedActivity() != null);
        return shadowOf(pages).getNextStartedActivity();
    }

    /**
     * Recorded toasts are reset first, so an identical earlier toast cannot satisfy the wait.
     */
    private static void clickAndAwaitToast(Fragment page, int id, String toast) {
        ShadowToast.reset();
        page.getView().findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses BACK once, as the key sends its down and up events; gives how many screens it started. */
    private static int pressBack(SlidingMenuPagesActivity pages) {
        pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Every started screen must be MainActivity. Callers assert the count is 1, so one back
        // press opens the dashboard exactly once.
        int started = 0;
        for (Intent next; (next = shadowOf(pages).getNextStartedActivity()) != null; started++)
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return started;
    }

    /**
     * The payment link must start with the payment base URL. Its last path segment names a store
     * entry holding the key and the item code separated by a space, for example key + " 103".
     */
    private static void assertPayment(Intent browse, String key, String item) throws Exception {
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        String url = browse.getDataString();
        assertTrue(url, url.startsWith("https://api.tts-service.example/ArianaCloudService/Payment/"));
        assertEquals(key + " " + item, TestSupport.readStore("payments/" + url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void buyChargeFromTheSmsDrawerShowsPackagesAndOpensPayments() throws Exception {
        // Starts with 42 credits, which the charge page shows as "42" followed by a unit word.
        String key = TestSupport.newAccount(42);
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // On the SMS screen the drawer belongs to BaseFragment, and its row 2 opens the charge
        // page.
        clickRow(BaseFragment.drawerResult, 2);
        ActivityController<SlidingMenuPagesActivity> controller =
                Robolectric.buildActivity(SlidingMenuPagesActivity.class, shadowOf(sms).getNextStartedActivity());
        SlidingMenuPagesActivity pages = open(controller);
        FragmentCharge charge = shown(pages, FragmentCharge.class);
        assertEquals("خرید شارژ", title(pages));
        View view = charge.getView();
        TextView credit = view.findViewById(R.id.tv_value_remaining_credit);
        // The credit arrives in the background. Both the page's root layout and the credit label
        // must be visible before the text is read.
        await(() -> view.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE && credit.getVisibility() == View.VISIBLE);
        assertEquals("42 پیام", credit.getText().toString());
        // Four packages in order, each shown as its message count and then its price on separate
        // lines.
        assertTrue(TestSupport.texts(view).contains("50 پیام\n5000 تومان\n150 پیام\n12000 تومان\n400 پیام\n30000 تومان\n1000 پیام\n70000 تومان\n"));

        // Writing 30 to the store and cycling pause and resume makes the label show 30, so the
        // credit is fetched again on resume.
        TestSupport.writeStore("accounts/" + key, "30");
        controller.pause().resume();
        await(() -> "30 پیام".equals(credit.getText().toString()) && credit.getVisibility() == View.VISIBLE);

        // On the charge page cardview3 leads to item 103. On the account page below, cardview1 and
        // cardview3 lead to 102 and 104.
        assertPayment(click(pages, charge, R.id.cardview3), key, "103");

        // The market intent has no package until a package with the tested name is installed. From
        // then on the intent targets that package.
        Intent bazaar = click(pages, charge, R.id.cafebazaar_btn);
        assertEquals("bazaar://details?id=com.draletor.ariana", bazaar.getDataString());
        assertNull(bazaar.getPackage());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.farsitel.bazaar";
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertEquals("com.farsitel.bazaar", click(pages, charge, R.id.cafebazaar_btn).getPackage());

        // OnFAccount swaps the same activity to FragmentAccount, so a single back press afterwards
        // still starts MainActivity once.
        pages.OnFAccount();
        await(() -> true);
        FragmentAccount account = shown(pages, FragmentAccount.class);
        assertPayment(click(pages, account, R.id.cardview1), key, "102");
        assertPayment(click(pages, account, R.id.cardview3), key, "104");
        assertEquals(1, pressBack(pages));
    }

    @Test
    public void freeChargeFromTheDashboardInvitesAndRedeemsCodes() throws Exception {
        String key = TestSupport.newAccount(5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard's introduction button opens the free charge page directly, without going
        // through the drawer.
        main.findViewById(R.id.introduction_btn).performClick();
        SlidingMenuPagesActivity pages = open(main);
        FragmentIntroduction page = shown(pages, FragmentIntroduction.class);
        assertEquals("شارژ رایگان", title(pages));

        // The send button opens a chooser wrapping an ACTION_SEND text that ends with the app's
        // store page link.
        Intent chooser = click(pages, page, R.id.introduction_btn_send);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://cafebazaar.ir/app/com.draletor.ariana/"));

        EditText code = page.getView().findViewById(R.id.charge_code);
        // An empty code gets the enter-code toast. A fresh random code that is not in the store
        // gets the wrong-code toast.
        clickAndAwaitToast(page, R.id.code_charge_btn_send, "لطفاً کد شارژ را وارد کنید.");
        String charge = "c" + UUID.randomUUID().toString().replace("-", "");
        code.setText(charge);
        clickAndAwaitToast(page, R.id.code_charge_btn_send, "کد شارژ وارد شده اشتباه است.");

        // Once the code is stored with the value 25, redeeming it takes the credit from 5 to 30.
        // The first payment entry then records before as 30 and purchase as 25.
        TestSupport.writeStore("codes/" + charge, "25");
        clickAndAwaitToast(page, R.id.code_charge_btn_send, "شارژ 25 پیام با موفقیت انجام شد.");
        assertEquals("30", TestSupport.readStore("accounts/" + key));
        LPModel pay = DBHelper.getInstance(app()).payList().get(0);
        assertEquals(30, pay.getBefore());
        assertEquals(25, pay.getPurchase());

        // Binds that entry to LPAdapter directly, with a null second item. The first row's total
        // reads 55, which is the entry's 30 plus 25.
        RecyclerView payments = new RecyclerView(pages);
        payments.setLayoutManager(new LinearLayoutManager(pages));
        payments.setAdapter(new LPAdapter(new ArrayList<>(Arrays.asList(pay, null)), pages));
        payments.measure(0, 0);
        payments.layout(0, 0, 500, 2000);
        assertEquals("55", ((TextView) payments.getChildAt(0).findViewById(R.id.tv_total_charge)).getText().toString());

        // A code stored with a non-numeric value gets the server-error toast. The field and the
        // send button are enabled again afterwards.
        String broken = "c" + UUID.randomUUID().toString().replace("-", "");
        TestSupport.writeStore("codes/" + broken, "none");
        code.setText(broken);
        clickAndAwaitToast(page, R.id.code_charge_btn_send, "خطا در ارتباط با سرور");
        assertTrue(code.isEnabled() && page.getView().findViewById(R.id.code_charge_btn_send).isEnabled());
    }

    /** Scrolls the row into view and lays the list out at its size, as the next frame would. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Uses the list's current size as exact measure specs, so the list keeps the size the page
        // gave it instead of a fixed one.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_inbox_title)).getText().toString();
    }

    @Test
    public void inboxListsPagesDeletesAndTakesNewMessages() {
        // An intent with the IS_INBOX extra opens the inbox page directly. With no messages yet,
        // the empty view is visible.
        SlidingMenuPagesActivity tapped = open(Robolectric.buildActivity(SlidingMenuPagesActivity.class,
                new Intent(app(), SlidingMenuPagesActivity.class).putExtra("IS_INBOX", true)));
        View empty = shown(tapped, FragmentInbox.class).getView().findViewById(R.id.inbox_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        DBHelper db = DBHelper.getInstance(app());
        // Adds twelve messages and two unread marks. The page loads ten at first, newest first, so
        // row 0 is title12.
        for (int i = 1; i <= 12; i++)
            db.newInbox("title" + i, "content" + i, "time" + i);
        SharedPreferencesHelper.addUnreadInbox(app());
        SharedPreferencesHelper.addUnreadInbox(app());
        ClipboardActivity clipboard = Robolectric.buildActivity(ClipboardActivity.class).setup().get();
        clickRow(BaseActivity.drawerResult, 4);
        SlidingMenuPagesActivity pages = open(clipboard);
        FragmentInbox inbox = shown(pages, FragmentInbox.class);
        assertEquals("صندوق پیام", title(pages));
        // Opening the inbox from the clipboard screen's drawer row 4 sets the unread count to 0.
        assertEquals(0, SharedPreferencesHelper.getUnreadInbox(app()));
        RecyclerView list = inbox.getView().findViewById(R.id.inbox_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("title12", rowTitle(list, 0));

        // Scrolling far down loads the remaining two messages, giving 12 rows with the oldest,
        // title1, last.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("title1", rowTitle(list, 11));

        // Deleting row 0 removes title12 from both the list and the database, leaving title11 as
        // the newest.
        row(list, 0).findViewById(R.id.btn_delete_row).performClick();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("title11", db.inboxList(0, 1).get(0).getTitle());

        // A new message plus the INBOX_ACTION broadcast with INBOX set to true reloads the list.
        // The 11 rows become 12 with "news" on top, and the unread count is cleared again.
        db.newInbox("news", "content", "time");
        SharedPreferencesHelper.addUnreadInbox(app());
        app().sendBroadcast(new Intent("INBOX_ACTION").putExtra("INBOX", true));
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("news", rowTitle(list, 0));
        assertEquals(0, SharedPreferencesHelper.getUnreadInbox(app()));

        // Scrolling up and back down must not load the same messages twice, so the count stays at
        // 12.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void supportFromTheSmsDrawerSendsFeedbackAndLocksTheForm() throws Exception {
        String key = TestSupport.newAccount(1);
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // Row 5 of the SMS drawer opens support. Sending with no message shows the enter-message
        // toast.
        clickRow(BaseFragment.drawerResult, 5);
        SlidingMenuPagesActivity pages = open(sms);
        FragmentSupport page = shown(pages, FragmentSupport.class);
        assertEquals("پشتیبانی", title(pages));
        clickAndAwaitToast(page, R.id.support_btn_send, "پیام خود را وارد کنید.");

        String message = "message " + key;
        ((EditText) page.getView().findViewById(R.id.support_edt_subject)).setText("subject");
        ((EditText) page.getView().findViewById(R.id.support_edt_message)).setText(message);
        clickAndAwaitToast(page, R.id.support_btn_send, "پیام شما با موفقیت ارسال شد");
        // After a successful send the server log holds the subject and message, and the subject
        // field, message field and send button are all disabled.
        assertTrue(TestSupport.readStore("server.log").contains("subject: " + message));
        for (int id : new int[]{R.id.support_edt_subject, R.id.support_edt_message, R.id.support_btn_send})
            assertTrue(!page.getView().findViewById(id).isEnabled());
        assertEquals(1, pressBack(pages));

        // A second support page sends a blank message and is destroyed right away. The failure
        // toast must still appear after the page is gone.
        clickRow(BaseFragment.drawerResult, 5);
        ActivityController<SlidingMenuPagesActivity> left =
                Robolectric.buildActivity(SlidingMenuPagesActivity.class, shadowOf(pages).getNextStartedActivity());
        FragmentSupport leftPage = shown(open(left), FragmentSupport.class);
        ((EditText) leftPage.getView().findViewById(R.id.support_edt_message)).setText(" ");
        ShadowToast.reset();
        leftPage.getView().findViewById(R.id.support_btn_send).performClick();
        left.pause().stop().destroy();
        await(() -> "ارسال پیام با شکست مواجه شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutFromTheDashboardDrawerOpensItsLinksAndHelpShowsItsTitle() throws Exception {
        TestSupport.newAccount(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 6 of the dashboard drawer opens the about page. Each of the five buttons opens a
        // link that starts with the matching expected prefix.
        DashboardTest.clickDrawerRow(6);
        SlidingMenuPagesActivity pages = open(main);
        FragmentAboutUs about = shown(pages, FragmentAboutUs.class);
        assertEquals("درباره", title(pages));
        int[] buttons = {R.id.btn_ariana_bot, R.id.btn_ariana, R.id.btn_nevisa, R.id.btn_nusha, R.id.btn_shenasa};
        String[] links = {"https://t.me/ExampleSupportBot", "http://vendor.example/fa/product/ariana-service/",
                "http://vendor.example/fa/%d9%86", "http://vendor.example/fa/product/niusha/", "http://vendor.example/fa/product/shenasa/"};
        for (int i = 0; i < buttons.length; i++) {
            Intent view = click(pages, about, buttons[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().startsWith(links[i]));
        }
        assertEquals(1, pressBack(pages));

        // With the page flag cleared and activeClass set to BaseActivity, a
        // SlidingMenuPagesActivity built without an intent shows FragmentHelp.
        BaseActivity.flagMenuPage = "";
        SlidingMenuPagesActivity.activeClass = "BaseActivity";
        SlidingMenuPagesActivity help = open(Robolectric.buildActivity(SlidingMenuPagesActivity.class));
        shown(help, FragmentHelp.class);
        assertEquals("راهنما", title(help));
    }
}
