/*
 * Creates a random device id once and stores it in the "setting" preferences, so every later call
 * returns the same value.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GetUUID {

    /** 设备id：第一次生成后保存在设置里，以后都用它 */
    public static String getMyUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SharedUtils.SETTING, Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so an immediate second call sees it.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
