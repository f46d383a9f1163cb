/*
 * Parses the reply that lists gifts to exchange for coins, with the data array mapped to GiftInfo
 * items.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐币兑换的礼品列表
 */
public class GiftListResponse extends BaseResponse {

    @SerializedName("data")
    private List<GiftInfo> giftInfoList;

    public static GiftListResponse fromJson(String jsonStr) {

        GiftListResponse response = null;
        if(jsonStr != null) {
            response = fromJson(jsonStr, GiftListResponse.class);
        }

        // A null string, or a parse that returns null, gives an empty response rather than null.
        if(response == null) {
            return new GiftListResponse();
        }

        return response;
    }

    public List<GiftInfo> getGiftInfoList() {
        // A missing array gives a new empty list on each call, so items added to it are lost.
        return giftInfoList != null ? giftInfoList : new ArrayList<GiftInfo>();
    }

    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }
}
