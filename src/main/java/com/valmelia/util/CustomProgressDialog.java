/*
 * A dialog whose only content is a default ProgressBar; the back key can dismiss it.
 */
package com.valmelia.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 转圈的等待框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
