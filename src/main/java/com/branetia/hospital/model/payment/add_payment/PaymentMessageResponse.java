/*
 * Holds only the success flag of a payment reply, null when the key is absent.
 */
package com.branetia.hospital.model.payment.add_payment;

import com.google.gson.annotations.SerializedName;

public class PaymentMessageResponse {

    @SerializedName("success")
    private Boolean mSuccess;

    public Boolean getSuccess() {
        return mSuccess;
    }
}
