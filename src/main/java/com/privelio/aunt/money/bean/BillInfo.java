/*
 * Holds one entry of a coin or income log as read from JSON: the amount of change kept as text, a
 * log time, a relation type, a description and a reverse flag. Getters and setters hand each field
 * back unchanged.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 乐币或收入明细
 */
public class BillInfo implements Serializable {

    private String changeValue;
    private long logTime;
    private String relateType;
    private String logDesc;
    /**
     * Gson fills this field from the lowercase key isrev rather than from the field name.
     */
    @SerializedName("isrev")
    private String isRev;

    public String getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(String changeValue) {
        this.changeValue = changeValue;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getIsRev() {
        return isRev;
    }

    public void setIsRev(String isRev) {
        this.isRev = isRev;
    }
}
