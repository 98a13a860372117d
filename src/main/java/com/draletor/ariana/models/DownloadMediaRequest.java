/*
 * Carries the parameters of a speech request as public string fields. Two constructors take the
 * same values in different orders: the first turns two Boolean flags into fixed level strings, and
 * the second takes the punctuation level as given. The empty constructor leaves every field null.
 */
package com.draletor.ariana.models;

public class DownloadMediaRequest {
    public String Text;
    public String Speaker;
    public String Format;
    public String Base64Encode;
    public String SpeechSpeedLevel;
    public String PunctuationLevel;
    public String APIKey;
    public String Tag;
    public String GainLevel;

    public DownloadMediaRequest(String Text, String Speaker, String Format, String Base64Encode, String SpeechSpeedLevel, Boolean ExtraVoiceAction, String APIKey, String Tag, Boolean ExtraGainAction) {
        this.Text = Text;
        this.Speaker = Speaker;
        this.Format = Format;
        this.Base64Encode = Base64Encode;
        this.SpeechSpeedLevel = SpeechSpeedLevel;
        // true gives "3" and false gives "2"; a null Boolean throws NullPointerException on
        // unboxing.
        this.PunctuationLevel = ExtraVoiceAction ? "3" : "2";
        this.APIKey = APIKey;
        this.Tag = Tag;
        // true gives gain "5" and false gives "0"; both constructors use this same mapping.
        this.GainLevel = ExtraGainAction ? "5" : "0";
    }

    /**
     * The same fields in another order, with the punctuation level given as is.
     */
    public DownloadMediaRequest(String APIKey, String Format, String Speaker, String Text, String SpeechSpeedLevel, String PunctuationLevel, String Base64Encode, String Tag, Boolean ExtraGainAction) {
        this.APIKey = APIKey;
        this.Format = Format;
        this.Speaker = Speaker;
        this.Text = Text;
        this.SpeechSpeedLevel = SpeechSpeedLevel;
        this.PunctuationLevel = PunctuationLevel;
        this.Base64Encode = Base64Encode;
        this.Tag = Tag;
        this.GainLevel = ExtraGainAction ? "5" : "0";
    }

    public DownloadMediaRequest() {

    }
}
