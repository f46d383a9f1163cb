/*
 * Holds the shared date-time pattern used to format times to the second.
 */
package com.privelio.common.config;

public class CommonConfig {
    /**
     * 时间格式化：yyyy-MM-dd HH:mm:ss
     */
    public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
}
