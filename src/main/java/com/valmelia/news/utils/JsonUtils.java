/*
 * Packs client details into one JSON object string; on JSONException it returns "{}".
 */
package com.valmelia.news.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** 客户端信息JSON */
    public static String fastJson(String mac, String imei, String ip, String location, String height,
                                  String width, String netType) {
        JSONObject obj = new JSONObject();
        try {
            // A null argument removes its key, so that field is left out of the output.
            obj.put("mac", mac);
            obj.put("imei", imei);
            obj.put("ip", ip);
            obj.put("location", location);
            obj.put("height", height);
            obj.put("width", width);
            obj.put("netType", netType);
        } catch (JSONException e) {
            return "{}";
        }
        return obj.toString();
    }
}
