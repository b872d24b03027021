/*
 * Writes a bitmap to disk as a lossless PNG, creating the target directory first.
 */
package com.valmelia.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** 把图片存为 dir 下的 PNG 文件，成功返回 true */
    public static boolean saveBitmap2file_png(Bitmap bitmap, String dir, String fileName) {
        File destDir = new File(dir);
        // The result of mkdirs is not checked; if the directory still does not exist, opening the
        // stream throws and the method returns false.
        destDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(destDir, fileName))) {
            // try-with-resources closes the stream on both the success and the failure path, and
            // the return value is compress's own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            MyLog.i("保存图片失败：" + e);
            return false;
        }
    }
}
