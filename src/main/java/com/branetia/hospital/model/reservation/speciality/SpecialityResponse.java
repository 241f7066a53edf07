/*
 * Parses the specialities reply: data is a JSON array that Gson reads into Datum entries, each
 * with its doctors, beside a message and a success flag.
 */
package com.branetia.hospital.model.reservation.speciality;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialityResponse {

    @SerializedName("data")
    private List<Datum> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Datum> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
