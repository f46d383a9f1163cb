package com.privelio.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 *
 */
public class DateUtil {
    /**
     * 格式化时间戳
     *
     * @param timestamp 时间戳，单位s
     * @param dateFormat 日期格式化格式
     * @return 格式化后的string
     */
    public static String formatTimestamp(long timestamp, String dateFormat) {
        // Uses the default locale. A new formatter is created per call because SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        // Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
        date.setTime(timestamp * 1000);

        return format.format(date);
    }

    /**
     * 格式化日期
     *
     * @param date 日期
     * @param dateFormat 日期格式化格式
     * @return 格式化后的string
     */
    public static String formatDate(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
    }

    /**
     * 将string解析成一个日期
     *
     * @param date 日期字符串
     * @param dateFormat string的格式
     * @return 日期
     */
    public static Date parseDate(String date, String dateFormat) {
        // Returns null when the string does not match dateFormat.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date result = null;
        try {
            result = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 格式化calendar
     *
     * @param calendar 日期
     * @param dateFormat 日期格式化格式
     * @return 格式化后的string
     */
    public static String formatCalendar(Calendar calendar, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 将string解析对应的calendar
     *
     * @param date 日期字符串
     * @param dateFormat string的格式
     * @return 日期
     */
    public static Calendar parseCalendar(String date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Calendar calendar = null;

        try {
            Date d = format.parse(date);
            // The Calendar is created only after a successful parse, so a failure returns null
            // rather than the current time.
            calendar = Calendar.getInstance();
            calendar.setTime(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }
}
