/*
 * Builds DownloadMediaRequest objects for speech downloads after preparing the text with
 * textCondition. createRequest reads voice, speed and punctuation from SharedPreferencesHelper
 * under the gender_check key. createRequestContact instead uses constant defaults and a voice
 * passed in by the caller. textCondition trims the text, caps it at 500 characters, may add a full
 * stop and Base64-encodes it as UTF-8.
 */
package com.draletor.ariana.helpers;

import android.content.Context;
import android.util.Base64;

import com.draletor.ariana.ArianaApplication;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.models.DownloadMediaRequest;

import java.io.UnsupportedEncodingException;

public class ConnectionHelper {
    public static DownloadMediaRequest createRequest(String senderOrCaller, String result, Context context, String gender_check, boolean rdSexFemale) {

        // The punctuation setting is read twice: once to prepare the text and once to pass it on
        // in the request.
        return new DownloadMediaRequest(
                textCondition(result, SharedPreferencesHelper.getPunctuationEnabled(context, gender_check)),
                SharedPreferencesHelper.getMaleOrFemale(context, gender_check),
                Constants.DEFAULT_FORMAT,
                Constants.DEFAULT_BASE64ENCODE,
                SharedPreferencesHelper.getSpeed(context, gender_check),
                SharedPreferencesHelper.getPunctuationEnabled(context, gender_check),
                Constants.API_KEY,
                senderOrCaller,
                rdSexFemale);
    }

    public static DownloadMediaRequest createRequestContact(String senderOrCaller, String maleOrFemale, String result, boolean rdSexFemale) {
        return new DownloadMediaRequest(
                Constants.API_KEY,
                Constants.DEFAULT_FORMAT,
                maleOrFemale,
                textCondition(result, Constants.PUNCTUATION_DEFAULT),
                Constants.DEFAULT_SPEED,
                Constants.DEFAULT_BASE64ENCODE,
                Constants.DEFAULT_BASE64ENCODE,
                senderOrCaller,
                rdSexFemale);
    }

    /**
     * Returns an empty string for null or empty input, and also when UTF-8 encoding throws.
     */
    private static String textCondition(String originalText, boolean punctuationEnabled) {
        String _finalText = "";
        if (originalText != null && !originalText.equals("")) {

            // Text of up to 500 characters is used whole; for example, 600 characters triggers the
            // toast below and keeps only the first 500.
            if (originalText.length() <= 500) {
                String _item = originalText.trim();
                String lastCharIsDot = "";
                // Whitespace-only input trims to empty, so lastCharIsDot stays empty and, with
                // punctuation off, the encoded text is a single ".".
                if (_item.length() != 0)
                    lastCharIsDot = (_item.substring(_item.length() - 1));

                // A full stop is added only when punctuation is off and the text does not already
                // end with one: "Hi" becomes "Hi.", and "Hi." stays as it is.
                if (!punctuationEnabled && !lastCharIsDot.equals("."))
                    _item += ".";

                try {
                    // Base64.DEFAULT wraps the output at 76 characters and ends it with a newline.
                    _finalText = Base64.encodeToString(_item.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                CToast.setToast(ArianaApplication.getAppContext(), "متن طولانی! فقط ۵۰۰ حرف اول خوانده می\u200cشود");

                // The 500-character cut happens before trimming, so leading spaces count toward
                // the limit.
                String _item = (originalText.substring(0, 500)).trim();

                String lastCharIsDot = "";
                if (_item.length() != 0)
                    lastCharIsDot = _item.substring(_item.length() - 1);
                if (!punctuationEnabled && !lastCharIsDot.equals("."))
                    _item += ".";

                try {
                    _finalText = Base64.encodeToString(_item.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return _finalText;
    }
}
