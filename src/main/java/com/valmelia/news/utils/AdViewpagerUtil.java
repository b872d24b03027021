/*
 * Drives an image carousel. initVps builds one dot per URL, installs a pager adapter that loads
 * each image with Glide, forwards page events to an optional listener and highlights the dot of
 * the selected page. The instance itself is the Runnable that advances one page every delay
 * seconds on a main-thread handler and reschedules itself each time. The ViewPager's tag holds the
 * instance currently driving it, so a later initVps on the same pager can stop the old timer.
 */
package com.valmelia.news.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valmelia.wenshang.R;

/**
 * 新闻轮播图：每个图片地址一页，每张图一个圆点（当前页的点高亮），每隔 delay 秒自动翻到下一页，循环。
 */
public class AdViewpagerUtil implements Runnable {
    /**
     * ARGB fills: markDot gives DOT_ON to the selected page's dot and DOT_OFF to all the others.
     */
    private static final int DOT_ON = 0xFFFFFFFF, DOT_OFF = 0x80888888;
    private Context context;
    private ViewPager viewPager;
    private LinearLayout ovalLayout;
    /**
     * Seconds between automatic page turns; it is multiplied by 1000 when posted.
     */
    private int delay;
    private int pointStyle;
    private String[] urls;
    private String ip;
    /**
     * A main-looper handler, so run() always changes pages on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnAdItemClickListener onAdItemClickListener;
    private OnAdPageChangeListener onAdPageChangeListener;

    public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout ovalLayout, int delay, int pointStyle,
                           String[] urls, String ip) {
        this.context = context;
        this.viewPager = viewPager;
        this.ovalLayout = ovalLayout;
        this.delay = delay;
        this.pointStyle = pointStyle;
        this.urls = urls;
        this.ip = ip;
    }

    public void initVps() {
        // Dots are 8dp squares with 4dp of margin on each side, for example 16px with 8px margins
        // at density 2.
        final int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        ovalLayout.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot owns its own GradientDrawable, which markDot later casts and recolors.
            dot.setBackground(shape);
            ovalLayout.addView(dot, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder stays visible while Glide loads and is used again on error.
                imageView.setImageResource(R.drawable.logo_bg_169);
                // Any path containing "http" is loaded as given; any other path is placed under ip
                // + "/smartcommunityott/", so "a.jpg" becomes ip + "/smartcommunityott/a.jpg".
                String url = urls[position].contains("http") ? urls[position] : ip + "/smartcommunityott/" + urls[position];
                Glide.with(context).load(url).error(R.drawable.logo_bg_169).centerCrop().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAdItemClickListener != null) {
                            onAdItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are created on demand and removed when the pager drops them, so only
                // nearby images stay in the container.
                container.removeView((View) object);
            }
        });
        // Replaces any page listener already on the pager; outside code registers through
        // setOnAdPageChangeListener instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Page 0 is highlighted up front because the pager fires no onPageSelected for its initial
        // page.
        markDot(0);
        // 同一个ViewPager重新装载时，停掉上一次的自动翻页
        if (viewPager.getTag() instanceof AdViewpagerUtil) {
            ((AdViewpagerUtil) viewPager.getTag()).handler.removeCallbacksAndMessages(null);
        }
        viewPager.setTag(this);
        // The first automatic turn comes delay seconds after setup; run() then reschedules itself.
        handler.postDelayed(this, delay * 1000L);
    }

    private void markDot(int position) {
        // Recolors every dot, so exactly one is highlighted when position is in range.
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            ((GradientDrawable) ovalLayout.getChildAt(i).getBackground()).setColor(i == position ? DOT_ON : DOT_OFF);
        }
    }

    /** 自动翻到下一页 */
    @Override
    public void run() {
        // Wraps from the last page back to 0; with 3 images the pages go 0, 1, 2, 0.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.length);
        // Reposting keeps the timer running; only a later initVps on the same pager removes it.
        handler.postDelayed(this, delay * 1000L);
    }

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    public void setOnAdPageChangeListener(OnAdPageChangeListener onAdPageChangeListener) {
        this.onAdPageChangeListener = onAdPageChangeListener;
    }

    public interface OnAdItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnAdPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }
}
