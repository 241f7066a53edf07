/*
 * Keeps the schedule data as an untyped Object, which Gson fills with generic maps, lists, strings
 * or numbers, plus a success flag.
 */
package com.branetia.hospital.model.work_schedule.by_date;

import com.google.gson.annotations.SerializedName;

public class ScheculeResponse {

    @SerializedName("data")
    private Object mData;
    @SerializedName("success")
    private Boolean mSuccess;

    public Object getData() {
        return mData;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
