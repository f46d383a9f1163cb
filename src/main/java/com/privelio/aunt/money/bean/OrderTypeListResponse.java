/*
 * Parses the reply that lists order types, with the data array mapped to OrderTypeInfo items.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单类型列表
 */
public class OrderTypeListResponse extends BaseResponse {

    @SerializedName("data")
    private List<OrderTypeInfo> orderTypeInfoList;

    public static OrderTypeListResponse fromJson(String jsonStr) {

        OrderTypeListResponse response = null;
        if(jsonStr != null) {
            response = fromJson(jsonStr, OrderTypeListResponse.class);
        }

        // A null string, or a parse that returns null, gives an empty response, so callers can
        // read the code and the list without a null check.
        if(response == null) {
            return new OrderTypeListResponse();
        }

        return response;
    }

    /**
     * A null field yields a new empty list on each call.
     */
    public List<OrderTypeInfo> getOrderTypeInfoList() {
        return orderTypeInfoList != null ? orderTypeInfoList : new ArrayList<OrderTypeInfo>();
    }

    public void setOrderTypeInfoList(List<OrderTypeInfo> orderTypeInfoList) {
        this.orderTypeInfoList = orderTypeInfoList;
    }
}
