/*
 * Holds one invited nurse as read from JSON: avatar, mobile number, name, a status code with its
 * display name, an id and the time the entry was added. No field has SerializedName, so each JSON
 * key must match its field name exactly.
 */
package com.privelio.aunt.money.bean;

import java.io.Serializable;

/**
 * 被邀请到阿姨详情
 */
public class NurseInvitedInfo implements Serializable {

    private String avatar;
    /**
     * 受邀阿姨手机号
     */
    private String relateMobile;
    private String relateName;
    /**
     * Kept as a string code, with statusName carrying the text to show beside it.
     */
    private String relateStatus;
    /**
     * Has no getter or setter, so Gson alone fills it.
     */
    private String relateId;
    private String statusName;
    /**
     * A long, so a missing key leaves it at 0.
     */
    private long addTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelateMobile() {
        return relateMobile;
    }

    public void setRelateMobile(String relateMobile) {
        this.relateMobile = relateMobile;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

    public String getRelateStatus() {
        return relateStatus;
    }

    public void setRelateStatus(String relateStatus) {
        this.relateStatus = relateStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
