/*
 * Overrides a TextView's size only on screens whose density is exactly 1; other densities keep the
 * size already set.
 */
package com.valmelia.news.utils;

import android.content.Context;
import android.widget.TextView;

public class MyDensityUtils {

    /** 屏幕密度为1时把文字设为 size sp */
    public static void setTextSiseIfDensityIs1(Context context, TextView textView, int size) {
        if (context.getResources().getDisplayMetrics().density == 1) {
            textView.setTextSize(size);
        }
    }
}
