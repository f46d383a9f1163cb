/*
 * Holds a nurse's profile as read-only fields. isLock uses the same "1"/"0" strings that
 * UserManager.saveIsLock stores, and getLeCoin feeds the registration welcome message. Unset int
 * fields read as 0.
 */
package com.privelio.aunt.member.bean;

import java.io.Serializable;

/**
 * 阿姨信息。Serializable, so it can travel in an Intent extra.
 */
public class NurseInfo implements Serializable {

    private String id;
    private String mobile;
    private String userName;
    private String avatar;
    /**
     * 是否已认证："1"已认证，"0"未认证
     */
    private String isLock;
    private int commentCount; // 好评数量
    private int leCoin; // 乐币余额
    private String income; // 累计收入

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsLock() {
        return isLock;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLeCoin() {
        return leCoin;
    }

    public String getIncome() {
        return income;
    }
}
