package com.valmelia.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class JumpInterfaceUtil {
    private static final String TO_DOWNLOAD = "callapp:toDownload;";

    /** "callapp:toDownload;<地址>" 交给系统下载管理器下载 */
    public static void setData(Context context, String url, String title, String content) {
        if (url.startsWith(TO_DOWNLOAD)) {
            Uri uri = Uri.parse(url.substring(TO_DOWNLOAD.length()));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            MyLog.i("开始下载：" + uri);
        }
    }
}
