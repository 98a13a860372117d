/*
 * Request body carrying only an API key, serialized under the JSON key "APIKey".
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestRemaining {

    @SerializedName("APIKey")
    private String APIKey;

    public ModelRequestRemaining(String APIKey) {
        this.APIKey = APIKey;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }
}
