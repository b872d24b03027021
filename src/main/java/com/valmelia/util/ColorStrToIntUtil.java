/*
 * Converts a colour string to an ARGB int and falls back to a fixed red.
 */
package com.valmelia.util;

import android.graphics.Color;

/**
 * 颜色字符串转颜色值，空或无法解析时返回默认主色
 */
public class ColorStrToIntUtil {
    public static final int DEFAULT_MAIN_COLOR = 0xFFD32F2F;

    public static int mainColorStr2Int(String color) {
        try {
            // Color.parseColor throws on text it cannot read, such as "#12" or "red1", and the
            // catch turns that into the default colour.
            return Color.parseColor(color);
        } catch (Exception e) {
            return DEFAULT_MAIN_COLOR;
        }
    }
}
