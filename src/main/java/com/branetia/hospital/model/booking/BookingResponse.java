/*
 * Holds the reply to a booking: Gson parses its data object as one Reservation beside the success
 * flag, and missing keys stay null.
 */
package com.branetia.hospital.model.booking;

import com.branetia.hospital.model.my_reservation.Reservation;
import com.google.gson.annotations.SerializedName;

public class BookingResponse {

    @SerializedName("data")
    private Reservation mData;
    @SerializedName("success")
    private Boolean mSuccess;

    public Reservation getData() {
        return mData;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
