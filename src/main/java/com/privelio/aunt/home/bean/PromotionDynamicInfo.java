/*
 * Serializable bean for one promotion-dynamic record read from the "data" array of
 * PromotionDynamicResponse; plain getters and setters with no defaults or checks.
 */
package com.privelio.aunt.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionDynamicInfo implements Serializable {

    private String nurseId;
    /**
     * PromotionDynamicAdapter compares this value to "0" and "1" to choose the wording; any other
     * value, null included, gets neither.
     */
    private String updateItem;
    /**
     * May contain "<$>" markers, which PromotionDynamicAdapter turns into line breaks; it must be
     * non-null there.
     */
    private String logDesc;
    private String operatorId;
    private String addTime;
    @SerializedName("name")
    private String nurseName;
    @SerializedName("nurse_pic")
    private String nurseAvatar;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getUpdateItem() {
        return updateItem;
    }

    public void setUpdateItem(String updateItem) {
        this.updateItem = updateItem;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getNurseAvatar() {
        return nurseAvatar;
    }

    public void setNurseAvatar(String nurseAvatar) {
        this.nurseAvatar = nurseAvatar;
    }
}
