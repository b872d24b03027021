// Stand-in for ShareSDK's entry point (cn.sharesdk), which no registry serves; no social client exists here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
        // Nothing to set up: the stand-in platforms need no keys or clients.
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
