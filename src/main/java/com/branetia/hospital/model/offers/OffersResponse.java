/*
 * Parses an offers reply: data is a JSON array read by Gson into OffersDatum objects, alongside a
 * message and a success flag; absent keys stay null.
 */
package com.branetia.hospital.model.offers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffersResponse {

    @SerializedName("data")
    private List<OffersDatum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<OffersDatum> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
