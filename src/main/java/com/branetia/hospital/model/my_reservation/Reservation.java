/*
 * Represents one booking parsed by Gson. It ties a DoctorService and a Patient to a reservation
 * date, with reserved_from and reserved_to strings, a status and a type. It also implements
 * Parcelable so it can pass between Android components: writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The nested mDoctorService and mPatient are not written, so a copy rebuilt from a parcel
 * has them null while their ids survive.
 */
package com.branetia.hospital.model.my_reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reservation implements Parcelable {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("doctor_service")
    private DoctorService mDoctorService;
    @SerializedName("doctor_service_id")
    private Long mDoctorServiceId;
    @SerializedName("id")
    private Long mId;
    @SerializedName("patient")
    private Patient mPatient;
    @SerializedName("patient_id")
    private Long mPatientId;
    @SerializedName("reservation_date")
    private String mReservationDate;
    @SerializedName("reserved_from")
    private String mReservedFrom;
    @SerializedName("reserved_to")
    private String mReservedTo;
    /**
     * Status and type are bare numeric codes with no mapping here. Each is nullable and survives
     * the parcel round trip, including when it is null.
     */
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("type")
    private Long mType;
    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each Long is preceded by a
     * flag byte, 0 for null and 1 for a value. Inserting or reordering a field on only one side
     * shifts every later read and corrupts the result.
     */
    protected Reservation(Parcel in) {
        mCreatedAt = in.readString();
        // Example: a null mDoctorServiceId was written as the single byte 0, so this reads 0, sets
        // null and skips readLong; a value of 42 was written as byte 1 followed by the long 42.
        if (in.readByte() == 0) {
            mDoctorServiceId = null;
        } else {
            mDoctorServiceId = in.readLong();
        }
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        if (in.readByte() == 0) {
            mPatientId = null;
        } else {
            mPatientId = in.readLong();
        }
        mReservationDate = in.readString();
        mReservedFrom = in.readString();
        mReservedTo = in.readString();
        if (in.readByte() == 0) {
            mStatus = null;
        } else {
            mStatus = in.readLong();
        }
        if (in.readByte() == 0) {
            mType = null;
        } else {
            mType = in.readLong();
        }
        mUpdatedAt = in.readString();
    }

    /**
     * Strings are written with writeString, which handles null itself, so only the boxed Long
     * fields need the explicit presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCreatedAt);
        if (mDoctorServiceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mDoctorServiceId);
        }
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        if (mPatientId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mPatientId);
        }
        dest.writeString(mReservationDate);
        dest.writeString(mReservedFrom);
        dest.writeString(mReservedTo);
        if (mStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mStatus);
        }
        if (mType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mType);
        }
        dest.writeString(mUpdatedAt);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * final and keep the name CREATOR.
     */
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public DoctorService getDoctorService() {
        return mDoctorService;
    }

    public void setDoctorService(DoctorService doctorService) {
        mDoctorService = doctorService;
    }

    public Long getDoctorServiceId() {
        return mDoctorServiceId;
    }

    public void setDoctorServiceId(Long doctorServiceId) {
        mDoctorServiceId = doctorServiceId;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Patient getPatient() {
        return mPatient;
    }

    public void setPatient(Patient patient) {
        mPatient = patient;
    }

    public Long getPatientId() {
        return mPatientId;
    }

    public void setPatientId(Long patientId) {
        mPatientId = patientId;
    }

    public String getReservationDate() {
        return mReservationDate;
    }

    public void setReservationDate(String reservationDate) {
        mReservationDate = reservationDate;
    }

    public String getReservedFrom() {
        return mReservedFrom;
    }

    public void setReservedFrom(String reservedFrom) {
        mReservedFrom = reservedFrom;
    }

    public String getReservedTo() {
        return mReservedTo;
    }

    public void setReservedTo(String reservedTo) {
        mReservedTo = reservedTo;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public Long getType() {
        return mType;
    }

    public void setType(Long type) {
        mType = type;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

}
