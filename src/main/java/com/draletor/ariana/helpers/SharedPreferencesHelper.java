/*
 * Static getters and setters keep the app's settings and counters in one private SharedPreferences
 * file, with each entry under a key from the string constants below. Every method opens the file
 * by name from the Context it is given. It then either reads the key with a fallback value or
 * writes it through an Editor and apply(). apply() updates the in-memory copy at once and writes
 * to disk in the background. Most boolean and string getters store their default the first time
 * the key is missing. Punctuation, speed and voice entries add a caller-supplied id to the key, so
 * each id keeps its own value.
 */
package com.draletor.ariana.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The class holds no instance state, and every method is static, so the preferences file is the
 * only state shared between callers.
 */
public class SharedPreferencesHelper {
    /**
     * Only this app can read the file.
     */
    private static final int PREF_CODE = Context.MODE_PRIVATE;
    /**
     * File name passed to getSharedPreferences; if it changes, every value saved under the old
     * name stops being read and all getters fall back to their defaults.
     */
    private static final String PREF_NAME = "com.draletor.ariana.SHARED_PREFERENCES_HELPER";

    /**
     * The key strings are stored exactly as written, so changing one of these values leaves
     * earlier saved data behind under the old key.
     */
    private static final String STATE_WIDGET = "STATE_WIDGET";
    /**
     * Used as a prefix: the id is added straight after it, so id "7" gives the key
     * "PUNCTUATION_ENABLED7".
     */
    private static final String PUNCTUATION_ENABLED = "PUNCTUATION_ENABLED";
    private static final String UNREAD_SMS_ENABLED = "UNREAD_SMS_ENABLED";
    private static final String MALE_OR_FEMALE = "MALE_OR_FEMALE";
    /**
     * Prefix like PUNCTUATION_ENABLED; the value under it is a String, not a number.
     */
    private static final String SPEED = "SPEED";
    /**
     * Holds one of the three CUSTOM_TEXT_TEMPLATE_OPTION_* strings that
     * setCustomTextTemplateOption accepts.
     */
    private static final String CUSTOM_TEXT_TEMPLATE_OPTION = "CUSTOM_TEXT_TEMPLATE_OPTION";
    private static final String CUSTOM_TEXT_ENABLE = "CUSTOM_TEXT_ENABLE";
    private static final String LAST_SAVED_TEXT_CUSTOM_TEXT = "LAST_SAVED_TEXT_CUSTOM_TEXT";
    private static final String CLIPBOARD_SERVICE_ENABLE = "CLIPBOARD_SERVICE_ENABLE";
    private static final String CALL_SERVICE_ENABLE = "CALL_SERVICE_ENABLE";
    private static final String START_UP_ENABLE = "START_UP_ENABLE";
    private static final String IMMEDIATE_PLAY = "IMMEDIATE_PLAY";
    private static final String SMS_SERVICE_ENABLE = "SMS_SERVICE_ENABLE";
    private static final String SHOW_CALLER_NUMBER = "SHOW_CALLER_NUMBER";
    private static final String DETECT_HANDS_PLUG_CALL = "DETECT_HANDS_PLUG_CALL";
    private static final String BLOCK_SMS = "BLOCK_SMS";
    private static final String BLOCK_CALL = "BLOCK_CALL";
    private static final String SHOW_SMS_NAME = "SHOW_SMS_NAME";
    private static final String NOT_SHOW_SMS_NAME = "NOT_SHOW_SMS_NAME";
    /**
     * Counter changed by addUnreadInbox and resetUnreadInbox and read by getUnreadInbox.
     */
    private static final String INBOX_UNREAD_CONT = "INBOX_UNREAD_CONT";
    private static final String DETECT_HANDS_PLUG_SMS = "DETECT_HANDS_PLUG_SMS";
    private static final String CACHE_CONTACT = "CACHE_CONTACT";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private static final String API_KEY = "API_KEY";
    private static final String COUNT_MESSAGES_WIDGET = "COUNT_MESSAGES_WIDGET";
    private static final String COUNT_CONTACT_NAME = "COUNT_CONTACT_NAME";
    private static final String FIRST_CHECK_UPDATE = "FIRST_CHECK_UPDATE";
    private static final String LINK_NEW_VERSION = "LINK_NEW_VERSION";
    private static final String REFERRAL_NUMBER = "REFERRAL_NUMBER";
    private static final String ONLY_NAME_PLUG_SMS = "ONLY_NAME_PLUG_SMS";

    /**
     * Returns the empty string when no link has been saved, so an empty result means nothing is
     * stored.
     */
    public static String getLinkNewVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getString(LINK_NEW_VERSION, "");
    }

    public static void saveLinkNewVersion(Context context, String link) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LINK_NEW_VERSION, link);
        editor.apply();
    }

    /**
     * Reads false until setFirstCheckForUpdate has stored a value; the default is not written
     * back.
     */
    public static boolean getFirstCheckForUpdate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getBoolean(FIRST_CHECK_UPDATE, false);
    }

    public static void setFirstCheckForUpdate(Context context, boolean firstCheck) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIRST_CHECK_UPDATE, firstCheck);
        editor.apply();
    }

    /**
     * Reads the CACHE_CONTACT flag, with false when it was never set.
     */
    public static boolean cachedContacts(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getBoolean(CACHE_CONTACT, false);
    }

    public static void setCachedContacts(Context context, boolean contacts) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CACHE_CONTACT, contacts);
        editor.apply();
    }

    public static void setReferralNumber(Context context, String number) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(REFERRAL_NUMBER, number);
        editor.apply();
    }

    /**
     * Empty string when no referral number was saved.
     */
    public static String getReferralNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getString(REFERRAL_NUMBER, "");
    }

    public static void setPhoneNumber(Context context, String number) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PHONE_NUMBER, number);
        editor.apply();
    }

    /**
     * Empty string when no phone number was saved.
     */
    public static String getPhoneNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getString(PHONE_NUMBER, "");
    }

    public static void setAPIKEY(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(API_KEY, key);
        editor.apply();
    }

    /**
     * Empty string when no key was saved; the stored string comes back exactly as setAPIKEY put
     * it.
     */
    public static String getAPIKEY(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getString(API_KEY, "");
    }

    /**
     * Stored as an int, so this key must be read with getInt; reading it as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static void setCountMessagesWidget(Context context, int count) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(COUNT_MESSAGES_WIDGET, count);
        editor.apply();
    }

    /**
     * Falls back to 5 when unset, and unlike the toggle getters below, the fallback is not saved.
     */
    public static int getCountMessagesWidget(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getInt(COUNT_MESSAGES_WIDGET, 5);
    }

    public static void setCountPlaybackContactName(Context context, int count) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(COUNT_CONTACT_NAME, count);
        editor.apply();
    }

    /**
     * Falls back to 2 when unset and does not save that fallback.
     */
    public static int getCountPlaybackContactName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getInt(COUNT_CONTACT_NAME, 2);
    }


    /**
     * Writes the same STATE_WIDGET key that getStateWidget reads, so the two must stay paired.
     */
    public static void setEnableWidget(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(STATE_WIDGET, enabled);
        editor.apply();
    }

    /**
     * If the key is missing, false is saved and returned directly. The result is the same as
     * getBoolean with its default, but afterwards contains() is true for the key. This
     * read-then-save-default pattern repeats in the getters below.
     */
    public static boolean getStateWidget(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(STATE_WIDGET)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(STATE_WIDGET, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(STATE_WIDGET, false);
    }


    /**
     * The id is joined to the prefix by string concatenation, so a null id gives the key
     * "PUNCTUATION_ENABLEDnull" rather than throwing. An id with no saved value gets false stored
     * for it on first read.
     */
    public static boolean getPunctuationEnabled(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(PUNCTUATION_ENABLED + id)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(PUNCTUATION_ENABLED + id, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(PUNCTUATION_ENABLED + id, false);
    }

    /**
     * Must get the same id string as getPunctuationEnabled, or the two methods work on different
     * keys.
     */
    public static void setPunctuationEnabled(Context context, boolean enabled, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PUNCTUATION_ENABLED + id, enabled);
        editor.apply();
    }

    public static boolean getUnreadSmsEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(UNREAD_SMS_ENABLED)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(UNREAD_SMS_ENABLED, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(UNREAD_SMS_ENABLED, false);
    }

    public static void setUnreadSmsEnabled(Context context, boolean unreadSmsEnabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(UNREAD_SMS_ENABLED, unreadSmsEnabled);
        editor.apply();
    }

    /**
     * A missing key gets "5" stored and returned. The value is a String, so storing an int under
     * the same key would make getString throw ClassCastException.
     */
    public static String getSpeed(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(SPEED + id)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SPEED + id, "5");
            editor.apply();
            return "5";
        }
        return pref.getString(SPEED + id, "5");
    }

    /**
     * The speed is stored as given, without checking; any string, including one that is not a
     * number, is kept.
     */
    public static void setSpeed(Context context, String speed, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SPEED + id, speed);
        editor.apply();
    }

    /**
     * A missing key for this id gets "Female1" stored and returned.
     */
    public static String getMaleOrFemale(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(MALE_OR_FEMALE + id)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(MALE_OR_FEMALE + id, "Female1");
            editor.apply();
            return "Female1";
        }
        return pref.getString(MALE_OR_FEMALE + id, "Female1");
    }

    /**
     * Stores the value unchecked under the id-suffixed key that getMaleOrFemale reads.
     */
    public static void setMaleOrFemale(Context context, String maleOrFemale, String id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MALE_OR_FEMALE + id, maleOrFemale);
        editor.apply();
    }

    /**
     * Only the three listed strings are stored. For example "FOO" is saved as
     * CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING. A null key throws NullPointerException at the first
     * equals call, before anything is written.
     */
    public static void setCustomTextTemplateOption(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        // unknown options fall back to "nothing"
        if (!key.equals("CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING")
                && !key.equals("CUSTOM_TEXT_TEMPLATE_OPTION_LAST_CLIPBOARD")
                && !key.equals("CUSTOM_TEXT_TEMPLATE_OPTION_LAST_SAVED_TEXT")) {
            key = "CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING";
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CUSTOM_TEXT_TEMPLATE_OPTION, key);
        editor.apply();
    }

    /**
     * Within this class only the setter and this default write the key, so the value returned is
     * one of the three option strings. When the key is missing, NOTHING is saved and returned.
     */
    public static String customTextTemplateOption(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(CUSTOM_TEXT_TEMPLATE_OPTION)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(CUSTOM_TEXT_TEMPLATE_OPTION, "CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING");
            editor.apply();
            return "CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING";
        }
        return pref.getString(CUSTOM_TEXT_TEMPLATE_OPTION, "CUSTOM_TEXT_TEMPLATE_OPTION_NOTHING");
    }


    /**
     * Off by default; the first read saves false so the key exists afterwards.
     */
    public static boolean clipboardServiceEnable(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(CLIPBOARD_SERVICE_ENABLE)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(CLIPBOARD_SERVICE_ENABLE, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(CLIPBOARD_SERVICE_ENABLE, false);
    }

    /**
     * Writes the flag that clipboardServiceEnable reads.
     */
    public static void setClipboardServiceEnable(Context context, boolean clipboardServiceEnable) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CLIPBOARD_SERVICE_ENABLE, clipboardServiceEnable);
        editor.apply();
    }

    /**
     * Off by default; a missing key gets false saved on first read.
     */
    public static boolean callServiceEnable(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(CALL_SERVICE_ENABLE)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(CALL_SERVICE_ENABLE, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(CALL_SERVICE_ENABLE, false);
    }

    /**
     * Writes the flag that callServiceEnable reads.
     */
    public static void setCallServiceEnable(Context context, boolean callServiceEnable) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(CALL_SERVICE_ENABLE, callServiceEnable);
        editor.apply();
    }


    /**
     * The only toggle here that defaults to true: a missing key gets true saved and returned, so
     * playback counts as immediate until set otherwise.
     */
    public static boolean immediatePlay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(IMMEDIATE_PLAY)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(IMMEDIATE_PLAY, true);
            editor.apply();
            return true;
        }
        return pref.getBoolean(IMMEDIATE_PLAY, true);
    }

    /**
     * Storing false here is the only way for immediatePlay to return false.
     */
    public static void setImmediatePlay(Context context, boolean immediatePlay) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IMMEDIATE_PLAY, immediatePlay);
        editor.apply();
    }

    /**
     * Off by default, saved on first read.
     */
    public static boolean smsServiceEnable(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(SMS_SERVICE_ENABLE)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SMS_SERVICE_ENABLE, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(SMS_SERVICE_ENABLE, false);
    }

    /**
     * Writes the flag that smsServiceEnable reads.
     */
    public static void setSMSServiceEnable(Context context, boolean smsEnabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SMS_SERVICE_ENABLE, smsEnabled);
        editor.apply();
    }

    /**
     * Reads the SHOW_CALLER_NUMBER key, the same one setEnableUnkNumberCall writes; off by default
     * and saved on first read.
     */
    public static boolean getEnableUnkNumberCall(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(SHOW_CALLER_NUMBER)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SHOW_CALLER_NUMBER, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(SHOW_CALLER_NUMBER, false);
    }

    public static void setEnableUnkNumberCall(Context context, boolean showUnkCall) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHOW_CALLER_NUMBER, showUnkCall);
        editor.apply();
    }

    /**
     * Off by default; reads the DETECT_HANDS_PLUG_CALL key, which is separate from the SMS one
     * below.
     */
    public static boolean getEnableDetectHandsCall(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(DETECT_HANDS_PLUG_CALL)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(DETECT_HANDS_PLUG_CALL, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(DETECT_HANDS_PLUG_CALL, false);
    }

    /**
     * Writes the DETECT_HANDS_PLUG_CALL flag that getEnableDetectHandsCall reads.
     */
    public static void setEnableDetectHandsCall(Context context, boolean detectHands) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DETECT_HANDS_PLUG_CALL, detectHands);
        editor.apply();
    }

    /**
     * Reads ONLY_NAME_PLUG_SMS, off by default and saved on first read.
     */
    public static boolean getEnableDetectOnlyNameSms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(ONLY_NAME_PLUG_SMS)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(ONLY_NAME_PLUG_SMS, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(ONLY_NAME_PLUG_SMS, false);
    }

    /**
     * Writes the ONLY_NAME_PLUG_SMS flag that getEnableDetectOnlyNameSms reads.
     */
    public static void setEnableDetectOnlyNameSms(Context context, boolean onlyName) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ONLY_NAME_PLUG_SMS, onlyName);
        editor.apply();
    }

    /**
     * Reads DETECT_HANDS_PLUG_SMS, off by default; it is kept apart from the call version, so each
     * can be set on its own.
     */
    public static boolean getEnableDetectHandsSms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(DETECT_HANDS_PLUG_SMS)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(DETECT_HANDS_PLUG_SMS, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(DETECT_HANDS_PLUG_SMS, false);
    }

    /**
     * Writes the DETECT_HANDS_PLUG_SMS flag that getEnableDetectHandsSms reads.
     */
    public static void setEnableDetectHandsSms(Context context, boolean detectHands) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DETECT_HANDS_PLUG_SMS, detectHands);
        editor.apply();
    }


    /**
     * Off by default; a missing key gets false saved on first read.
     */
    public static boolean getEnableBlockSms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(BLOCK_SMS)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(BLOCK_SMS, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(BLOCK_SMS, false);
    }

    /**
     * Writes the BLOCK_SMS flag that getEnableBlockSms reads.
     */
    public static void setEnableBlockSms(Context context, boolean blockUnkSms) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(BLOCK_SMS, blockUnkSms);
        editor.apply();
    }

    /**
     * Off by default, saved on first read; separate from the SMS blocking key.
     */
    public static boolean getEnableBlockCall(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(BLOCK_CALL)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(BLOCK_CALL, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(BLOCK_CALL, false);
    }

    /**
     * Writes the BLOCK_CALL flag that getEnableBlockCall reads.
     */
    public static void setEnableBlockCall(Context context, boolean blockUnkCall) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(BLOCK_CALL, blockUnkCall);
        editor.apply();
    }

    /**
     * Reads the SHOW_SMS_NAME key that setEnableUnkNumberSMS writes; off by default.
     */
    public static boolean getEnableUnkNumberSMS(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(SHOW_SMS_NAME)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SHOW_SMS_NAME, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(SHOW_SMS_NAME, false);
    }

    /**
     * Writes the SHOW_SMS_NAME flag that getEnableUnkNumberSMS reads.
     */
    public static void setEnableUnkNumberSMS(Context context, boolean showUnkSMS) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHOW_SMS_NAME, showUnkSMS);
        editor.apply();
    }

    /**
     * Reads NOT_SHOW_SMS_NAME, a separate key from SHOW_SMS_NAME. Both flags can be true at once,
     * because nothing here ties them together.
     */
    public static boolean getEnableNotUnkNumberSMS(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        if (!pref.contains(NOT_SHOW_SMS_NAME)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(NOT_SHOW_SMS_NAME, false);
            editor.apply();
            return false;
        }
        return pref.getBoolean(NOT_SHOW_SMS_NAME, false);
    }

    /**
     * Writes NOT_SHOW_SMS_NAME without changing SHOW_SMS_NAME.
     */
    public static void setEnableNotUnkNumberSMS(Context context, boolean notShowUnkSMS) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NOT_SHOW_SMS_NAME, notShowUnkSMS);
        editor.apply();
    }

    /**
     * Reads the current count through getUnreadInbox and stores it plus one. Because apply()
     * updates memory at once, three calls in a row on one thread take a stored 0 to 3. At
     * Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static void addUnreadInbox(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(INBOX_UNREAD_CONT, getUnreadInbox(context) + 1);
        editor.apply();
    }

    /**
     * Returns 0 when the counter was never set and does not save that default.
     */
    public static int getUnreadInbox(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        return pref.getInt(INBOX_UNREAD_CONT, 0);
    }

    /**
     * Stores 0 rather than removing the key; getUnreadInbox returns 0 either way.
     */
    public static void resetUnreadInbox(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, PREF_CODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(INBOX_UNREAD_CONT, 0);
        editor.apply();
    }

}
