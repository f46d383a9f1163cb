/*
 * Parses the promotion-dynamic response: a "data" list of PromotionDynamicInfo plus a
 * promotionCount integer, with an accessor that never returns a null list.
 */
package com.privelio.aunt.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PromotionDynamicResponse extends BaseResponse {

    /**
     * Defaults to 0 when nothing fills it.
     */
    private int promotionCount;
    @SerializedName("data")
    private List<PromotionDynamicInfo> promotionDynamicInfoList;

    /**
     * Never returns null: blank input or a null parse result both become a new empty response.
     */
    public static PromotionDynamicResponse fromJson(String jsonString) {
        PromotionDynamicResponse promotionDynamicResponse = null;
        if (!TextUtils.isEmpty(jsonString)) {
            promotionDynamicResponse = fromJson(jsonString, PromotionDynamicResponse.class);
        }
        return promotionDynamicResponse != null ? promotionDynamicResponse : new PromotionDynamicResponse();
    }

    public void setPromotionCount(int count) {
        promotionCount = count;
    }

    public int getPromotionCount() {
        return promotionCount;
    }

    /**
     * Missing data gives a new empty list on each call; the list is not stored back.
     */
    public List<PromotionDynamicInfo> getPromotionDynamicInfoList() {
        return promotionDynamicInfoList != null ? promotionDynamicInfoList : new ArrayList<PromotionDynamicInfo>();
    }

    public void setPromotionDynamicInfoList(List<PromotionDynamicInfo> promotionInfoList) {
        this.promotionDynamicInfoList = promotionInfoList;
    }
}
