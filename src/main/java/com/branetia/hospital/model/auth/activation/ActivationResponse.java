/*
 * Holds a Gson-parsed reply with a message and a success flag; either stays null when the reply
 * omits its key.
 */
package com.branetia.hospital.model.auth.activation;

import com.google.gson.annotations.SerializedName;

public class ActivationResponse {

    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
