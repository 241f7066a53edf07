/*
 * Gson fills data, here a plain string rather than an object, and the success flag; absent keys
 * leave null.
 */
package com.branetia.hospital.model.auth.reset;

import com.google.gson.annotations.SerializedName;

public class RestResponse {

    @SerializedName("data")
    private String mData;
    @SerializedName("success")
    private Boolean mSuccess;

    public String getData() {
        return mData;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
