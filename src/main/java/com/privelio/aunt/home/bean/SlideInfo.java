/*
 * Holds a slide's image URL and jump URL. Only getters exist, so both values are read-only once
 * filled.
 */
package com.privelio.aunt.home.bean;

import java.io.Serializable;

/**
 * 轮播图：图片地址和点击跳转地址
 */
public class SlideInfo implements Serializable {

    private String picUrl;
    private String jumpUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
