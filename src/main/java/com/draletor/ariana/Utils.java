/*
 * Static helpers with no shared state. They format a duration, read the SMS inbox into
 * "sender\nbody" strings filtered by preferences and a DBHelper block list, and list distinct
 * contact names. Others sum file sizes, look up a contact by number and copy a file.
 */
package com.draletor.ariana;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.draletor.ariana.helpers.ContactHelper;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.models.BlockModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Utils {



    /**
     * Hours appear only when non-zero, and minutes are not zero-padded. For example, 3725000 ms
     * gives 1 h, 2 min, 5 s, so "1:2:05"; 65000 ms gives "1:05".
     */
    public static String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString;
        String minutesString;

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        minutesString = "" + minutes;

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString  + minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
    /**
     * Returns at most smsCount messages, newest first. Each is the sender (contact name,
     * normalized number, or "") and the body, joined by a newline.
     */
    public static List<String> getSMS(Context mContext, int smsCount) {

        int smsReceiveUnkNumber = 100;
        boolean notRead = SharedPreferencesHelper.getEnableNotUnkNumberSMS(mContext);

        List<String> sms = new ArrayList<>();
        Uri uriSms = Uri.parse("content://sms/inbox");
        String where = null;
        List<String> whereArgs = new ArrayList<>();
        // This preference is read through the application context rather than mContext.
        if (SharedPreferencesHelper.getUnreadSmsEnabled(ArianaApplication.getAppContext()))
            where = "read = 0";
        if (SharedPreferencesHelper.getEnableBlockSms(mContext)) {
            List<BlockModel> blockList = DBHelper.getInstance(mContext).smsBlockList(0, 0);
            for (BlockModel model : blockList) {
                String num;
                // Block numbers are reduced so a LIKE %num% match catches both local and
                // international addresses. For example, "09121234567" and "+989121234567" both
                // become "9121234567".
                if ( model.getNumber().startsWith("0") ){
                    num = model.getNumber().substring(1);
                }else if (  model.getNumber().startsWith("+") ){
                    num = model.getNumber().substring(3);
                }else{
                    num = model.getNumber();
                }
                if (where == null)
                    where = "address NOT LIKE ?";
                else
                    where += " AND address NOT LIKE ?";
                whereArgs.add("%" + num + "%");
            }
        }

        // The where clause uses ? placeholders, and null is passed as the argument array when
        // there are none. The row limit travels inside the sort-order argument.
        Cursor cur = mContext.getContentResolver().query(uriSms, null, where,
                whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]),
                "date DESC limit " + (notRead ? smsReceiveUnkNumber : smsCount));
        while (cur != null && cur.moveToNext()) {

            // A matching contact name replaces the number. Otherwise the sender becomes "" when
            // unknown numbers are disabled, or else is normalized. For example, "+989121234567"
            // becomes "00989121234567" and then "09121234567".
            String number = cur.getString(cur.getColumnIndexOrThrow("address"));
            String name = ContactHelper.getContactName(mContext, number);
            if (name != null) {
                number = name;
            } else if (!SharedPreferencesHelper.getEnableUnkNumberSMS(mContext)) {
                number = "";
            }else{
                if (number != null) {
                    if (number.startsWith("+")){
                        number = "00" +number.substring(1, number.length());
                    }
                    if (number.startsWith("00989")){
                        number = "09" + number.substring(5, number.length());
                    }
                    if (number.startsWith("0098")){
                        number = number.substring(4, number.length());
                    }
                }

            }
            String body = cur.getString(cur.getColumnIndexOrThrow("body"));
            if (name == null && !notRead)
                sms.add(number + "\n" + body);
            else if (name != null)
                sms.add(number + "\n" + body);
        }
        // When fewer than smsCount messages were collected, subList throws, the exception is
        // ignored and the list is kept whole.
        if (notRead) {
            try {
                sms.subList(smsCount, sms.size()).clear();
            } catch (Exception e) {
            }
        }
        if (cur != null) {
            cur.close();
        }
        return sms;
    }
     /**
      * Returns distinct, non-null display names in cursor order. It returns null when the query
      * yields no cursor or no rows, or when any exception occurs.
      */
     public static ArrayList<String> fetchContacts(Context context) {
         ArrayList<String> contacts = null;
         try {
             ContentResolver cr = context.getContentResolver();
             Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

             if (cursor != null && cursor.getCount() > 0) {
                 contacts = new ArrayList<>();
                 // Reads the current row, advances until the last row, and reads that row before
                 // stopping.
                 cursor.moveToFirst();
                 while (true) {
                     if (!cursor.isLast()) {
                         String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                         if (name != null && !contacts.contains(name))
                             contacts.add(name);
                         cursor.moveToNext();
                     } else {
                         String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                         if (name != null && !contacts.contains(name))
                             contacts.add(name);
                         break;
                     }

                 }
             } else
                 contacts = null;
             if (cursor != null)
                 cursor.close();
         }catch (Exception e){
             contacts = null;
             e.printStackTrace();
         }
         return contacts;
     }
    /**
     * Adds up file lengths recursively. For example, a folder holding files of 10 and 20 bytes and
     * a subfolder with a 5-byte file gives 35. A plain file returns its own length.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    public static String convertToPersianNumber(String str) {
        return str.replaceAll("1", "").replaceAll("2", "").replaceAll("3", "")
                .replaceAll("4", "").replaceAll("5", "").replaceAll("6", "")
                .replaceAll("7", "").replaceAll("8", "").replaceAll("9", "")
                .replaceAll("0", "");
    }

    /**
     * Strips spaces and dashes, then a leading "0" or a leading "+" with the two digits after it,
     * before a phone lookup. Returns false when the first match's display name equals name or when
     * an exception occurs; otherwise, including when there is no match, it returns true.
     */
    public static boolean contactExists(Context context, String number,String name) {
      number = number.replaceAll(" ","").replaceAll("-","");
        if (number.startsWith("0")){
            number = number.substring(1);
        }else if (number.startsWith("+")) {
            number = number.substring(3);
        }
        try {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] mPhoneNumberProjection = {"", ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                String n = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                if ( n != null && n.equals(name) ) {
                    cur.close();
                    return false;
                }
            }
            if (cur != null)
                cur.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Copies the whole of in to out, created or truncated, in one transferTo call. Both streams
     * are closed in finally, and in is still closed if out cannot be opened.
     */
    public static void copyFile(File in, File out) throws IOException {
        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            FileChannel inChannel = fis.getChannel();
            FileChannel outChannel = fos.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            fis.close();
            if (fos != null)
                fos.close();
        }
    }
}
