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

    /**
     * The flags become string levels: ExtraVoiceAction picks PunctuationLevel "3" over "2", and
     * ExtraGainAction picks GainLevel "5" over "0". A null Boolean throws on unboxing.
     */
    public DownloadMediaRequest(String Text, String Speaker, String Format, String Base64Encode, String SpeechSpeedLevel, Boolean ExtraVoiceAction, String APIKey, String Tag, Boolean ExtraGainAction) {
        this.Text = Text;
        this.Speaker = Speaker;
        this.Format = Format;
        this.Base64Encode = Base64Encode;
        this.SpeechSpeedLevel = SpeechSpeedLevel;
        this.PunctuationLevel = ExtraVoiceAction ? "3" : "2";
        this.APIKey = APIKey;
        this.Tag = Tag;
        this.GainLevel = ExtraGainAction ? "5" : "0";
    }

    /**
     * Parameter names differ from the fields they fill: Mode goes to Format, Pitch to
     * PunctuationLevel, UseInfo to Base64Encode and extra to Tag.
     */
    public DownloadMediaRequest(String API_Key, String Mode, String Speaker, String Text, String Speed, String Pitch, String UseInfo, String extra, Boolean isMax) {
        this.APIKey = API_Key;
        this.Format = Mode;
        this.Speaker = Speaker;
        this.Text = Text;
        this.SpeechSpeedLevel = Speed;
        this.PunctuationLevel = Pitch;
        this.Base64Encode = UseInfo;
        this.Tag = extra;
        this.GainLevel = isMax ? "5" : "0";
    }

    public DownloadMediaRequest() {

    }
}
