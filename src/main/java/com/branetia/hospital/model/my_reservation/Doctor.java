/*
 * Carries one doctor record as Gson parses it from a reservation payload: scalar columns, a nested
 * Speciality object from this package, the nested auth User, and a list of auth Translation
 * entries. Gson matches each field to its JSON key through @SerializedName and writes it by
 * reflection, so the getters and setters serve only app code. No field is validated or defaulted,
 * and every field is a nullable reference type.
 */
package com.branetia.hospital.model.my_reservation;

import com.branetia.hospital.model.auth.Translation;
import com.branetia.hospital.model.auth.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Doctor {

    /**
     * Numeric columns use boxed Long so that a missing or JSON null value stays null instead of
     * becoming 0; unboxing one into a long without a null check throws NullPointerException.
     */
    @SerializedName("approver_id")
    private Long mApproverId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("examination_status")
    private Long mExaminationStatus;
    @SerializedName("experience_years")
    private Long mExperienceYears;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("id")
    private Long mId;
    /**
     * Identity is parsed as a number, so a JSON value with a fractional part, or one outside the
     * long range, makes Gson fail the whole response rather than only this field.
     */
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
    @SerializedName("rate")
    private Long mRate;
    @SerializedName("skills")
    private String mSkills;
    /**
     * The nested object and its flat speciality_id key are read independently, and nothing here
     * keeps mSpecialityId equal to mSpeciality.getId(), whether the values come from JSON or from
     * the setters.
     */
    @SerializedName("speciality")
    private Speciality mSpeciality;
    @SerializedName("speciality_id")
    private Long mSpecialityId;
    @SerializedName("sub_speciality_id")
    private Long mSubSpecialityId;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * Likewise, mUser and mUserId are separate fields, and the setters can make them disagree.
     */
    @SerializedName("user")
    private User mUser;
    @SerializedName("user_id")
    private Long mUserId;
    /**
     * The JSON key keeps the spelling work_schadule_id. Renaming the Java field is harmless, but
     * changing this string breaks the mapping and leaves the field null.
     */
    @SerializedName("work_schadule_id")
    private Long mWorkSchaduleId;
    /**
     * A missing translations key leaves this null rather than an empty list. The getter returns
     * the stored list itself, so changes made through it alter this object.
     */
    @SerializedName("translations")
    private List<Translation> mTranslations;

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

    public Long getExaminationStatus() {
        return mExaminationStatus;
    }

    public void setExaminationStatus(Long examinationStatus) {
        mExaminationStatus = examinationStatus;
    }

    public Long getExperienceYears() {
        return mExperienceYears;
    }

    public void setExperienceYears(Long experienceYears) {
        mExperienceYears = experienceYears;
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

    public Long getRate() {
        return mRate;
    }

    public void setRate(Long rate) {
        mRate = rate;
    }

    public String getSkills() {
        return mSkills;
    }

    public void setSkills(String skills) {
        mSkills = skills;
    }

    public Speciality getSpeciality() {
        return mSpeciality;
    }

    public void setSpeciality(Speciality speciality) {
        mSpeciality = speciality;
    }

    public Long getSpecialityId() {
        return mSpecialityId;
    }

    public void setSpecialityId(Long specialityId) {
        mSpecialityId = specialityId;
    }

    public Long getSubSpecialityId() {
        return mSubSpecialityId;
    }

    public void setSubSpecialityId(Long subSpecialityId) {
        mSubSpecialityId = subSpecialityId;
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

    public Long getWorkSchaduleId() {
        return mWorkSchaduleId;
    }

    public void setWorkSchaduleId(Long workSchaduleId) {
        mWorkSchaduleId = workSchaduleId;
    }

    public List<Translation> getTranslations() {
        return mTranslations;
    }

    public void setTranslations(List<Translation> translations) {
        mTranslations = translations;
    }
}
