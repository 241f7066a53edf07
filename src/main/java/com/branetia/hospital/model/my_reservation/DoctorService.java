/*
 * Describes one offered service as Gson parses it: its fees, points, status and title, its owning
 * doctor both as a nested object and as doctor_id, and a list of auth Translation entries. Gson
 * fills the fields by reflection through their @SerializedName keys, and plain getters and setters
 * expose them with no checks.
 */
package com.branetia.hospital.model.my_reservation;

import com.branetia.hospital.model.auth.Translation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorService {

    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("creator_id")
    private Long mCreatorId;
    /**
     * The nested doctor is written fully qualified because it is the Doctor type from the
     * reservation.speciality package, not the Doctor in this package. The two types are not
     * interchangeable in getDoctor or setDoctor.
     */
    @SerializedName("doctor")
    private com.branetia.hospital.model.reservation.speciality.Doctor mDoctor;
    @SerializedName("doctor_id")
    private Long mDoctorId;
    @SerializedName("doctor_services_types_id")
    private Long mDoctorServicesTypesId;
    /**
     * Fees and points are whole Long values. A JSON number with a fractional part, for example
     * 12.5, cannot be stored here and makes Gson fail the parse.
     */
    @SerializedName("fees")
    private Long mFees;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("points")
    private Long mPoints;
    /**
     * Status arrives as a bare number with no mapping to meanings here, and null means the key was
     * absent or null.
     */
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("translations")
    private List<Translation> mTranslations;

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Long getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(Long creatorId) {
        mCreatorId = creatorId;
    }

    public com.branetia.hospital.model.reservation.speciality.Doctor getDoctor() {
        return mDoctor;
    }

    public void setDoctor(com.branetia.hospital.model.reservation.speciality.Doctor doctor) {
        mDoctor = doctor;
    }

    public Long getDoctorId() {
        return mDoctorId;
    }

    public void setDoctorId(Long doctorId) {
        mDoctorId = doctorId;
    }

    public Long getDoctorServicesTypesId() {
        return mDoctorServicesTypesId;
    }

    public void setDoctorServicesTypesId(Long doctorServicesTypesId) {
        mDoctorServicesTypesId = doctorServicesTypesId;
    }

    public Long getFees() {
        return mFees;
    }

    public void setFees(Long fees) {
        mFees = fees;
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

    public Long getPoints() {
        return mPoints;
    }

    public void setPoints(Long points) {
        mPoints = points;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public List<Translation> getTranslations() {
        return mTranslations;
    }

    public void setTranslations(List<Translation> translations) {
        mTranslations = translations;
    }
}
