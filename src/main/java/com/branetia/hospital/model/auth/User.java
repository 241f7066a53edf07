/*
 * Account record nested in a patient Data response, decoded by Gson field by field per
 * @SerializedName. Besides profile values it holds the access token and verification code, whose
 * types matter when they are handed to MainEndPoint calls. It also keeps its own per-locale
 * Translation entries.
 */
package com.branetia.hospital.model.auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    /**
     * Plain string matching the access_token query parameter that most MainEndPoint calls take. A
     * null token makes Retrofit omit the parameter, so the request goes out without it rather than
     * failing locally.
     */
    @SerializedName("access_token")
    private String mAccessToken;
    /**
     * Status codes are kept as boxed Long and are null when absent. This class holds no mapping of
     * their values.
     */
    @SerializedName("account_status")
    private Long mAccountStatus;
    @SerializedName("active_status")
    private Long mActiveStatus;
    /**
     * Dates and times are kept as raw strings, so any parsing or format check is left to the
     * caller.
     */
    @SerializedName("birth_date")
    private String mBirthDate;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("email_verified_at")
    private String mEmailVerifiedAt;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("name")
    private String mName;
    @SerializedName("privilege_id")
    private Long mPrivilegeId;
    @SerializedName("translations")
    private List<Translation> mTranslations;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Held as text, while activateAccount takes the code as an int, so handing it over needs
     * Integer.parseInt. That call throws NumberFormatException on null, empty or non-digit text,
     * and it drops leading zeros, e.g. "0042" becomes 42.
     */
    @SerializedName("verification_code")
    private String mVerificationCode;

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public Long getAccountStatus() {
        return mAccountStatus;
    }

    public void setAccountStatus(Long accountStatus) {
        mAccountStatus = accountStatus;
    }

    public Long getActiveStatus() {
        return mActiveStatus;
    }

    public void setActiveStatus(Long activeStatus) {
        mActiveStatus = activeStatus;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public void setBirthDate(String birthDate) {
        mBirthDate = birthDate;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getEmailVerifiedAt() {
        return mEmailVerifiedAt;
    }

    public void setEmailVerifiedAt(String emailVerifiedAt) {
        mEmailVerifiedAt = emailVerifiedAt;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Long getPrivilegeId() {
        return mPrivilegeId;
    }

    public void setPrivilegeId(Long privilegeId) {
        mPrivilegeId = privilegeId;
    }

    public List<Translation> getTranslations() {
        return mTranslations;
    }

    public void setTranslations(List<Translation> translations) {
        mTranslations = translations;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

}
