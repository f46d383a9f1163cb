/*
 * Provides MD5 hex digests and Base64 encoding and decoding of strings. md5 hashes the text's
 * bytes and passes the digest to bytesToHex to get lowercase hex. base64Encode and base64Decode
 * convert through the named charset and return null when that charset is unsupported.
 */
package com.privelio.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncrypUtil {
    /**
     * MD5加密
     *
     * @param text the text
     * @return the string
     */
    public static String md5(String text) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() without an argument uses the platform default charset, so the hash of
            // non-ASCII text depends on that charset.
            digest.update(text.getBytes());
            result = bytesToHex(digest.digest());

        } catch (NoSuchAlgorithmException e) {
            // never happen
            result = String.valueOf(text.hashCode());
        }

        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();

        for (int i = 0; i < bytes.length; ++i) {
            // & 0xFF 去掉负数的符号扩展
            int num = bytes[i] & 0xFF;
            String str = Integer.toHexString(num);

            // Padding keeps two digits per byte: byte 10 gives "a", which becomes "0a", and byte
            // -1 masks to 255 and gives "ff", so a 16-byte MD5 digest yields 32 characters.
            if (str.length() == 1) {
                md5str.append('0');
            }

            md5str.append(str);
        }

        return md5str.toString();
    }

    /**
     * Base64加密
     *
     * @param text the text
     * @param charsetName the charsetName
     * @return the string
     */
    public static String base64Encode(String text, String charsetName) {
        String result = null;

        try {
            // With Base64.DEFAULT, long output is broken into lines and ends with a newline, so
            // the returned string carries those newline characters.
            result = Base64.encodeToString(text.getBytes(charsetName), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Base64解密
     *
     * @param text the text
     * @param charsetName the charsetName
     * @return the string
     */
    public static String base64Decode(String text, String charsetName) {
        String result = null;

        try {
            result = new String(Base64.decode(text, Base64.DEFAULT), charsetName);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
}
