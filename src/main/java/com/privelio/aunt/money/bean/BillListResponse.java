/*
 * Parses a server reply whose data array holds bill entries, through the inherited two-argument
 * fromJson helper.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐币收入、出入详情列表
 */
public class BillListResponse extends BaseResponse {

    @SerializedName("data")
    private List<BillInfo> billInfoList;

    public static BillListResponse fromJson(String jsonStr) {

        BillListResponse response = null;
        if(jsonStr != null) {
            response = fromJson(jsonStr, BillListResponse.class);
        }

        // A null string, or an inherited parse that returns null, both give a fresh empty
        // response, so callers never see null here.
        if(response == null) {
            return new BillListResponse();
        }

        return response;
    }

    public List<BillInfo> getBillInfoList() {
        // A missing data array gives a new empty list on each call, so items added to that list
        // are not kept.
        return billInfoList != null ? billInfoList : new ArrayList<BillInfo>();
    }

    public void setBillInfoList(List<BillInfo> billInfoList) {
        this.billInfoList = billInfoList;
    }
}
