/*
 * One entry of the points history as Gson parses it: creation and expiry times as strings, the
 * points count, an operation code and the doctor reservation it belongs to. Each field is null
 * when its key is missing from the JSON.
 */
package com.branetia.hospital.model.points.user_points_details;

import com.branetia.hospital.model.my_reservation.Reservation;
import com.google.gson.annotations.SerializedName;

public class PointDetails {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("doctor_reservation")
    private Reservation mDoctorReservation;
    @SerializedName("expire_date")
    private String mExpireDate;
    @SerializedName("operation")
    private Long mOperation;
    @SerializedName("points")
    private Long mPoints;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public Reservation getDoctorReservation() {
        return mDoctorReservation;
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    public Long getOperation() {
        return mOperation;
    }

    public Long getPoints() {
        return mPoints;
    }
}
