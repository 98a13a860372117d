/*
 * Request body pairing a number with a code under the JSON keys "Number" and "Code". Both are
 * strings and the constructor takes the number first, so swapped arguments still compile.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestVerify {
    @SerializedName("Number")
    private String Number;

    @SerializedName("Code")
    private String Code;

    public ModelRequestVerify(String number, String code) {
        Number = number;
        Code = code;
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
}
