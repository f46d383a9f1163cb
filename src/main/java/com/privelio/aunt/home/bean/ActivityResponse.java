/*
 * Parses a response whose "data" array holds ActivityInfo entries, and keeps nulls away from
 * callers at both the response and the list level.
 */
package com.privelio.aunt.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ActivityResponse extends BaseResponse {

    @SerializedName("data")
    private List<ActivityInfo> activityInfoList;

    /**
     * Null or empty input skips parsing, and a null parse result is replaced as well, so callers
     * always get an instance.
     */
    public static ActivityResponse fromJson(String jsonString) {
        ActivityResponse activityResponse = null;
        if (!TextUtils.isEmpty(jsonString)) {
            activityResponse = fromJson(jsonString, ActivityResponse.class);
        }
        return activityResponse != null ? activityResponse : new ActivityResponse();
    }

    /**
     * A missing list yields a new empty list that is not stored, so adding to it changes nothing
     * here.
     */
    public List<ActivityInfo> getActivityInfoList() {
        return activityInfoList != null ? activityInfoList : new ArrayList<ActivityInfo>();
    }

    public void setActivityInfoList(List<ActivityInfo> activityInfoList) {
        this.activityInfoList = activityInfoList;
    }
}
