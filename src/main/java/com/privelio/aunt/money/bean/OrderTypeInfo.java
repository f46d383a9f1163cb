/*
 * Wraps one order type name. toString returns that same value, which is null if orderType was
 * never filled.
 */
package com.privelio.aunt.money.bean;

import java.io.Serializable;

/**
 * 合作订单类型
 */
public class OrderTypeInfo implements Serializable {

    private String orderType;

    public String getOrderType() {
        return orderType;
    }

    /**
     * ArrayAdapter shows an item through toString(), so this gives the type's name.
     */
    @Override
    public String toString() {
        return orderType;
    }
}
