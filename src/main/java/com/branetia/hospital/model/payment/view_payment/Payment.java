/*
 * One stored payment card as Gson reads it: holder name, card number and expiry as strings, and a
 * numeric type; each field is null when its JSON key is missing.
 */
package com.branetia.hospital.model.payment.view_payment;

import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("expire_date")
    private String mExpireDate;
    @SerializedName("name")
    private String mName;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("type")
    private Long mType;

    public String getExpireDate() {
        return mExpireDate;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public Long getType() {
        return mType;
    }
}
