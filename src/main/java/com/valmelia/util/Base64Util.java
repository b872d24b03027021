/*
 * Decodes a Base64 token as UTF-8 text.
 */
package com.valmelia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    /**
     * 解码token接口返回的Base64 token，去掉其前面携带的地区id
     */
    public static String Base64toGetToken(String token, String areaId) {
        String decoded = new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
        // For example, with areaId "3708" a decoded "3708abc" becomes "abc", while decoded text
        // that does not start with areaId is returned whole.
        return decoded.startsWith(areaId) ? decoded.substring(areaId.length()) : decoded;
    }
}
