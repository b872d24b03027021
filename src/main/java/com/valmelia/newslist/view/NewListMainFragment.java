/*
 * Shows news channels as tabs over a ViewPager of per-channel list fragments, with an image banner
 * header when a banner URL is given. Channel and banner data are first shown from JSON cached in
 * SharedPreferences, then fetched over HTTP; a successful parse re-caches the raw text and
 * rebuilds the tabs or banner. Extra channels come from two argument strings split into title and
 * key pairs. Child lists report their scrolling back through onScroll, which slides the shared
 * header up for the visible tab only. A broadcast registered in onCreate and removed in onDestroy
 * jumps to the first tab.
 */
package com.valmelia.newslist.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.fragment.MainBaseFragment;
import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.AdViewpagerUtil;
import com.valmelia.news.utils.GetSubsidiaryUtils;
import com.valmelia.news.utils.JsonUtils;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.news.utils.MyParse;
import com.valmelia.news.utils.MyToastUtils;
import com.valmelia.newslist.PagerSlidingTabStrip;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.util.MyLog;
import com.valmelia.util.SharedUtils;
import com.valmelia.util.ShiningFontView;
import com.valmelia.wenshang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi")
public class NewListMainFragment extends MainBaseFragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String CHANNELURL = "channelUrl";
    private static final String IMAGEPATHSURL = "imagePathsUrl";
    private static final String IPADDRESS = "IPAdress";
    private static final String V3 = "v3";
    private static final String V4 = "v4";
    /**
     * Banner items from the latest parse of network or cached data; the handler reads this field
     * when message 1001 runs, so a newer parse replaces an older one.
     */
    private ArrayList<NewsInfo> addNewsInfos;
    /**
     * Screen size in pixels, read in onCreate; it sets the header and tab strip heights and is
     * sent in clientInfo.
     */
    private int width, height;
    /**
     * Raw cached JSON read in loadData; image_data is also the fallback whenever the banner
     * request fails or does not parse.
     */
    private String channel_data, image_data;
    private HttpUtils httpUtils;
    private DisplayMetrics metric;
    /**
     * Below API 11 setTranslationY does not exist, so onScroll moves the header with scrollTo
     * instead.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Always the negative of mMinHeaderHeight, so the header can move up by at most that much:
     * width 1080 with a banner gives -540.
     */
    private int mMinHeaderTranslation;
    private LinearLayout mNoDataLayout;
    private ShiningFontView def_loading;

    private RelativeLayout handHeight;//新闻图片父布局
    ViewPager mImagePager;
    /**
     * Empty until onCreate copies the arguments; whether imagePathsUrl is empty picks the layout
     * and all header sizes.
     */
    private String imagePathsUrl = "";
    private String channelUrl = "";
    private String mUrlIp = "";
    @Override
    protected int provideContentViewId() {
        return TextUtils.isEmpty(imagePathsUrl) ? R.layout.activity_newslistmain_nohead: R.layout.activity_newslistmain;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Hidden until a channel request fails with no tabs up; tapping it retries the request
        // when online, otherwise it shows a toast.
        mNoDataLayout = (LinearLayout) findViewById(R.id.nonewstext_main);
        mNoDataLayout.setVisibility(View.GONE);
        mNoDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // def_loading is assigned a few lines below, but this click runs only later, so it
                // is set by then.
                if (MyNetUtils.isConnected(getActivity())) {
                    def_loading.setVisibility(View.VISIBLE);
                    GetChannelData();
                } else {
                    MyToastUtils.showShort(getActivity(), "网络未连接");
                }
            }
        });
        def_loading = (ShiningFontView) findViewById(R.id.def_loading);
        def_loading.setVisibility(View.GONE);

        mImagePager = (ViewPager) findViewById(R.id.myvp);
        ovalLayout = (LinearLayout) findViewById(R.id.vb);
        handHeight = (RelativeLayout) findViewById(R.id.handheight);
        mHeader = findViewById(R.id.header);
        // Header height is a tenth of the width without a banner and six tenths with one: width
        // 1080 gives 108 or 648 px.
        if (TextUtils.isEmpty(imagePathsUrl)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, width / 10);
            mHeader.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, width * 6 / 10);
            mHeader.setLayoutParams(layoutParams);
        }

        info = (TextView) findViewById(com.valmelia.im.R.id.info);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tab strip is always a tenth of the screen width tall, whatever header is used.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width / 10);
        mPagerSlidingTabStrip.setLayoutParams(layoutParams);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Resets the header offset kept by the pre-API-11 scroll path.
        mLastY = 0;
    }

    /**
     * Built once in onCreate and passed to every channel fragment.
     */
    String clientInfo = "";
    String Msg_title = "";
    /**
     * Holds the V4 argument; like Msg_title it is a "title:key;title:key" list parsed when the
     * tabs are built.
     */
    private String valmelia_news_keys = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        imagePathsUrl = getArguments().getString(IMAGEPATHSURL);
        channelUrl = getArguments().getString(CHANNELURL);
        mUrlIp = getArguments().getString(IPADDRESS);

        // Without an address argument, the stored CMS address is used; it reaches every channel
        // fragment and the banner.
        if (TextUtils.isEmpty(mUrlIp)) {
            mUrlIp = SharedUtils.getCMSIP(getActivity());
        }

        Msg_title = getArguments().getString(V3);
        valmelia_news_keys = getArguments().getString(V4);

        // Device fields go in as strings, with the literal "null" in one slot and height before
        // width.
        clientInfo = JsonUtils.fastJson(GetSubsidiaryUtils.getMac(getActivity()),
                GetSubsidiaryUtils.getImei(getActivity()), GetSubsidiaryUtils.getIpAddress(getActivity()),
                "null", height + "", width + "", MyNetUtils.getNetworkType(getActivity()));

        if (TextUtils.isEmpty(imagePathsUrl)) {//通过imagePathsUrl是否为空来判别头部高度
            // With width 1080 and a banner: min height 540, header height 675, floor -540; without
            // one: 0, 135 and 0, so the header never moves.
            mMinHeaderHeight = 0;
            mHeaderHeight = width / 8;
            mMinHeaderTranslation = -mMinHeaderHeight;
        } else {
            mMinHeaderHeight = width / 2;
            mHeaderHeight = width * 5 / 8;
            mMinHeaderTranslation = -mMinHeaderHeight;
        }

        // One HttpUtils instance serves both the channel and the banner requests.
        httpUtils = new HttpUtils();
        // Registered on the activity here and removed in onDestroy; the two must stay paired, as
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valmelia.wenshangNEWS_TOFIRSTPOSITION");
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * Switches the channel pager to its first tab; any exception from setCurrentItem is caught and
     * only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.valmelia.wenshangNEWS_TOFIRSTPOSITION")) {
                if (mViewPager != null) {
                    try {
                        MyLog.i("收到广播，开始切换到首个子栏目");
                        mViewPager.setCurrentItem(0);
                    } catch (Exception e) {
                        MyLog.i("切换到首个子栏目异常");
                    }
                }
            }


        }
    };

    @Override
    public void onDestroy() {
        // Unregisters from the same activity that registered the receiver in onCreate.
        super.onDestroy();
        //注销广播

        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    LinearLayout ovalLayout;
    private List<View> listViews;// 图片组

    private TextView info;

    private View mHeader;
    /**
     * Added to the scroll estimate in getScrollY once the list has moved past its first position.
     */
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    /**
     * Header offset last applied by scrollTo on the pre-API-11 path.
     */
    private int mLastY;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Shared channel list: set by parsing, extended by chai_V3 and chai_V4, then handed by
     * reference to the adapter.
     */
    private ArrayList<ChannelInfo> ChannelInfos = null;


    /**
     * Cached channels show tabs at once, otherwise the loading view appears; cached banner data is
     * posted too. Then, when online, both network requests run and may replace what the cache
     * showed.
     */
    @Override
    protected void loadData() {

        // The success callback of GetChannelData writes through this field, so loadData has to run
        // before that callback.
        preferences = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
        channel_data = preferences.getString("channel_data", "");
        if (!channel_data.equals("")) {
            initChannelData(channel_data);
        } else {
            def_loading.setVisibility(View.VISIBLE);
        }
        image_data = preferences.getString("image_data", "");
        if (!image_data.equals("")) {
            initImageData(image_data);
        }

        if (MyNetUtils.isConnected(getActivity())) {
            GetImageInfo(imagePathsUrl);
        } else {
            MyToastUtils.showShort(getActivity(), "网络未连接");
        }

        if (MyNetUtils.isConnected(getActivity())) {
            GetChannelData();
        } else {
            MyToastUtils.showShort(getActivity(), "网络未连接");
        }
    }


    private SharedPreferences preferences;

    /**
     * Packs the five strings under the keys above; an empty or null imagePathsUrl later yields the
     * layout without a banner.
     */
    public static NewListMainFragment newInstance(String imagePathsUrl, String channelUrl, String IPAdress, String mV3, String mV4) {
        NewListMainFragment f = new NewListMainFragment();

        Bundle b = new Bundle();
        b.putString(IMAGEPATHSURL, imagePathsUrl);
        b.putString(CHANNELURL, channelUrl);
        b.putString(IPADDRESS, IPAdress);
        b.putString(V3, mV3);
        b.putString(V4, mV4);
        f.setArguments(b);

        return f;
    }

    /**
     * Callers pass ChannelInfos itself, and the method works on that field: V4 channels are
     * appended, then V3 ones, so tabs run parsed channels, V4, V3.
     */
    public void initViewPager(ArrayList<ChannelInfo> ChannelData) {


        if (!TextUtils.isEmpty(valmelia_news_keys)) {
            chai_V4(valmelia_news_keys);
        }

        if (!TextUtils.isEmpty(Msg_title)) {
            chai_V3(Msg_title);
        }

        // Keeps every channel page alive so switching tabs does not recreate them; with one
        // channel the limit is 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(ChannelInfos.size() - 1);
        // A new adapter on each call, so a network result that arrives after the cached one
        // replaces all tabs.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), ChannelInfos, imagePathsUrl);
        mPagerAdapter.setTabHolderScrollingContent(this);

        mViewPager.setAdapter(mPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (positionOffsetPixels > 0) {
            mPagerAdapter.getScrollTabHolders();
        }

    }

    @Override
    public void onPageSelected(int pager) {
        mPagerAdapter.getScrollTabHolders();
        String mainColor = SharedUtils.GetMainColor(getActivity());
        int color = ColorStrToIntUtil.mainColorStr2Int(mainColor);
        mPagerSlidingTabStrip.setChoosedTextColor(pager, color);
    }


    /**
     * Child lists call this with their page position; only the visible page moves the header. With
     * floor -540, scrollY 300 translates it by -300, and scrollY 800 stays clamped at -540.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int pagePosition) {
        int scrollY = 0;
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollY = getScrollY(view);
            if (NEEDS_PROXY) {
                // Equals min(scrollY, -floor), so scrollTo shifts the header content up by the
                // same clamped amount, and info shows the raw scrollY.
                mLastY = -Math.max(-scrollY, mMinHeaderTranslation);
                info.setText(String.valueOf(scrollY));
                mHeader.scrollTo(0, mLastY);
                mHeader.postInvalidate();
            } else {
                mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        }
    }


    @Override
    public void adjustScroll(int scrollHeight) {

    }

    /**
     * Estimates pixels scrolled by assuming every row is as tall as the first visible child; a
     * list with no children gives 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // Position 3, row height 200, top -50 and header 675 give 50 + 600 + 675 = 1325; at
        // position 0 with top -30 the result is 30.
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * When min exceeds max, min wins: clamp(1, 5, 3) gives 5.
     */
    public static float clamp(float value, float min, float max) {
        // Returns value bounded by the two limits, e.g. clamp(5, 0, 3) gives 3 and clamp(-2, 0, 3)
        // gives 0.
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Makes one list fragment per channel, records each one by position, and hands it the scroll
     * listener so its scrolling reaches onScroll.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private ArrayList<ChannelInfo> channelData;
        private String imageUrls;

        private ScrollTabHolder mListener;
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

        /**
         * The channel list is kept as given, not copied, so later changes to it are seen by
         * getCount and getItem.
         */
        public PagerAdapter(FragmentManager fm, ArrayList<ChannelInfo> channelData, String imageUrls) {
            super(fm);
            this.channelData = channelData;
            this.imageUrls = imageUrls;
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelData.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return channelData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions with no fragment already held by
            // the manager.
            ScrollTabHolderFragment_dk fragment = SampleListFragment_dk.newInstance(
                            position,
                            mUrlIp,
                            channelData.get(position).getKey(),
                            imageUrls,
                            channelData.get(position).isIs_natave(),
                            channelData.get(position).isIs_valmelia_news(),
                            channelData.get(position).getKey(),
                            clientInfo,
                            channelData.get(position).getVisualizationTemplateKey()
                    );
            // A fragment made again for the same position overwrites the earlier entry.
            mScrollTabHolders.put(position, fragment);
            // Set before the fragment is returned, so its first scroll events reach onScroll.
            if (mListener != null) {
                fragment.setScrollTabHolder(mListener);
            }

            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }


    /**
     * Bound to the looper of the thread that builds the fragment; both the cache path and the
     * network callback build the banner through message 1001.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1001:
                    MyLog.i("新闻轮播图装载图片");
                    InitImageView(addNewsInfos);
                    break;
            }
        }

    };


    /**
     * Both senders of message 1001 set addNewsInfos to a non-null list first, so it is used here
     * without a null check.
     */
    private void InitImageView(ArrayList<NewsInfo> addNewsInfos) {

        String[] img_str = new String[addNewsInfos.size()];
        final List<String> string_list = new ArrayList<String>();
        final List<String> string_url = new ArrayList<String>();

        for (int i = 0; i < addNewsInfos.size(); i++) {
            // Appending an empty string turns a null image, title or link into the text "null";
            // the three lists stay index-aligned.
            img_str[i] = addNewsInfos.get(i).getImg() + "";
            string_list.add(addNewsInfos.get(i).getTitle() + "");
            string_url.add(addNewsInfos.get(i).getRecordJumpUrl() + "");
        }

        try {
            // The banner is built only for a non-empty list; any exception while building it is
            // caught and ignored.
            if (addNewsInfos.size() != 0) {
                AdViewpagerUtil adViewpagerUtil = new AdViewpagerUtil( //
                        getActivity(), // 上下文
                        mImagePager, // 要操作的ViewPager
                        ovalLayout, // 要操作的ViewGroup
                        5, // 间隔时间
                        0, // point样式选择
                        img_str, // 填入图片的URL数组
                        mUrlIp // cms 地址
                );
                adViewpagerUtil.initVps();
                // 设置监听，监听当前点击的位置下标
                adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {
                        // The clicked position indexes the link list, which matches the image
                        // order.
                        to_intent_web(string_url.get(position));
                    }
                });

                // viewpager上点监听器
                adViewpagerUtil.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (position == 0) {
                            position = 1;
                        }
                        if (position == img_str.length + 1) {
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } catch (Exception o) {

        }
    }


    /**
     * An empty channel URL shows a toast and sends nothing; otherwise a GET runs whose outcome
     * hides the loading view.
     */
    public void GetChannelData() {
        if (channelUrl.equals("")) {
            Toast.makeText(getActivity(), "获取栏目地址为空", Toast.LENGTH_SHORT).show();
        } else {
            MyLog.i("收到新闻频道地址：" + channelUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, channelUrl, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    MyLog.i("新闻获取栏目请求地址失败：原因--》" + error + " , " + msg);
                    def_loading.setVisibility(View.GONE);
                    // Tabs already built from cache stay up; the no-data area shows only when none
                    // exist.
                    if (mPagerAdapter == null) mNoDataLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Whether the request fails or its answer does not parse, the loading view is
                    // hidden; tabs shown from cache remain, and with none up the no-data area shows.
                    String s = responseInfo.result;
                    def_loading.setVisibility(View.GONE);
                    MyLog.i("新闻获取栏目请求地址成功：" + s);

                    try {
                        ChannelInfos = MyParse.ChannelInfoParser(s);
                    } catch (JSONException e1) {
                        MyLog.i("获取新闻栏目解析失败");
                        ChannelInfos = null;
                    } finally {
                        // Only a non-empty channel list is cached, so a bad answer never
                        // overwrites a good cache.
                        if (ChannelInfos != null && ChannelInfos.size() > 0) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("channel_data", s);
                            editor.apply();
                            mNoDataLayout.setVisibility(View.GONE);
                            initViewPager(ChannelInfos);

                        } else if (mPagerAdapter == null) {
                            mNoDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Splits "title:key" pairs on ";", taking text before the first ":" as title and the rest as
     * key: "Sports:abc;Local:x:y;" gives (Sports, abc) and (Local, x:y), as split drops the
     * trailing empty piece. Each piece must contain ":" and ChannelInfos must be non-null.
     */
    public void chai_V3(String s) {

        String[] temp = s.split(";");
        if (temp != null) {
            for (int k = 0; k < temp.length; k++) {

                String value = temp[k].substring(0, temp[k].indexOf(":"));
                String key = temp[k].substring(temp[k].indexOf(":") + 1);

                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setTitle(value);
                channelInfo.setKey(key);
                channelInfo.setIs_natave(false);
                channelInfo.setIs_valmelia_news(false);
                ChannelInfos.add(channelInfo);
                MyLog.i("新闻" + "value:" + value + ",key：" + key);

            }
            MyLog.i("ChannelInfos" + ChannelInfos.size());
        }
    }

    /**
     * Parses the same way as chai_V3, but each added channel is marked with the second flag set to
     * true.
     */
    public void chai_V4(String s) {

        String[] temp = s.split(";");
        if (temp != null) {
            for (int k = 0; k < temp.length; k++) {

                String value = temp[k].substring(0, temp[k].indexOf(":"));
                String key = temp[k].substring(temp[k].indexOf(":") + 1);

                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setTitle(value);
                channelInfo.setKey(key);
                channelInfo.setIs_natave(false);
                channelInfo.setIs_valmelia_news(true);
                ChannelInfos.add(channelInfo);
                MyLog.i("新闻" + "value:" + value + ",key：" + key);

            }
            MyLog.i("ChannelInfos" + ChannelInfos.size());
        }
    }

    /**
     * A failed parse leaves ChannelInfos as it was, null on a first run, and then the no-data
     * toast is shown.
     */
    public void initChannelData(String s) {

        try {
            ChannelInfos = MyParse.ChannelInfoParser(s);
        } catch (JSONException e1) {
            MyLog.i("解析错误2");
        } finally {
            if (ChannelInfos != null && ChannelInfos.size() > 0) {
                initViewPager(ChannelInfos);
            } else {
                Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A failed request or an unparseable answer re-shows the cached banner; a parsed answer, even
     * an empty list, is cached and posted as message 1001.
     */
    public void GetImageInfo(String imageUrl) {
        MyLog.i("收到新闻轮播地址：" + imageUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, imageUrl, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyLog.i("获取轮播图失败：原因--》" + error + " , " + msg);

                if (!image_data.equals("")) {
                    initImageData(image_data);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A screen left before the answer has nothing to show it on.
                if (getActivity() == null) return;
                String s = responseInfo.result;
                MyLog.i("获取轮播图成功：" + s);
                try {
                    addNewsInfos = MyParse.NewsInfoParser(s);
                } catch (JSONException e1) {
                    MyLog.i("解析错误2");
                    addNewsInfos = null;
                } finally {
                    if (addNewsInfos != null) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("image_data", s);
                        editor.apply();
                        mHandler.sendEmptyMessage(1001);
                    } else {
                        if (!image_data.equals("")) {
                            initImageData(image_data);
                        }

                    }
                }
            }
        });
    }

    /**
     * A failed parse keeps the previous addNewsInfos value.
     */
    public void initImageData(String s) {
        try {
            addNewsInfos = MyParse.NewsInfoParser(s);
        } catch (JSONException e1) {
            MyLog.i("解析错误2");
        } finally {
            // Posted only with a list to show: a cache that fails to parse on a fresh start leaves none.
            if (addNewsInfos != null) mHandler.sendEmptyMessage(1001);
        }
    }


    /**
     * Markers are checked in order and the first match decides; only a link matching none of them
     * opens the web page.
     */
    public void to_intent_web(String topicContentUrl) {// 页面跳转

        String mUrl = "";
        if (topicContentUrl.contains("callapp:zhibo")) {

        } else if (topicContentUrl.contains("callapp:dianbo")) {

        } else if (topicContentUrl.contains("Callsm")) {

        } else if (topicContentUrl.contains("callcms")) {
            // A callcms link with no stored user id shows a login toast.
            SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String userid = preferences.getString("id", "");

            if (TextUtils.isEmpty(userid)) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            }
        } else if (topicContentUrl.contains("calldp:qb")) {


        } else if (topicContentUrl.contains("calldp:dl")) {


        } else {

            // The flag is added with "&" when a query exists, else "?": "page?id=7" becomes
            // "page?id=7&onapp=yes" and "page" becomes "page?onapp=yes".
            if (topicContentUrl.contains("?")) {
                mUrl = topicContentUrl + "&onapp=yes";
            } else {
                mUrl = topicContentUrl + "?onapp=yes";
            }


            Intent mIntent = new Intent();
            // The activity is named by string, so if it is not in the manifest startActivity
            // throws ActivityNotFoundException.
            mIntent.setClassName(getActivity(), "com.valmelia.activity.WebActivity");
            mIntent.putExtra("url", mUrl);
            startActivity(mIntent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the fragment stops being visible to the user, the player held by the
        // VideoViewManager singleton is released.
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }
}
