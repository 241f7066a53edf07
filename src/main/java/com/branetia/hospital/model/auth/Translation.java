/*
 * Locale-specific text for a patient or user record, one instance per locale code, decoded by Gson
 * from the translations arrays in Data and User.
 */
package com.branetia.hospital.model.auth;

import com.google.gson.annotations.SerializedName;

public class Translation {

    @SerializedName("address")
    private String mAddress;
    /**
     * Declared as Object, so Gson stores whatever JSON arrives: null, a String, a Double for any
     * number, or a map for an object. Callers must check the runtime type before casting; the same
     * holds for mUpdatedAt.
     */
    @SerializedName("created_at")
    private Object mCreatedAt;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("id")
    private Long mId;
    /**
     * Locale code that tells which language this entry's name, address, gender and nationality are
     * in. Select an entry by matching this value.
     */
    @SerializedName("locale")
    private String mLocale;
    @SerializedName("name")
    private String mName;
    @SerializedName("nationality")
    private String mNationality;
    /**
     * Boxed Long, like mUserId, so an absent key stays null and must be checked before unboxing.
     */
    @SerializedName("patient_id")
    private Long mPatientId;
    @SerializedName("updated_at")
    private Object mUpdatedAt;
    @SerializedName("user_id")
    private Long mUserId;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public Object getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Object createdAt) {
        mCreatedAt = createdAt;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNationality() {
        return mNationality;
    }

    public void setNationality(String nationality) {
        mNationality = nationality;
    }

    public Long getPatientId() {
        return mPatientId;
    }

    public void setPatientId(Long patientId) {
        mPatientId = patientId;
    }

    public Object getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

}
