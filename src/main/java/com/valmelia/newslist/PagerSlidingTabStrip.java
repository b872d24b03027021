/*
 * A horizontally scrolling row of text tabs built from a ViewPager's adapter titles. setViewPager
 * installs its own PageListener on the pager. That listener keeps currentPosition in step, scrolls
 * the selected tab into view, redraws the indicator and forwards every event to the listener set
 * through setOnPageChangeListener. onDraw paints the underline beneath the tab at currentPosition.
 */
package com.valmelia.newslist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.SharedUtils;

/**
 * 栏目标签条：每页一个标题，点击切换到该页，当前页下面画一条主色的线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int NORMAL_COLOR = 0xFF333333;
    private LinearLayout tabsContainer;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;
    private Paint indicatorPaint = new Paint();
    /**
     * Screen density, used to turn dp values for the padding and the indicator height into pixels.
     */
    private float density;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Stretches the tab row to the strip width when the tabs are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because a ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator color is read once, so a main-color change takes effect only on a new
        // strip.
        indicatorPaint.setColor(ColorStrToIntUtil.mainColorStr2Int(SharedUtils.GetMainColor(context)));
    }

    public void setViewPager(final ViewPager pager) {
        // The pager's adapter must already be set. This replaces any listener on the pager, so
        // callers register through this strip's setOnPageChangeListener instead.
        pager.setOnPageChangeListener(new PageListener());
        // Clearing first lets setViewPager run again after the adapter changes without duplicating
        // tabs.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setTextColor(NORMAL_COLOR);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** 选中的标签用 color，其余恢复普通颜色 */
    public void setChoosedTextColor(int position, int color) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? color : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when currentPosition has no tab, for example before
        // setViewPager, so nothing is drawn then.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The bar is 3dp tall at the bottom edge and spans from the tab's left to its right,
            // for example 6px at density 2.
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Scrolls so the selected tab's left edge reaches the strip's left edge, as far as the
            // scroll range allows.
            smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
