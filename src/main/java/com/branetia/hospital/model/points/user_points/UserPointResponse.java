/*
 * Wraps the points reply: Gson reads its data object into the Parcelable points Data, with a
 * message and a success flag that are null when absent.
 */
package com.branetia.hospital.model.points.user_points;

import com.google.gson.annotations.SerializedName;

public class UserPointResponse {

    @SerializedName("data")
    private Data mData;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("success")
    private Boolean mSuccess;

    public Data getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
