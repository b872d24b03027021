/*
 * Answers connectivity questions from the active network, which is null when the connectivity
 * service or an active network is missing.
 */
package com.valmelia.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyNetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 是否联网 */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 网络类型：WIFI、MOBILE 等，未联网为 "NONE" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Type names come from NetworkInfo.getTypeName, for example "WIFI" or "MOBILE"; a network
        // that is present but not connected also gives "NONE".
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
