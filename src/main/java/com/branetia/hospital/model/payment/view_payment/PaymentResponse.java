/*
 * Parses the list of saved cards: data is a JSON array that Gson reads into Payment objects, next
 * to the success flag.
 */
package com.branetia.hospital.model.payment.view_payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResponse {

    @SerializedName("data")
    private List<Payment> mData;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Payment> getData() {
        return mData;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
