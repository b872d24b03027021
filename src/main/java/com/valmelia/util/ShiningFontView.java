/*
 * A TextView subclass with only the XML inflation constructor, so it can be declared in layouts
 * but cannot be built in code from a Context alone.
 */
package com.valmelia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载中的提示文字
 */
public class ShiningFontView extends TextView {

    public ShiningFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
