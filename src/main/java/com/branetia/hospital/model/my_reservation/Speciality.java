/*
 * Models one speciality entry parsed by Gson: its name, image, active and status numbers, creator
 * and timestamps, and a list of auth Translation entries. Each field is bound to its JSON key by
 * @SerializedName and exposed through plain getters and setters.
 */
package com.branetia.hospital.model.my_reservation;

import com.branetia.hospital.model.auth.Translation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Speciality {

    /**
     * Active and status are separate numeric fields, read as they arrive. Nothing here combines
     * them or treats either one as a boolean, and a missing key gives null rather than 0.
     */
    @SerializedName("active")
    private Long mActive;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("creator_id")
    private Long mCreatorId;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("name")
    private String mName;
    @SerializedName("status")
    private Long mStatus;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    /**
     * The getter hands back the stored list itself, so callers that modify it change this object.
     * The list is null when the key was absent.
     */
    @SerializedName("translations")
    private List<Translation> mTranslations;

    public Long getActive() {
        return mActive;
    }

    public void setActive(Long active) {
        mActive = active;
    }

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

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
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
