/*
 * Holds one dormitory as read from JSON. It carries an id, address, bed count, phone, name, bed
 * price, picture and a coin-sufficiency flag, each exposed by a plain getter and setter. Fields
 * without SerializedName are filled from JSON keys spelled like the field names.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 宿舍信息
 */
public class DormInfo implements Serializable {

    private String id;
    /**
     * Filled from the JSON key dorm_addr, though its setter calls the argument address.
     */
    @SerializedName("dorm_addr")
    private String dormAddress;
    /**
     * An int field, so a missing key leaves it at 0.
     */
    private int bedNum;
    private String phone;
    private String dormName;
    /**
     * Filled from the JSON key dorm_price, and exposed as the bed price.
     */
    @SerializedName("dorm_price")
    private int bedPrice;
    private String dormPic;
    /**
     * 乐币是否足够兑换床位
     */
    private int coinEnough;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getDormAddress() {
        return dormAddress;
    }

    public void setDormAddress(String address) {
        this.dormAddress = address;
    }

    public int getBedNum() {
        return bedNum;
    }

    public void setBedNum(int bedNum) {
        this.bedNum = bedNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getBedPrice() {
        return bedPrice;
    }

    public void setBedPrice(int bedPrice) {
        this.bedPrice = bedPrice;
    }

    public String getDormPic() {
        return dormPic;
    }

    public void setDormPic(String dormPic) {
        this.dormPic = dormPic;
    }

    public int getCoinEnough() {
        return coinEnough;
    }

    public void setCoinEnough(int coinEnough) {
        this.coinEnough = coinEnough;
    }
}
