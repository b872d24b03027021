/*
 * Shows one channel's news as a ListView that the server fills page by page. onCreateView reads
 * the arguments, puts a non-clickable spacer row of header height first, and starts the first load
 * only when the adapter is new. Later pages load when the list is scrolled to its end. Scroll
 * events go to the inherited mScrollTabHolder, tagged with this page's position. Tapping a row
 * opens it in WebActivity, and a row's share button opens the share dialog.
 */
package com.valmelia.newslist.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.Sharedialog_Activity;
import com.valmelia.interfaces.MyNewsClickListener;
import com.valmelia.news.adapter.NewsListAdapter;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 一个栏目的新闻列表：第一行是与首页头部等高的空白，滚动交给 ScrollTabHolder，到底加载下一页
 */
public class SampleListFragment_dk extends ScrollTabHolderFragment_dk implements MyNewsClickListener {
    private ListView mListView;
    private NewsListAdapter mAdapter;
    /**
     * mPage counts the pages already loaded; 0 means the first page has not arrived yet.
     */
    private int mPosition, mPage = 0;
    /**
     * mLoading stops overlapping requests. mNoMore becomes true once a page comes back empty and
     * then stays true.
     */
    private boolean mLoading = false, mNoMore = false;
    private String mIp, mKey, mColumnName, mClientInfo;

    public static SampleListFragment_dk newInstance(int position, String ip, String key, String imageUrls,
                                                    boolean isNative, boolean isValmeliaNews, String columnName,
                                                    String clientInfo, String templateKey) {
        SampleListFragment_dk f = new SampleListFragment_dk();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("ip", ip);
        b.putString("key", key);
        b.putString("imageUrls", imageUrls);
        b.putBoolean("isNative", isNative);
        b.putBoolean("isValmeliaNews", isValmeliaNews);
        b.putString("columnName", columnName);
        b.putString("clientInfo", clientInfo);
        b.putString("templateKey", templateKey);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        mPosition = b.getInt("position");
        mIp = b.getString("ip");
        mKey = b.getString("key");
        mColumnName = b.getString("columnName");
        mClientInfo = b.getString("clientInfo");
        int width = getResources().getDisplayMetrics().widthPixels;
        // 与 NewListMainFragment 的 mHeaderHeight 相同
        int headerHeight = TextUtils.isEmpty(b.getString("imageUrls")) ? width / 8 : width * 5 / 8;

        mListView = new ListView(getActivity());
        View placeHolder = new View(getActivity());
        placeHolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        // Passing false makes the spacer unselectable, so item clicks come only from news rows.
        mListView.addHeaderView(placeHolder, null, false);
        // 列表数据跟随 fragment 而不是视图：页面重建视图时保留已加载的行，不再从头加载
        if (mAdapter == null) {
            mAdapter = new NewsListAdapter(getActivity(), new ArrayList<NewsInfo>(), mIp, b.getBoolean("isNative"), width, mColumnName);
            mAdapter.setMyOnClickListener(this);
            loadPage();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollTabHolder != null) {
                    // Reports every scroll with mPosition, so the holder knows which channel page
                    // scrolled.
                    mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                }
                // Waits until the first page has loaded, so the initial request is not sent twice.
                // After that, reaching the last row asks for the next page, and loadPage's flags
                // drop repeated calls.
                if (mPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the spacer row, so the first news row maps to index 0 of the adapter
                // data.
                openRecord(position - mListView.getHeaderViewsCount());
            }
        });
        return mListView;
    }

    /** 加载下一页，空页之后不再加载 */
    private void loadPage() {
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        // mPage + 1 is the next page, so the first request asks for page=1; key and clientInfo are
        // URL-encoded.
        String url = mIp + Myurl.newsListPath + "?key=" + encode(mKey) + "&page=" + (mPage + 1)
                + "&clientInfo=" + encode(mClientInfo);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared first, so a parse failure still lets the next scroll retry.
                mLoading = false;
                try {
                    ArrayList<NewsInfo> list = MyParse.NewsInfoParser(responseInfo.result);
                    // mPage advances only on a parsed response, so a failed page is requested
                    // again with the same number.
                    mNoMore = list.isEmpty();
                    mPage++;
                    mAdapter.addData(list);
                } catch (JSONException e) {
                    MyLog.i("新闻列表解析失败：" + mKey);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Nothing else changes on failure, so the same page is retried on the next scroll
                // to the end.
                mLoading = false;
                MyLog.i("新闻列表获取失败：" + msg);
            }
        });
    }

    private static String encode(String s) {
        try {
            // null encodes as an empty parameter; UTF-8 is a required charset, so the catch does
            // not run in practice.
            return URLEncoder.encode(s == null ? "" : s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** 与列表图片的点击一样打开网页，并把标题标为已读 */
    private void openRecord(int index) {
        NewsInfo info = mAdapter.getData().get(index);
        String url = info.getRecordJumpUrl();
        // For example, a/b becomes a/b?onapp=yes and a/b?x=1 becomes a/b?x=1&onapp=yes.
        url += url.contains("?") ? "&onapp=yes" : "?onapp=yes";
        Intent intent = new Intent();
        // Opened by class name; WebActivity reads url and share_img from these extras.
        intent.setClassName(getActivity(), "com.valmelia.activity.WebActivity");
        intent.putExtra("type", "新闻");
        intent.putExtra("news_tag", mColumnName);
        // Only a non-empty first image is sent; otherwise WebActivity leaves share_img as "".
        if (info.getImages() != null && !info.getImages().isEmpty() && !TextUtils.isEmpty(info.getImages().get(0))) {
            intent.putExtra("share_img", info.getImages().get(0));
        }
        intent.putExtra("url", url);
        startActivity(intent);
        mAdapter.setUpList(index);
        // Redraws the list right after setUpList, so the changed row shows at once.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLayoutShareBtn(NewsListAdapter adapter, View v, int position) {
        NewsInfo info = adapter.getData().get(position);
        // Passes the row's title, img, jump URL and author to the share dialog as extras.
        Intent intent = new Intent(getActivity(), Sharedialog_Activity.class);
        intent.putExtra("listTitle", info.getTitle());
        intent.putExtra("listImages", info.getImg());
        intent.putExtra("listUrl", info.getRecordJumpUrl());
        intent.putExtra("author", info.getAuthor());
        startActivity(intent);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }
}
