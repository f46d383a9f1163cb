/*
 * Parses the reply for the nurses a user has invited. It carries two counters at the top level
 * beside the data array of invited entries. The factory and the list getter never return null.
 */
package com.privelio.aunt.money.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请的阿姨列表请求结果
 */
public class NurseFamilyResponse extends BaseResponse {

    /**
     * Read from the top-level key inviteCount, next to the data array rather than inside it.
     */
    private int inviteCount;
    /**
     * Read from leftInviteCount, also at the top level, and 0 when the key is absent.
     */
    private int leftInviteCount;
    @SerializedName("data")
    private List<NurseInvitedInfo> nurseInvitedInfoList;

    public static NurseFamilyResponse fromJson(String json) {
        NurseFamilyResponse response = null;

        if(json != null) {
            response = fromJson(json, NurseFamilyResponse.class);
        }

        // The response is assigned here instead of returned at once, with the same result as the
        // sibling factories: a null input gives an empty object.
        if(response == null) {
            response = new NurseFamilyResponse();
        }

        return response;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getLeftInviteCount() {
        return leftInviteCount;
    }

    public void setLeftInviteCount(int leftInviteCount) {
        this.leftInviteCount = leftInviteCount;
    }

    public List<NurseInvitedInfo> getNurseInvitedInfoList() {
        // A missing array gives a new empty list on each call.
        return nurseInvitedInfoList != null ? nurseInvitedInfoList : new ArrayList<NurseInvitedInfo>();
    }

    public void setNurseInvitedInfoList(List<NurseInvitedInfo> nurseInvitedInfoList) {
        this.nurseInvitedInfoList = nurseInvitedInfoList;
    }
}
