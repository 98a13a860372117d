/*
 * Request body of title, text, API key and number, serialized under "Title", "Text", "APIKey" and
 * "Number". The constructor takes all four as strings in that order, so swapping two arguments
 * still compiles and sends the values under the wrong keys.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestSendFeedback {
    @SerializedName("Title")
    private String Title;

    @SerializedName("Text")
    private String Text;

    @SerializedName("APIKey")
    private String APIKey;

    @SerializedName("Number")
    private String Number;

    public ModelRequestSendFeedback(String title, String text, String APIKey, String number) {
        Title = title;
        Text = text;
        this.APIKey = APIKey;
        Number = number;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
