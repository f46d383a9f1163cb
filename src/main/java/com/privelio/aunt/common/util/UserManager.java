/*
 * Stores the logged-in user's profile in one private SharedPreferences file, and other classes
 * read and write it only through these static methods. Login state is not kept separately: it is
 * whether a non-empty id is saved, so saveLoginInfo logs a user in and clearUserInfo logs them
 * out. Getters return "" or 0 for missing keys, never null. Writes use apply(), which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.privelio.aunt.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录用户信息管理，保存在SharedPreferences中
 */
public class UserManager {

    private static final String PREFS_NAME = "user_info";

    /**
     * These keys are the stored field names. Renaming one makes values saved under the old name
     * unreadable.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IS_LOCK = "isLock";
    private static final String KEY_COMMENT_COUNT = "commentCount";
    private static final String KEY_LE_COIN = "leCoin";
    private static final String KEY_INCOME = "income";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every call asks for the same
        // named file, so all methods share one store.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否已登录：保存了用户Id即为已登录
     */
    public static boolean isLogin(Context context) {
        // A missing id and an empty id both count as logged out.
        return !TextUtils.isEmpty(getId(context));
    }

    /**
     * 用户Id，未登录时为空字符串
     */
    public static String getId(Context context) {
        return getPrefs(context).getString(KEY_ID, "");
    }

    public static String getAvatar(Context context) {
        return getPrefs(context).getString(KEY_AVATAR, "");
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString(KEY_USER_NAME, "");
    }

    public static String getMobile(Context context) {
        return getPrefs(context).getString(KEY_MOBILE, "");
    }

    /**
     * 是否已认证："1"已认证，"0"未认证
     */
    public static String getIsLock(Context context) {
        // Returns "" when saveIsLock has never run, which is neither "1" nor "0".
        return getPrefs(context).getString(KEY_IS_LOCK, "");
    }

    /**
     * 好评数量
     */
    public static int getCommentCount(Context context) {
        return getPrefs(context).getInt(KEY_COMMENT_COUNT, 0);
    }

    /**
     * 乐币余额
     */
    public static int getLeCoinCount(Context context) {
        return getPrefs(context).getInt(KEY_LE_COIN, 0);
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context, String id, String avatar, String userName,
                                     String mobile, String password) {
        // All five values go in one editor and one apply(), so they are committed together.
        getPrefs(context).edit()
                .putString(KEY_ID, id)
                .putString(KEY_AVATAR, avatar)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    /**
     * 修改密码后保存新密码
     */
    public static void savePassword(Context context, String password) {
        getPrefs(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * 保存乐币余额；累计收入为空时不覆盖已保存的值
     */
    public static void saveLeCoin(Context context, int leCoin, String income) {
        // leCoin is always written, but income only when non-empty. For example, saveLeCoin(ctx,
        // 50, "") stores 50 and keeps the old income.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(KEY_LE_COIN, leCoin);
        if (!TextUtils.isEmpty(income)) {
            editor.putString(KEY_INCOME, income);
        }
        editor.apply();
    }

    /**
     * 保存认证状态和好评数量
     */
    public static void saveIsLock(Context context, String isLock, int commentCount) {
        // The status and comment count always change together in one commit.
        getPrefs(context).edit()
                .putString(KEY_IS_LOCK, isLock)
                .putInt(KEY_COMMENT_COUNT, commentCount)
                .apply();
    }

    /**
     * 清空用户信息（退出登录）
     */
    public static void clearUserInfo(Context context) {
        // Removes every key, the id included, so isLogin() returns false right after this call.
        getPrefs(context).edit().clear().apply();
    }
}
