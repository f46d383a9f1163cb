package com.privelio.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * The type String util.
 */
public class StringUtil {
    /**
     * 处理null字符串
     * 如果为null，转换成空字符串
     *
     * @param value 字符串
     * @return 处理后的字符串
     */
    public static String noNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * 高亮部分字符串
     *
     * @param text 字符串
     * @param highlight 高亮部分字符串
     * @param highlightColor 高亮颜色
     * @return 处理后的带颜色字符串
     */
    public static SpannableString highlightText(String text, String highlight, int highlightColor) {
        SpannableString ss;
        if (!TextUtils.isEmpty(text)) {
            ss = new SpannableString(text);

            if (!TextUtils.isEmpty(highlight) && text.contains(highlight)) {
                // Only the first occurrence is coloured, e.g. "ab" in "abcab" gets the span 0 to
                // 2. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured.
                int begin = text.indexOf(highlight);
                int end = begin + highlight.length();
                ss.setSpan(new ForegroundColorSpan(highlightColor), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else {
            // Null or empty text gives an empty spannable, never null.
            ss = new SpannableString("");
        }

        return ss;
    }

    /**
     * 拼接字符串
     *
     * @param sb        字符串构造器
     * @param texts     拼接内容
     *
     */
    public static void append(StringBuilder sb, CharSequence... texts) {
        // A null element appends the text "null". A null array throws.
        for (CharSequence text : texts) {
            sb.append(text);
        }
    }

}
