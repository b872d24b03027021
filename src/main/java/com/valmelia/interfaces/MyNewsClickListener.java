/*
 * Share-button callback that receives the adapter, the clicked view and the row position.
 */
package com.valmelia.interfaces;

import android.view.View;

import com.valmelia.news.adapter.NewsListAdapter;

public interface MyNewsClickListener {

    /** 图集、视频条目的分享按钮 */
    void onLayoutShareBtn(NewsListAdapter adapter, View v, int position);
}
