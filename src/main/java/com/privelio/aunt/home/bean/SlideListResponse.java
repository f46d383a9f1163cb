/*
 * Parses the slide-list response, whose "data" array holds the SlideInfo entries that SlideAdapter
 * pages through.
 */
package com.privelio.aunt.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SlideListResponse extends BaseResponse {

    @SerializedName("data")
    private List<SlideInfo> slideInfoList;

    /**
     * Blank JSON or a null parse yields a new empty response instead of null.
     */
    public static SlideListResponse fromJson(String jsonString) {
        SlideListResponse slideListResponse = null;
        if (!TextUtils.isEmpty(jsonString)) {
            slideListResponse = fromJson(jsonString, SlideListResponse.class);
        }
        return slideListResponse != null ? slideListResponse : new SlideListResponse();
    }

    /**
     * Falls back to a new, unstored empty list, so a caller passing it to SlideAdapter gets a page
     * count of zero instead of a null list.
     */
    public List<SlideInfo> getSlideInfoList() {
        return slideInfoList != null ? slideInfoList : new ArrayList<SlideInfo>();
    }

    public void setSlideInfoList(List<SlideInfo> slideInfoList) {
        this.slideInfoList = slideInfoList;
    }
}
