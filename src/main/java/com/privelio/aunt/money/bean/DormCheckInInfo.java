/*
 * Holds one checked-in nurse's name, phone and avatar. Only getters exist, so the values are
 * read-only once filled.
 */
package com.privelio.aunt.money.bean;

import java.io.Serializable;

/**
 * 宿舍已入住的阿姨，来自DormInfoResponse的book_list
 */
public class DormCheckInInfo implements Serializable {

    private String nurseName;
    private String phone;
    private String avatar;

    public String getNurseName() {
        return nurseName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
