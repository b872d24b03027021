// Stand-in for dueeeke's VideoViewManager (com.dueeeke.videoplayer), which no registry serves. The app's
// list player is cn.jzvd's, so releasing hands on to it.
package com.dueeeke.videoplayer.player;

import cn.jzvd.JZVideoPlayer;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void releaseVideoPlayer() {
        JZVideoPlayer.releaseAllVideos();
    }
}
