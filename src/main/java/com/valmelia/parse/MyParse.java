/*
 * Parses a single JSON object reply into an UpdateInfo bean.
 */
package com.valmelia.parse;

import com.valmelia.bean.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyParse {

    /** 积分接口的返回：vnResult、vsOutData0、vsOutData1 */
    public static UpdateInfo Parser_version(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        UpdateInfo info = new UpdateInfo();
        // getString throws JSONException when vnResult is absent, and malformed text already
        // throws at construction; the two optString calls below give an empty string instead.
        info.setVnResult(obj.getString("vnResult"));
        info.setVsOutData0(obj.optString("vsOutData0"));
        info.setVsOutData1(obj.optString("vsOutData1"));
        return info;
    }
}
