/*
 * Serializable bean for one activity entry: name, description, logo, keyword and status as
 * strings, plus an isActivity flag and an int logo resource id.
 */
package com.privelio.aunt.home.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

    private String activityName;
    private String activityDesc;
    private String activityLogo;
    private String activityKeyword;
    private String activityStatus;
    /**
     * Starts true for each new instance; only setIsActivity changes it.
     */
    private boolean isActivity = true;
    /**
     * Holds 0 until setLogoResId is called.
     */
    private int logoResId;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityLogo() {
        return activityLogo;
    }

    public void setActivityLogo(String activityLogo) {
        this.activityLogo = activityLogo;
    }

    public String getActivityKeyword() {
        return activityKeyword;
    }

    public void setActivityKeyword(String activityKeyword) {
        this.activityKeyword = activityKeyword;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }
}
