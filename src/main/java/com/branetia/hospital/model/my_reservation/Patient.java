/*
 * Holds one patient record parsed by Gson: contact and identity columns, a file number, the nested
 * auth User with its flat user_id, and a list of auth Translation entries. Gson fills each field
 * through its @SerializedName key. The getters and setters only read or replace the stored
 * reference; they do not parse the date strings or check any value.
 */
package com.branetia.hospital.model.my_reservation;

import com.branetia.hospital.model.auth.Translation;
import com.branetia.hospital.model.auth.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Patient {

    @SerializedName("address")
    private String mAddress;
    @SerializedName("approver_id")
    private Long mApproverId;
    /**
     * The created and updated times stay as the raw strings received, with no format enforced, so
     * any date handling must parse them itself.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * File number and identity are boxed Long values, so an absent key gives null, and unboxing
     * that null throws NullPointerException. They keep only the numeric value, not any text
     * formatting the server sent.
     */
    @SerializedName("file_number")
    private Long mFileNumber;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("id")
    private Long mId;
    @SerializedName("identity")
    private Long mIdentity;
    @SerializedName("identity_image")
    private String mIdentityImage;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("nationality")
    private String mNationality;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Gson and the setters set mUser and mUserId independently, so the two can refer to different
     * users if one changes without the other.
     */
    @SerializedName("user")
    private User mUser;
    @SerializedName("user_id")
    private Long mUserId;
    /**
     * A missing translations key gives null, not an empty list, and the getter exposes the stored
     * list itself.
     */
    @SerializedName("translations")
    private List<Translation> mTranslations;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public Long getApproverId() {
        return mApproverId;
    }

    public void setApproverId(Long approverId) {
        mApproverId = approverId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Long getFileNumber() {
        return mFileNumber;
    }

    public void setFileNumber(Long fileNumber) {
        mFileNumber = fileNumber;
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

    public Long getIdentity() {
        return mIdentity;
    }

    public void setIdentity(Long identity) {
        mIdentity = identity;
    }

    public String getIdentityImage() {
        return mIdentityImage;
    }

    public void setIdentityImage(String identityImage) {
        mIdentityImage = identityImage;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getNationality() {
        return mNationality;
    }

    public void setNationality(String nationality) {
        mNationality = nationality;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    public List<Translation> getTranslations() {
        return mTranslations;
    }

    public void setTranslations(List<Translation> translations) {
        mTranslations = translations;
    }

}
