/*
 * Declares two callbacks for a scrolling host: one takes a scroll height, the other relays a list
 * scroll along with the page position it came from.
 */
package com.valmelia.newslist.view;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
