/*
 * Parses the reply that lists dormitories, with the data array mapped to DormInfo items.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取宿舍列表的请求响应结果
 */
public class DormResponse extends BaseResponse {

    @SerializedName("data")
    private List<DormInfo> dormInfoList;

    public static DormResponse fromJson(String jsonStr) {

        DormResponse response = null;
        if(jsonStr != null) {
            response = fromJson(jsonStr, DormResponse.class);
        }

        // A null string, or a parse that returns null, gives an empty response rather than null.
        if(response == null) {
            return new DormResponse();
        }

        return response;
    }

    public List<DormInfo> getDormInfoList() {
        // A missing array gives a new empty list on each call, so items added to it are lost.
        return dormInfoList != null ? dormInfoList : new ArrayList<DormInfo>();
    }

    public void setDormInfoList(List<DormInfo> dormInfoList) {
        this.dormInfoList = dormInfoList;
    }
}
