/*
 * Serializable bean for one grab order as parsed into GrabListResponse, with two JSON keys renamed
 * through @SerializedName. Getters return fields unchanged except the two list getters. The join
 * list falls back to a new empty list when absent, and the tag list is stripped of empty entries
 * in place on every read.
 */
package com.privelio.aunt.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GrabOrderInfo implements Serializable {

    private String orderId;
    private String lmTid;
    private long postdate;
    private String content;
    private String cityName;
    /**
     * Read through getTagList, which strips null and empty tags from this same list object.
     */
    private List<String> tagList; // 抢单标签
    private String orderType; // 抢单类型
    private String contact;
    private boolean timeValid; // 抢单时间有效性
    private boolean joinValid; // 抢单报名有效性
    @SerializedName("join_list")
    private List<GrabJoinInfo> joinInfoList;
    /**
     * Stays 0 when the response carries no qd_count.
     */
    @SerializedName("qd_count")
    private int grabCount;
    private int lmMangs;
    private String finishNurse;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLmTid() {
        return lmTid;
    }

    public void setLmTid(String lmTid) {
        this.lmTid = lmTid;
    }

    public long getPostdate() {
        return postdate;
    }

    public void setPostdate(long postdate) {
        this.postdate = postdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the stored list itself after removing empty entries, so the caller and the field
     * share one list; for example, ["cook", "", null] becomes ["cook"] for good. A missing list
     * gives a new empty one.
     */
    public List<String> getTagList() {
        return tagList != null ? removeEmptyTags(tagList) : new ArrayList<String>();
    }

    public void setTagList(List<String> tag) {
        this.tagList = tag;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isTimeValid() {
        return timeValid;
    }

    public void setTimeValid(boolean timeValid) {
        this.timeValid = timeValid;
    }

    public boolean isJoinValid() {
        return joinValid;
    }

    public void setJoinValid(boolean joinValid) {
        this.joinValid = joinValid;
    }

    /**
     * Returns a new empty list on each call when no join list was parsed; changes to it are not
     * kept.
     */
    public List<GrabJoinInfo> getJoinInfoList() {
        return joinInfoList != null ? joinInfoList : new ArrayList<GrabJoinInfo>();
    }

    public void setJoinInfoList(List<GrabJoinInfo> joinInfoList) {
        this.joinInfoList = joinInfoList;
    }

    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

    public int getLmMangs() {
        return lmMangs;
    }

    public void setLmMangs(int lmMangs) {
        this.lmMangs = lmMangs;
    }

    public String getFinishNurse() {
        return finishNurse;
    }

    public void setFinishNurse(String finishNurse) {
        this.finishNurse = finishNurse;
    }

    /**
     * Iterator.remove avoids the ConcurrentModificationException that removing through the list
     * inside a for-each loop would raise; the list must support removal, or this throws
     * UnsupportedOperationException.
     */
    private List<String> removeEmptyTags(List<String> tagList) {
        Iterator<String> iterator = tagList.iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            if (TextUtils.isEmpty(tag)) {
                iterator.remove();
            }
        }
        return tagList;
    }
}
