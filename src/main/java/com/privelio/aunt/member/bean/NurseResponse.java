/*
 * Wraps a server reply whose "data" object maps to a NurseInfo, plus a regFlag string. Callers
 * never get a null response from fromJson: empty text, or a parse that yields null, gives a new
 * empty response. getNurseInfo likewise returns a fresh NurseInfo when data is absent.
 */
package com.privelio.aunt.member.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

public class NurseResponse extends BaseResponse {
	@SerializedName("data")
	private NurseInfo nurseInfo;
    private String regFlag;
	
	public static NurseResponse fromJson(String json) {
		NurseResponse nurseResponse = null;
		if (!TextUtils.isEmpty(json)) {
			nurseResponse = BaseResponse.fromJson(json, NurseResponse.class);
		}
		if(nurseResponse == null) {
			nurseResponse = new NurseResponse();
		}
		return nurseResponse;
	}

	public NurseInfo getNurseInfo() {
		return nurseInfo != null ? nurseInfo : new NurseInfo();
	}

	public void setNurseInfo(NurseInfo nurseInfo) {
		this.nurseInfo = nurseInfo;
	}

    public String getRegFlag() {
        return regFlag;
    }

    public void setRegFlag(String regFlag) {
        this.regFlag = regFlag;
    }
	
}
