/*
 * An offer that Gson reads from JSON and that can also travel in a Parcel between Android
 * components. The Parcel form is positional: the constructor reads the two flagged Longs, the
 * service JSON and the date in the same order writeToParcel writes them, so adding or reordering a
 * field means changing both methods together.
 */
package com.branetia.hospital.model.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.branetia.hospital.model.my_reservation.DoctorService;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * An offer on a doctor service. DoctorService is not Parcelable, so it crosses a Parcel as a Gson
 * JSON string.
 */
public class OffersDatum implements Parcelable {

    @SerializedName("discount_points")
    private Long mDiscountPoints;
    @SerializedName("doctor_service")
    private DoctorService mDoctorService;
    @SerializedName("id")
    private Long mId;
    @SerializedName("offer_date")
    private String mOfferDate;

    /**
     * Reads in exactly the order writeToParcel writes; a flag byte precedes each nullable Long.
     */
    protected OffersDatum(Parcel in) {
        mDiscountPoints = in.readByte() == 0 ? null : in.readLong();
        mId = in.readByte() == 0 ? null : in.readLong();
        mDoctorService = new Gson().fromJson(in.readString(), DoctorService.class);
        mOfferDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a flag byte, 0 for null and 1 otherwise, then the value only when present; a
        // discount of 50 with a null id gives 1, 50L, 0.
        for (Long value : new Long[]{mDiscountPoints, mId}) {
            dest.writeByte((byte) (value == null ? 0 : 1));
            if (value != null) {
                dest.writeLong(value);
            }
        }
        // A null service is written as the JSON text null, which fromJson reads back as null.
        dest.writeString(new Gson().toJson(mDoctorService));
        dest.writeString(mOfferDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OffersDatum> CREATOR = new Creator<OffersDatum>() {
        @Override
        public OffersDatum createFromParcel(Parcel in) {
            return new OffersDatum(in);
        }

        @Override
        public OffersDatum[] newArray(int size) {
            return new OffersDatum[size];
        }
    };

    public Long getDiscountPoints() {
        return mDiscountPoints;
    }

    public DoctorService getDoctorService() {
        return mDoctorService;
    }

    public String getOfferDate() {
        return mOfferDate;
    }
}
