/*
 * Request body with an API key and a charge code. The SerializedName annotations pin the JSON keys
 * to "APIKey" and "ChargeCode", so renaming the fields or setters leaves the wire format
 * unchanged.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestChargeMe {

    @SerializedName("APIKey")
    private String APIKey;

    @SerializedName("ChargeCode")
    private String ChargeCode;

    public ModelRequestChargeMe(String APIKey, String ChargeCode) {
        this.APIKey = APIKey;
        this.ChargeCode = ChargeCode;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }

    public String getChargeCode() {
        return ChargeCode;
    }

    public void setChargeCode(String chargeCode) {
        ChargeCode = chargeCode;
    }
}
