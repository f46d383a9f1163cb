/*
 * Wraps a response whose "data" array is a list of GrabOrderInfo, and never hands callers a null
 * response or a null list.
 */
package com.privelio.aunt.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GrabListResponse extends BaseResponse {

    @SerializedName("data")
    private List<GrabOrderInfo> grabOrderInfoList;

    /**
     * Empty or null JSON, and any parse that returns null, both fall back to a new empty
     * GrabListResponse.
     */
    public static GrabListResponse fromJson(String jsonString) {
        GrabListResponse grabListResponse = null;
        if (!TextUtils.isEmpty(jsonString)) {
            grabListResponse = fromJson(jsonString, GrabListResponse.class);
        }
        return grabListResponse != null ? grabListResponse : new GrabListResponse();
    }

    /**
     * The empty list built for a missing field is new on each call and is not kept in the field.
     */
    public List<GrabOrderInfo> getGrabOrderInfoList() {
        return grabOrderInfoList != null ? grabOrderInfoList : new ArrayList<GrabOrderInfo>();
    }

    public void setGrabOrderInfoList(List<GrabOrderInfo> grabOrderInfoList) {
        this.grabOrderInfoList = grabOrderInfoList;
    }
}
