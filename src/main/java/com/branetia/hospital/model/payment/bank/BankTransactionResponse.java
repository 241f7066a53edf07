/*
 * Parsed bank transaction reply carrying a message and a success flag; Gson leaves either null
 * when its key is missing.
 */
package com.branetia.hospital.model.payment.bank;

import com.google.gson.annotations.SerializedName;

public class BankTransactionResponse {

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
