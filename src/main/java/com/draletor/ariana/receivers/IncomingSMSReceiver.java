/*
 * Handles SMS broadcasts in one of two modes, chosen by a static flag. After checking the receive
 * permission and that no call is active, it rebuilds the message text from its PDU parts. In
 * verification mode it pulls out the digits and sends them in a local broadcast. In reading mode
 * it normalizes the sender number, looks up a contact name and applies the unknown-sender, block
 * and name-only preferences. It then queues the resulting text through scheduleTTSJob for
 * SMSService.
 */
package com.draletor.ariana.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.draletor.ariana.helpers.ContactHelper;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.SMSService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;

import java.util.UUID;

public class IncomingSMSReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Public and mutable; its value picks the handling below: "VerifyPage" extracts a code,
     * "SMSPage" queues the text, and any other value ignores the message. Being static, it lasts
     * only for the life of the process.
     */
    public static String flagReceivedSMS = "";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!PermissionHelper.hasPermission(context, Manifest.permission.RECEIVE_SMS)) {
            return;
        }

        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Messages that arrive during a call are dropped, not queued for later.
        if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
            return;
        }

        if (intent.getAction().equals(SMS_RECEIVED)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each entry of "pdus" is one raw part; a long message arrives as several parts.
                Object[] pdus = (Object[]) bundle.get("pdus");

                if (pdus == null || pdus.length == 0) {
                    return;
                }
                SmsMessage[] messages = new SmsMessage[pdus.length];
                StringBuilder bodyText = new StringBuilder();

                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage
                            .createFromPdu((byte[]) pdus[i]);
                    // Parts are joined in order, with no separator, to rebuild the full body.
                    bodyText.append(messages[i].getMessageBody());
                }

                // Verification mode applies only while the SMS service is disabled, and reading
                // mode only while it is enabled, so that preference decides which consumer gets
                // the message.
                if (flagReceivedSMS.equals("VerifyPage") && !SharedPreferencesHelper.smsServiceEnable(context)) {
                    Log.e("log", "VerifyPage");
                    // Keeps every digit in the body, so "Code: 48 213" gives "48213".
                    String verifyCode = bodyText.toString().trim().replaceAll("[^0-9]", "");


                    Intent verifyIntent = new Intent("ACTION_DATA_AVAILABLE");
                    // Sent within this app only, so the code reaches no other app, and no other
                    // app can fill the verify screen's code field.
                    verifyIntent.setPackage(context.getPackageName());
                    verifyIntent.putExtra("VERIFY_CODE", verifyCode);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(verifyIntent);
                    Log.e("log", "send Broadcast");

                } else if (flagReceivedSMS.equals("SMSPage") && SharedPreferencesHelper.smsServiceEnable(context)) {
                    Log.e("log", "SMSPage");
                    // The sender is taken from the first part.
                    String numberCell = messages[0].getOriginatingAddress();
                    String message = bodyText.toString();
                    String number;

                    // correct cellNumber
                    if (numberCell != null) {
                        number = numberCell;
                        // Trace: "+989121234567" becomes "00989121234567", and the next step turns
                        // it into "09121234567". "+98211234567" becomes "0098211234567" and ends
                        // as "211234567" after the 0098 step.
                        if (number.startsWith("+")) {
                            number = "00" + number.substring(1);
                        }

                        // This test must run before the shorter 0098 test; otherwise mobile
                        // numbers would lose their leading 0 instead of becoming 09 numbers.
                        if (number.startsWith("00989")) {
                            number = "09" + number.substring(5);
                        }

                        if (number.startsWith("0098")) {
                            number = number.substring(4);
                        }
                    } else {
                        number = numberCell;
                    }

                    // find contactName
                    String contactName = ContactHelper.getContactName(context, number);
                    Log.e("log", "contactName :::: " + contactName);


                    // An unknown sender is spoken only while this preference is false; when it is
                    // true, the message from an unknown sender is skipped silently.
                    if (contactName == null && !SharedPreferencesHelper.getEnableNotUnkNumberSMS(context)) {
                        String sms = "";
                        // Puts the rewritten number first or, with this preference off, a fixed
                        // placeholder word.
                        if (SharedPreferencesHelper.getEnableUnkNumberSMS(context)) {
                            sms += number;
                        } else {
                            sms += "ناشناس";
                        }
                        sms += "\n";
                        sms += message;
                        scheduleTTSJob(context, sms);
                    } else if (contactName != null) {
                        String sms = "";
                        if (SharedPreferencesHelper.getEnableBlockSms(context)) {
                            // The block lookup uses the sender address as received, not the
                            // rewritten number; a match returns before anything is queued.
                            if (DBHelper.getInstance(context).isAlreadySMSBlock(numberCell)) {
                                return;
                            }
                        }


                        sms += contactName;
                        // With name-only on, just the contact name is queued, without the body.
                        if (!SharedPreferencesHelper.getEnableDetectOnlyNameSms(context)) {
                            sms += "\n";
                            sms += message;
                        }
                        scheduleTTSJob(context, sms);
                    }

                }
            }
        }
    }

    /**
     * Queues a one-off job for SMSService with a 0 to 0 window, so it runs as soon as possible.
     * The text gets a header line first. Each message gets its own tag: the dispatcher drops a new
     * job whose tag is still scheduled.
     */
    private void scheduleTTSJob(Context context, String message) {
        GooglePlayDriver googlePlayDriver = new GooglePlayDriver(context);
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(googlePlayDriver);
        Bundle bundle = new Bundle();
        bundle.putString("TTS", "پیام از" + "\n" + message);

        int startDuration = 0;
        int endDuration = 0;
        Job job = firebaseJobDispatcher.newJobBuilder()
                .setService(SMSService.class)
                .setTag("TTS_JOB" + UUID.randomUUID())
                .setExtras(bundle)
                .setRecurring(false)
                .setTrigger(Trigger.executionWindow(startDuration, endDuration))
                .build();
        // mustSchedule throws if the dispatcher can't schedule the job, and nothing here catches
        // it.
        firebaseJobDispatcher.mustSchedule(job);
    }

}
