/*
 * Point totals that Gson reads from JSON and that pass between Android components as a Parcel.
 * writeToParcel and the Parcel constructor share a fixed layout: four flagged Longs in the order
 * almost-expired, current, used, waiting, then the expiry string; both must change together or
 * values land in the wrong fields.
 */
package com.branetia.hospital.model.points.user_points;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The patient's points summary.
 */
public class Data implements Parcelable {

    @SerializedName("almost_expired")
    private Long mAlmostExpired;
    @SerializedName("current")
    private Long mCurrent;
    @SerializedName("expire_date")
    private String mExpireDate;
    @SerializedName("used")
    private Long mUsed;
    @SerializedName("waiting")
    private Long mWaiting;

    /**
     * Reads in exactly the order writeToParcel writes; a flag byte precedes each nullable Long.
     */
    protected Data(Parcel in) {
        mAlmostExpired = in.readByte() == 0 ? null : in.readLong();
        mCurrent = in.readByte() == 0 ? null : in.readLong();
        mUsed = in.readByte() == 0 ? null : in.readLong();
        mWaiting = in.readByte() == 0 ? null : in.readLong();
        // The string comes last, after all four flagged Longs, matching where writeToParcel puts
        // it.
        mExpireDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Long gets a flag byte, 1 followed by the value or 0 alone for null; current 120
        // with the rest null writes 0, 1, 120L, 0, 0.
        for (Long value : new Long[]{mAlmostExpired, mCurrent, mUsed, mWaiting}) {
            dest.writeByte((byte) (value == null ? 0 : 1));
            if (value != null) {
                dest.writeLong(value);
            }
        }
        dest.writeString(mExpireDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public Long getAlmostExpired() {
        return mAlmostExpired;
    }

    public Long getCurrent() {
        return mCurrent;
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    public Long getUsed() {
        return mUsed;
    }

    public Long getWaiting() {
        return mWaiting;
    }
}
