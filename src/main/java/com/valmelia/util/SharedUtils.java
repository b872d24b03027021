/*
 * Each getter reads one string key from the private "setting" preferences file and falls back to a
 * string resource. Four getters share the default_server resource, so until they are set, the CMS,
 * red-bag, video and short-video addresses are all the same.
 */
package com.valmelia.util;

import android.content.Context;

import com.valmelia.wenshang.R;

/**
 * 从应用设置("setting")读取服务器地址和主色，未设置时取字符串资源里的默认值
 */
public class SharedUtils {
    /**
     * GetUUID uses the same file name for the device id, and AppHost writes "cms_ip" here to point
     * the app at its test server.
     */
    public static final String SETTING = "setting";

    /**
     * The fallback resource is resolved through context.getString on every call, even when the key
     * is stored.
     */
    private static String get(Context context, String key, int defaultId) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
                .getString(key, context.getString(defaultId));
    }

    /** CMS 地址 */
    public static String getCMSIP(Context context) {
        return get(context, "cms_ip", R.string.default_server);
    }

    /** 主色，如 "#D32F2F" */
    public static String GetMainColor(Context context) {
        return get(context, "main_color", R.string.default_main_color);
    }

    /** 红包域名 */
    public static String getDomain_redBag(Context context) {
        return get(context, "redbag_ip", R.string.default_server);
    }

    /** 视频服务器地址 */
    public static String getVideoIP(Context context) {
        return get(context, "video_ip", R.string.default_server);
    }

    /** 短视频域名 */
    public static String getDomain_shortVideo(Context context) {
        return get(context, "shortvideo_ip", R.string.default_server);
    }
}
