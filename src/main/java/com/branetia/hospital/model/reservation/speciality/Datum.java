/*
 * A speciality read from JSON with its name, image and doctors, which can also be passed in a
 * Parcel. The doctors go through writeTypedList and come back through createTypedArrayList with
 * Doctor.CREATOR, so each doctor is flattened by its own Parcel code; the two strings follow in
 * the same order on write and read.
 */
package com.branetia.hospital.model.reservation.speciality;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A speciality with its doctors. The doctors cross a Parcel as a typed list.
 */
public class Datum implements Parcelable {

    @SerializedName("doctors")
    private ArrayList<Doctor> mDoctors;
    @SerializedName("image")
    private String mImage;
    @SerializedName("name")
    private String mName;

    protected Datum(Parcel in) {
        mDoctors = in.createTypedArrayList(Doctor.CREATOR);
        mImage = in.readString();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList then returns null for
        // it.
        dest.writeTypedList(mDoctors);
        dest.writeString(mImage);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };

    public ArrayList<Doctor> getDoctors() {
        return mDoctors;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }
}
