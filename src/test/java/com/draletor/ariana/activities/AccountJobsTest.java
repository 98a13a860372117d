package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static com.draletor.ariana.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.fragment.BaseFragment;
import com.draletor.ariana.helpers.Constants;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.receivers.IncomingSMSReceiver;
import com.draletor.ariana.services.ClipboardMonitorService;
import com.draletor.ariana.services.SMSMonitorService;
import com.mikepenz.materialdrawer.Drawer;
import com.rilixtech.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Random;

import host.HostContacts;

/**
 * Register, verify with the code from the SMS, and log out, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa-rIR")
public class AccountJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Ten digits: "91" followed by a number from 10000000 to 99999999, for example 9112345678; it
     * is random so that per-number store entries from earlier runs rarely collide.
     */
    private static String freshMobile() {
        return "91" + (10000000 + new Random().nextInt(90000000));
    }

    /**
     * Appends one character at a time so the screen reacts to each character as it is typed, which
     * the leading-zero and length checks below depend on.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
    }

    @Test
    public void registerSendsTheNumberAndThePickedReferralThenOpensVerify() throws Exception {
        HostContacts.install();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String mobile = freshMobile(), referral = freshMobile();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.register_edt_mobile);
        Button register = screen.findViewById(R.id.register_btn_register);
        // With mobile 9112345678, typing 0911234567 leaves 911234567: the leading zero is dropped,
        // and nine digits keep the button disabled until the tenth arrives.
        type(number, "0" + mobile.substring(0, 9));
        assertEquals(mobile.substring(0, 9), number.getText().toString());
        assertFalse(register.isEnabled());
        type(number, mobile.substring(9));
        assertTrue(register.isEnabled());

        screen.findViewById(R.id.pickButton).performClick();
        // An always-true condition still idles the main looper once, letting the click's posted
        // work start the picker before the started activity is read.
        await(() -> true);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        // For referral 9112345678 the contact's number is written as "+98 911-2345678"; the screen
        // must split off the country code and strip the separators.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(HostContacts.add("Ali", "+98 " + referral.substring(0, 3) + "-" + referral.substring(3))));
        assertEquals(referral, ((EditText) screen.findViewById(R.id.register_edt_referral_code)).getText().toString());
        assertEquals("+98", ((TextView) screen.findViewById(R.id.ccp_referral)).getText().toString());

        register.performClick();
        await(() -> screen.isFinishing());
        assertEquals(VerifyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("+98" + mobile, SharedPreferencesHelper.getPhoneNumber(app()));
        assertEquals("+98" + referral, SharedPreferencesHelper.getReferralNumber(app()));
        assertTrue(TestSupport.readStore("sms/+98" + mobile).endsWith(" 0 1"));
    }

    @Test
    public void aNumberOfAnotherCountryRegistersWhateverItsLength() throws Exception {
        // Eleven digits, one more than the first test needed; with code 49 picked, the button must
        // enable anyway.
        String mobile = "1" + freshMobile();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CountryCodePicker) screen.findViewById(R.id.ccp_number)).setCountryForPhoneCode(49);
        type(screen.findViewById(R.id.register_edt_mobile), mobile);
        Button register = screen.findViewById(R.id.register_btn_register);
        assertTrue(register.isEnabled());
        register.performClick();
        await(() -> screen.isFinishing());
        assertEquals("+49" + mobile, SharedPreferencesHelper.getPhoneNumber(app()));
    }

    /** A GSM SMS-DELIVER PDU from +989100000000 with a 7-bit body. */
    private static byte[] pdu(String body) {
        byte[] head = {0, 4, 12, (byte) 0x91, (byte) 0x89, 0x19, 0, 0, 0, 0, 0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) body.length()};
        // Septets are packed back to back: the 18 characters of the test's body give 126 bits, so
        // (126 + 7) / 8 = 16 bytes follow the header.
        byte[] pdu = new byte[head.length + (body.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        // Bit b of character i lands at bit i*7+b of the body; for i = 1 and b = 2 that is bit 9,
        // which is byte 1, bit 1.
        for (int i = 0; i < body.length(); i++)
            for (int bit = 0; bit < 7; bit++)
                if ((body.charAt(i) >> bit & 1) != 0)
                    pdu[head.length + (i * 7 + bit) / 8] |= 1 << ((i * 7 + bit) % 8);
        return pdu;
    }

    @Test
    public void verifyFillsTheCodeFromTheSmsAndSavesTheKeyTheServerMade() throws Exception {
        String number = "+98" + freshMobile();
        // Seeds the server with code 54321 for this number as though registration had sent it, so
        // the test needs no real SMS round trip.
        TestSupport.writeStore("sms/" + number, "54321 " + System.currentTimeMillis() + " 0 0");
        SharedPreferencesHelper.setPhoneNumber(app(), number);
        SharedPreferencesHelper.setReferralNumber(app(), "");
        // The field is static on the receiver, so a value from an earlier test would survive; it
        // is cleared before the screen starts.
        IncomingSMSReceiver.flagReceivedSMS = "";
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        VerifyActivity screen = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.verify_edt_mobile);

        code.setText("11111");
        screen.findViewById(R.id.verify_btn_verify).performClick();
        TextView errors = screen.findViewById(R.id.verify_tv_errors);
        // The server refuses 11111 because it differs from the seeded 54321; the screen shows this
        // message and empties the field.
        await(() -> errors.getText().toString().equals("کد وارد شده اشتباه است و تایید نمی‌گردد."));
        assertEquals("", code.getText().toString());

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("Ariana code: 54321")}).putExtra("format", SmsMessage.FORMAT_3GPP);
        // Sent as a real SMS_RECEIVED broadcast, so the app's receiver must parse the PDU and put
        // the five-digit code into the field.
        app().sendBroadcast(sms);
        await(() -> code.getText().toString().equals("54321"));
        screen.findViewById(R.id.verify_btn_verify).performClick();
        await(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The API key saved on success must equal the one the server wrote under numbers/, and the
        // pending sms record must be gone.
        assertEquals(TestSupport.readStore("numbers/" + number), SharedPreferencesHelper.getAPIKEY(app()));
        assertNull(TestSupport.readStore("sms/" + number));
    }

    @Test
    public void theCountdownGoesOnWhileTheUserReadsTheSmsElsewhere() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class).setup();
        // The time spent stopped must count toward the deadline: 30 s stopped plus 61 s resumed
        // brings up the timeout text.
        verify.pause().stop();
        idle(30_000);
        verify.start().resume();
        idle(61_000);
        assertTrue(TestSupport.texts(verify.get().getWindow().getDecorView()).contains("مهلت ارسال کد تایید به پایان رسید."));
    }

    /**
     * Sets up every piece of account state that log-out should clear, clicks the drawer row at
     * position 7 and checks the outcome; it returns the started register intent so callers can
     * check its flags.
     */
    private static Intent logOut(Activity screen, Drawer drawer) {
        DBHelper.getInstance(app()).newPay(1, 2, "t");
        SharedPreferencesHelper.setSMSServiceEnable(app(), true);
        SharedPreferencesHelper.setCallServiceEnable(app(), true);
        SharedPreferencesHelper.setClipboardServiceEnable(app(), true);
        // All three service flags are on, but only the SMS and clipboard monitors are reported
        // running, so the call monitor must get no stop intent.
        TestSupport.markRunning(SMSMonitorService.class, ClipboardMonitorService.class);
        // Drops start requests made while the screen was built, so the ones read below come from
        // log-out alone.
        shadowOf(app()).clearStartedServices();
        RecyclerView rows = drawer.getRecyclerView();
        // A RecyclerView creates view holders only after layout; 500 by 2000 pixels is tall enough
        // for position 7 to exist.
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 2000);
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();

        assertEquals("", SharedPreferencesHelper.getAPIKEY(app()));
        assertEquals("", Constants.API_KEY);
        assertTrue(DBHelper.getInstance(app()).payList().isEmpty());
        assertFalse(SharedPreferencesHelper.smsServiceEnable(app()));
        assertFalse(SharedPreferencesHelper.clipboardServiceEnable(app()));
        assertFalse(SharedPreferencesHelper.callServiceEnable(app()));
        for (Class<? extends Service> monitor : Arrays.asList(SMSMonitorService.class, ClipboardMonitorService.class))
            assertTrue(shadowOf(TestSupport.runNextStartedService(monitor).get()).isStoppedBySelf());
        assertNull(shadowOf(app()).getNextStartedService());
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return register;
    }

    @Test
    public void logoutFromEitherDrawerClearsTheAccountAndStopsTheRunningMonitors() throws Exception {
        TestSupport.newAccount(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags and comparing proves that NEW_TASK and CLEAR_TASK are both set,
        // so the old task's screens are cleared.
        assertEquals(clearTask, logOut(main, BaseActivity.drawerResult).getFlags() & clearTask);
        TestSupport.newAccount(3);
        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class).setup().get();
        // SMSActivity's drawer is kept on BaseFragment rather than BaseActivity, so the same
        // log-out is checked through that drawer too; the account made just before replaces the
        // key the first log-out removed.
        assertEquals(clearTask, logOut(sms, BaseFragment.drawerResult).getFlags() & clearTask);
    }
}
