/*
 * Maps one schedule entry from JSON through Gson: the doctor_id it belongs to, a date and a day, a
 * periods count, a status, two string lists of period bounds, and auth Translation entries. Gson
 * writes each field by reflection through its @SerializedName key, and the getters return the
 * stored values directly.
 */
package com.branetia.hospital.model.my_reservation;

import com.branetia.hospital.model.auth.Translation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorWorkSchadule {

    /**
     * The timestamps are typed as Object, so Gson stores whatever JSON type arrives. A string
     * becomes a String, a number becomes a Double, and null stays null, so callers must check the
     * type before casting.
     */
    @SerializedName("created_at")
    private Object mCreatedAt;
    @SerializedName("date")
    private String mDate;
    @SerializedName("day")
    private String mDay;
    @SerializedName("doctor_id")
    private Long mDoctorId;
    /**
     * from_periods and to_periods are kept as two separate lists. Nothing here checks that their
     * lengths match each other or the periods count.
     */
    @SerializedName("from_periods")
    private List<String> mFromPeriods;
    @SerializedName("id")
    private Long mId;
    @SerializedName("periods")
    private Long mPeriods;
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("to_periods")
    private List<String> mToPeriods;
    @SerializedName("updated_at")
    private Object mUpdatedAt;
    @SerializedName("translations")
    private List<Translation> mTranslations;

    public Object getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Object createdAt) {
        mCreatedAt = createdAt;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        mDay = day;
    }

    public Long getDoctorId() {
        return mDoctorId;
    }

    public void setDoctorId(Long doctorId) {
        mDoctorId = doctorId;
    }

    public List<String> getFromPeriods() {
        return mFromPeriods;
    }

    public void setFromPeriods(List<String> fromPeriods) {
        mFromPeriods = fromPeriods;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getPeriods() {
        return mPeriods;
    }

    public void setPeriods(Long periods) {
        mPeriods = periods;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public List<String> getToPeriods() {
        return mToPeriods;
    }

    public void setToPeriods(List<String> toPeriods) {
        mToPeriods = toPeriods;
    }

    public Object getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public List<Translation> getTranslations() {
        return mTranslations;
    }

    public void setTranslations(List<Translation> translations) {
        mTranslations = translations;
    }

}
