/*
 * Gson maps a reply's password and success keys into these fields; either is null when its key is
 * absent from the JSON.
 */
package com.branetia.hospital.model.auth.forget;

import com.google.gson.annotations.SerializedName;

public class ForgetResponse {

    @SerializedName("password")
    private String mPassword;
    @SerializedName("success")
    private Boolean mSuccess;

    public String getPassword() {
        return mPassword;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
