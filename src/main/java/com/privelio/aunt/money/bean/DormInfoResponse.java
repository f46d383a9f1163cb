/*
 * Parses the reply for one dormitory's details. The data object becomes a DormInfo and book_list
 * becomes a list of check-in entries, and neither getter returns null.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿舍信息的响应结果
 */
public class DormInfoResponse extends BaseResponse {

    @SerializedName("data")
    private DormInfo dormInfo;

    /**
     * The JSON key is book_list, not data.
     */
    @SerializedName("book_list")
    private List<DormCheckInInfo> checkInInfoList;

    public static DormInfoResponse fromJson(String jsonStr) {

        DormInfoResponse response = null;
        if(jsonStr != null) {
            response = fromJson(jsonStr, DormInfoResponse.class);
        }

        // A null string, or a parse that returns null, gives an empty response rather than null.
        if(response == null) {
            return new DormInfoResponse();
        }

        return response;
    }

    public DormInfo getDormInfo() {
        // A missing data object gives a fresh DormInfo with every field at its default, not the
        // same object each time.
        return dormInfo != null ? dormInfo : new DormInfo();
    }

    public void setDormInfo(DormInfo dormInfo) {
        this.dormInfo = dormInfo;
    }

    public List<DormCheckInInfo> getCheckInInfoList() {
        // A missing list gives a new empty list on each call.
        return checkInInfoList != null ? checkInInfoList : new ArrayList<DormCheckInInfo>();
    }

    public void setCheckInInfoList(List<DormCheckInInfo> checkInInfoList) {
        this.checkInInfoList = checkInInfoList;
    }
}
