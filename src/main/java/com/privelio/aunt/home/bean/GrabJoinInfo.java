/*
 * Holds one joined nurse's avatar, name and description. Unlike the read-only beans here, it has
 * setters, so each field can be changed after the object is created.
 */
package com.privelio.aunt.home.bean;

import java.io.Serializable;

/**
 * 抢单报名的阿姨，来自GrabOrderInfo的join_list
 */
public class GrabJoinInfo implements Serializable {

    private String avatar;
    private String nurseName;
    private String desc;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
