/*
 * Describes one gift that can be exchanged for coins, with its image, stock, unit, market price
 * and coin price. numLeft is the only field with a setter, so the remaining count is the only
 * value that can change after creation.
 */
package com.privelio.aunt.money.bean;

import java.io.Serializable;

/**
 * 可兑换的礼品
 */
public class GiftInfo implements Serializable {

    private String id;
    private String name;
    private String imgPath;
    private int numLeft; // 剩余数量
    private String unit; // 数量单位
    private int originalPrice; // 市场价格
    private int coinPrice; // 兑换所需乐币

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getNumLeft() {
        return numLeft;
    }

    public void setNumLeft(int numLeft) {
        this.numLeft = numLeft;
    }

    public String getUnit() {
        return unit;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getCoinPrice() {
        return coinPrice;
    }
}
