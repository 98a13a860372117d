/*
 * Request body holding one version string, sent under the JSON key "Version" whatever the field is
 * named.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestCheckUpdate {
    @SerializedName("Version")
    private String Version;

    public ModelRequestCheckUpdate(String version) {
        Version = version;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
