/*
 * Holds the profile reply: Gson reads its data object into a Patient, next to a message and a
 * success flag; each stays null if its key is absent.
 */
package com.branetia.hospital.model.profile;

import com.branetia.hospital.model.my_reservation.Patient;
import com.google.gson.annotations.SerializedName;

public class PatientProfileResponse {

    @SerializedName("data")
    private Patient mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public Patient getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
