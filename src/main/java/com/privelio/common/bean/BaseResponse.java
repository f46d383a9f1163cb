/*
 * Parses and serializes the common code/message envelope with Gson. The typed fromJson returns
 * null on bad input, while the untyped one always returns an object and uses code -1 for failure.
 */
package com.privelio.common.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 接口返回基类：{"code": int, "message": string}，code为0表示成功
 */
public class BaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 转换成json字符串
     */
    public String toJson() {
        // Serializes this object's fields by reflection, so subclasses include their own fields
        // too.
        return new Gson().toJson(this);
    }

    /**
     * 解析json，不返回null：无法解析时code为-1，message为空字符串
     */
    public static BaseResponse fromJson(String json) {
        // For example, fromJson("") gets null from Gson and returns code -1, which a caller cannot
        // mistake for success code 0.
        BaseResponse response = fromJson(json, BaseResponse.class);
        if (response == null) {
            response = new BaseResponse();
            response.code = -1;
            response.message = "";
        }
        return response;
    }

    /**
     * 解析json成指定类型，null、空字符串或无法解析时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson's parse errors all extend JsonParseException. Other runtime exceptions are not
            // caught.
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
