/*
 * Answers per-area display switches by looking up the current Myurl.Area_id in fixed lists.
 */
package com.valmelia.util;

import com.valmelia.request.Myurl;

import java.util.Arrays;
import java.util.List;

/**
 * 按地区(Myurl.Area_id)区别处理的开关
 */
public class AreaSpecialHandlingUtil {
    /** 不显示新闻浏览量的地区 */
    public static final List<String> HIDE_SEE_NUM_AREAS = Arrays.asList("370800");

    /**
     * Returns false only for a listed area, so the default "370830" gives true and "370800" gives
     * false.
     */
    public static boolean isShowNewsSeeNum() {
        return !HIDE_SEE_NUM_AREAS.contains(Myurl.Area_id);
    }
}
