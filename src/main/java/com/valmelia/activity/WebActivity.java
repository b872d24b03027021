/*
 * Shows one web page and keeps what a share dialog needs in static fields. url and share_img come
 * from the intent, and the page title fills share_title and share_content once it loads. The share
 * button opens Sharedialog_Activity. Text zoom is reapplied on every resume, so a size changed in
 * the dialog takes effect on return.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valmelia.util.SharedUtils;
import com.valmelia.wenshang.R;

/**
 * 网页：显示 url，分享按钮打开分享框。分享框从这里的静态字段读取分享内容，不知道的为 ""。
 */
public class WebActivity extends BaseActivity {
    /**
     * Static, so every instance shares one set of values and each onCreate overwrites the ones
     * left by the previous page.
     */
    public static String url = "", share_title = "", share_content = "", share_img = "", share_ip = "",
            share_id = "", shortVideoID = "";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent it = getIntent();
        url = it.getStringExtra("url") == null ? "" : it.getStringExtra("url");
        share_img = it.getStringExtra("share_img") == null ? "" : it.getStringExtra("share_img");
        // 与新闻列表加载图片的根地址相同
        share_ip = SharedUtils.getCMSIP(this) + "/smartcommunityott";
        // Cleared here so a title or id from an earlier page is not shared before this page's
        // title arrives.
        share_title = "";
        share_content = "";
        share_id = "";
        shortVideoID = "";
        final TextView title = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link navigation would be handed to an outside browser instead
        // of staying in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                share_title = pageTitle;
                share_content = pageTitle;
                title.setText(pageTitle);
            }
        });
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.web_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebActivity.this, Sharedialog_Activity.class));
            }
        });
        webView.loadUrl(url);
    }

    /** 分享框里设的字体大小(0、50、100)对应网页文字缩放 75%、100%、125% */
    @Override
    protected void onResume() {
        super.onResume();
        // Integer math: with no saved size the default is 50, giving 75 + 50 / 2 = 100; a saved 25
        // gives 87.
        webView.getSettings().setTextZoom(75 + getSharedPreferences("user", Context.MODE_PRIVATE).getInt("ziti_size", 50) / 2);
    }
}
