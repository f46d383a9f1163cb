/*
 * Checks input strings against fixed regular expressions; String.matches must match the whole
 * string, and null is rejected first.
 */
package com.privelio.common.util;

/**
 * 输入校验工具，null不匹配
 */
public class ValidateUtil {

    /**
     * 是否为手机号码：1开头，第二位3-9，共11位数字，如13800001234
     */
    public static boolean isMatchMobileNumber(String value) {
        return value != null && value.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否只含字母、数字、下划线（至少一个字符）
     */
    public static boolean isMatchLetterDigitalLine(String value) {
        return value != null && value.matches("^[A-Za-z0-9_]+$");
    }

    /**
     * 是否只含数字（至少一个字符）
     */
    public static boolean isMatchDigital(String value) {
        // Java's \d takes only the ASCII digits 0 to 9, so full-width digits fail.
        return value != null && value.matches("^\\d+$");
    }
}
