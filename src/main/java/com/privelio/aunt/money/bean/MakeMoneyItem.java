/*
 * Describes one entry of the money-making list. It holds whether the entry shows as a banner or as
 * a hot item, its name, its operation text and an image resource id. The two text getters pass
 * their fields through StringUtil.noNull; the flags and the id are returned as stored.
 */
package com.privelio.aunt.money.bean;

import com.privelio.common.util.StringUtil;

import java.io.Serializable;

/**
 * 赚钱列表项
 */
public class MakeMoneyItem implements Serializable {

    /**
     * 是否是横幅型显示
     */
    private boolean isBanner = false;
    /**
     * 是否是热卖项目
     */
    private boolean isHot = false;
    private String itemName;
    private String itemOperation;
    /**
     * 图片资源
     */
    private int bannerResId;

    public boolean isBanner() {
        return isBanner;
    }

    /**
     * The setter is named setIsBanner while the getter is isBanner, so both names must be kept in
     * step when either is renamed.
     */
    public void setIsBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getItemName() {
        // Passed through StringUtil.noNull instead of being returned as stored.
        return StringUtil.noNull(itemName);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemOperation() {
        return StringUtil.noNull(itemOperation);
    }

    public void setItemOperation(String itemOperation) {
        this.itemOperation = itemOperation;
    }

    public int getBannerResId() {
        return bannerResId;
    }

    /**
     * An int resource id that stays 0 until it is set.
     */
    public void setBannerResId(int bannerResId) {
        this.bannerResId = bannerResId;
    }
}
