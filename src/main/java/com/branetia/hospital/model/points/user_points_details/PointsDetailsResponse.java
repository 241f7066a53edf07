/*
 * Parses the points history reply: data is a JSON array that Gson reads into PointDetails entries,
 * next to a message and a success flag, each null when absent.
 */
package com.branetia.hospital.model.points.user_points_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointsDetailsResponse {

    @SerializedName("data")
    private List<PointDetails> mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<PointDetails> getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
