/*
 * Holds one process-wide Volley request queue and adds signing parameters to requests. Both
 * addCommonParams overloads add device, a millisecond timestamp tp, and sn. The sn value is the
 * MD5 hex of a string that combines the signature with that same tp, so the signature itself is
 * never sent.
 */
package com.privelio.common.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyUtil {
    /**
     * 全局RequestQueue
     */
    private static volatile RequestQueue queue = null;

    /**
     * 获取全局RequestQueue，不存在时创建
     */
    public static RequestQueue getQueue(Context context) {
        // Double-checked locking on the volatile field creates the queue only once, even when
        // several threads make the first call at the same time. The application context keeps the
        // long-lived queue from holding a reference to an activity.
        if (queue == null) {
            synchronized (VolleyUtil.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }

        return queue;
    }

    /**
     * 往URL请求添加通用参数
     *
     * @param context       上下文
     * @param link          链接
     * @param signature     签名
     * @return 修改后的链接
     */
    public static String addCommonParams(Context context, String link, String signature) {
        String result = "";

        // A null link returns an empty string rather than null.
        if (link != null) {
            long tp = System.currentTimeMillis();
            String sn = "&sn=" + EncrypUtil.md5("device=Android&rs=" + signature + "&tp=" + tp);

            // 已有参数时用&拼接，否则用?拼接
            result = link.contains("?")
                    ? link + "&device=Android&tp=" + tp + sn
                    : link + "?device=Android&tp=" + tp + sn;
        }

        return result;
    }

    /**
     * 往URL请求添加通用参数
     * 直接修改传入的Map，所以最好是先检查Map的情况
     *
     * @param context   上下文
     * @param map       Map
     * @param signature 签名
     */
    public static void addCommonParams(Context context, Map<String, String> map, String signature) {
        if (map != null) {
            long tp = System.currentTimeMillis();
            final String sn = "device=Android&rs=" + signature + "&tp=" + tp;
            // put overwrites any device, tp or sn entries already in the caller's map.
            map.put("device", "Android");
            map.put("tp", String.valueOf(tp));
            map.put("sn", EncrypUtil.md5(sn));
        }
    }

}
