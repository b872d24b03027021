/*
 * Abstract fragment base that keeps one ScrollTabHolder supplied from outside and gives onScroll
 * an empty body. A subclass only has to implement adjustScroll, and it can override onScroll when
 * it needs to react to scrolls.
 */
package com.valmelia.newslist.view;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * 栏目页：把列表的滚动交给 setScrollTabHolder 给定的 ScrollTabHolder
 */
public abstract class ScrollTabHolderFragment_dk extends Fragment implements ScrollTabHolder {
    /**
     * Stays null until setScrollTabHolder is called; it is protected so subclasses can reach it.
     */
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int pagePosition) {
    }
}
