/*
 * Parses a reservations reply: data is a JSON array that Gson reads into a list of Reservation,
 * with the success flag; a missing array leaves the list null.
 */
package com.branetia.hospital.model.my_reservation.view;

import com.branetia.hospital.model.my_reservation.Reservation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyReservationResponse {

    @SerializedName("data")
    private List<Reservation> mData;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<Reservation> getData() {
        return mData;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
