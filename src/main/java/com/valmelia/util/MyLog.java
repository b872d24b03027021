/*
 * A thin wrapper that writes info and warning messages to Logcat under one fixed tag.
 */
package com.valmelia.util;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
