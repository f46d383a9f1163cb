/*
 * Builds the shared helpers that other screens call for signing requests, returning to the home
 * screen, asking home pages to refresh, sharing the app page to WeChat and showing the
 * registration welcome dialog. The helpers keep no state of their own. Login state comes from
 * UserManager, and the refresh broadcast's action string must match the one RefreshHomeReceiver
 * listens for.
 */
package com.privelio.aunt.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;

import com.privelio.aunt.R;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.WeiXinUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 应用全局工具类
 */
public class GlobalUtil {

    /**
     * 应用签名，用于生成请求参数sn
     */
    private static final String SIGNATURE = "privelio-aunt-2016-sign";

    /**
     * 往URL请求添加通用参数
     */
    public static String addCommonParams(Context context, String url) {
        // Both overloads pass the same SIGNATURE, so GET URLs and POST bodies get their common
        // parameters from one value.
        return VolleyUtil.addCommonParams(context, url, SIGNATURE);
    }

    /**
     * 往POST参数添加通用参数
     */
    public static void addCommonParams(Context context, Map<String, String> params) {
        VolleyUtil.addCommonParams(context, params, SIGNATURE);
    }

    /**
     * 回到首页，保持当前页签
     */
    public static void goHome(Activity activity) {
        // The -1 falls below the tab >= 0 check, so no "tab" extra is sent and the home screen
        // stays on its current page.
        goHome(activity, -1);
    }

    /**
     * 回到首页并切换到指定页签。HomeActivity是singleTask，已在栈中时其上的页面被清除，由onNewIntent读取"tab"
     *
     * @param tab 首页ViewPager的页面下标：0抢单，1赚钱，2我；-1表示不切换
     */
    public static void goHome(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity. SINGLE_TOP then hands
        // this intent to that instance instead of creating a new one. For example, goHome(a, 2)
        // carries tab=2, while goHome(a) carries no extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (tab >= 0) {
            intent.putExtra("tab", tab);
        }
        activity.startActivity(intent);
    }

    /**
     * 发送刷新首页的本地广播
     *
     * @param page 要刷新的页面："all"或"member_center_fragment"
     */
    public static void sendRefreshHomeBroadcast(Context context, String page) {
        // The page value goes out unchecked. Receivers decide what to do with anything other than
        // the two documented values.
        Intent intent = new Intent("com.privelio.aunt.home.RefreshHomeReceiver");
        intent.putExtra("refresh_page", page);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 分享应用主页到微信，已登录时带上用户Id
     */
    public static void sharePrivelio(Activity activity, IWXAPI wxApi, int scene) {
        // The launcher icon is decoded again on every call and used as the share thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        String url = "http://app.example/NurseH5/public";
        if (UserManager.isLogin(activity)) {
            // isLogin means the id is non-empty, so the appended nId is never blank.
            url += "?nId=" + UserManager.getId(activity);
        }
        WeiXinUtil.sendWebPageToWX(activity, wxApi, scene, thumb, activity.getString(R.string.app_share_info), url, "ShareLeMa");
    }

    /**
     * 注册成功欢迎对话框
     */
    public static void showRegisterWelcomeDialog(Activity activity, NurseInfo nurseInfo) {
        // The message format gets an int from getLeCoin(), so nurseInfo must not be null.
        String message = String.format(activity.getString(R.string.aunt_register_welcome_message), nurseInfo.getLeCoin());
        DialogUtil.showMessageDialog(activity, activity.getString(R.string.aunt_register_welcome_title),
                message, activity.getString(R.string.i_know), null);
    }
}
