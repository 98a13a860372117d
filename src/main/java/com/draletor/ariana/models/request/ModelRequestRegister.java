/*
 * Request body for a number, a code and a referral number, which Gson writes under the keys
 * "Number", "Code" and "ReferralNumber". All three are plain strings with no format checks, so any
 * normalization must happen before construction.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestRegister {

    @SerializedName("Number")
    private String Number;

    @SerializedName("Code")
    private String Code;

    @SerializedName("ReferralNumber")
    private String ReferralNumber;

    public ModelRequestRegister(String number, String code, String referralNumber) {
        Number = number;
        Code = code;
        ReferralNumber = referralNumber;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getReferralNumber() {
        return ReferralNumber;
    }

    public void setReferralNumber(String referralNumber) {
        ReferralNumber = referralNumber;
    }
}
