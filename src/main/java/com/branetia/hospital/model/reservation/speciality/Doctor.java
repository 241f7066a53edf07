/*
 * A doctor that Gson reads from JSON and that crosses a Parcel inside a speciality's typed list.
 * Its Parcel layout is positional: four flagged Longs (experience years, id, rate, service id),
 * the skills string, then two JSON strings, in the same order on write and read; changing one
 * method without the other shifts every later value.
 */
package com.branetia.hospital.model.reservation.speciality;

import android.os.Parcel;
import android.os.Parcelable;

import com.branetia.hospital.model.auth.User;
import com.branetia.hospital.model.my_reservation.Speciality;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A doctor of a speciality. user and sub_speciality are not Parcelable, so they cross a Parcel as
 * Gson JSON strings. service_id is the id of this doctor's own service, the one to book.
 */
public class Doctor implements Parcelable {

    @SerializedName("experience_years")
    private Long mExperienceYears;
    @SerializedName("id")
    private Long mId;
    @SerializedName("rate")
    private Long mRate;
    @SerializedName("service_id")
    private Long mServiceId;
    @SerializedName("skills")
    private String mSkills;
    @SerializedName("sub_speciality")
    private Speciality mSubSpeciality;
    @SerializedName("user")
    private User mUser;

    /**
     * Reads in exactly the order writeToParcel writes; a flag byte precedes each nullable Long.
     */
    protected Doctor(Parcel in) {
        mExperienceYears = in.readByte() == 0 ? null : in.readLong();
        mId = in.readByte() == 0 ? null : in.readLong();
        mRate = in.readByte() == 0 ? null : in.readLong();
        mServiceId = in.readByte() == 0 ? null : in.readLong();
        mSkills = in.readString();
        Gson gson = new Gson();
        // Gson reads a written null back as null, so a doctor without a user or sub-speciality
        // round-trips unchanged.
        mSubSpeciality = gson.fromJson(in.readString(), Speciality.class);
        mUser = gson.fromJson(in.readString(), User.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Long is a flag byte, 1 then the value or 0 alone for null; rate 4 with the others
        // null writes 0, 0, 1, 4L, 0.
        for (Long value : new Long[]{mExperienceYears, mId, mRate, mServiceId}) {
            dest.writeByte((byte) (value == null ? 0 : 1));
            if (value != null) {
                dest.writeLong(value);
            }
        }
        dest.writeString(mSkills);
        // The sub-speciality must be written before the user because the constructor reads them in
        // that order.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(mSubSpeciality));
        dest.writeString(gson.toJson(mUser));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    public Long getExperienceYears() {
        return mExperienceYears;
    }

    public Long getRate() {
        return mRate;
    }

    public Long getServiceId() {
        return mServiceId;
    }

    public String getSkills() {
        return mSkills;
    }

    public Speciality getSubSpeciality() {
        return mSubSpeciality;
    }

    public User getUser() {
        return mUser;
    }
}
