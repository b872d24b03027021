/*
 * Formats a news timestamp as an age relative to now, using integer division for each unit.
 */
package com.valmelia.news.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * 新闻时间("yyyy-MM-dd HH:mm:ss")距今：刚刚、N分钟前、N小时前、N天前，七天以上显示日期，读不懂的原样返回
     */
    public static String getTimeJG(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        // diff is in milliseconds, and a future time makes it negative and thus "刚刚". Units
        // truncate: 90 minutes gives 1小时前 and 6.9 days gives 6天前.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
