/*
 * Builds the home news fragment from the CMS address and makes it fill the whole window. Each
 * launch-intent extra that exists overrides the URL the activity would otherwise build from the
 * settings.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.request.Myurl;
import com.valmelia.util.SharedUtils;

/**
 * 启动页：显示新闻首页。地址由设置和 Myurl 的路径组成，启动 Intent 里同名的参数优先。
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            Intent it = getIntent();
            String ip = extra(it, "IPAdress", SharedUtils.getCMSIP(this));
            NewListMainFragment fragment = NewListMainFragment.newInstance(
                    extra(it, "imagePathsUrl", ip + Myurl.carouselPath),
                    extra(it, "channelUrl", ip + Myurl.channelPath),
                    ip, extra(it, "mV3", ""), extra(it, "mV4", ""));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Uses the extra whenever it is present, even if it is empty; otherwise it returns the given
     * fallback.
     */
    private static String extra(Intent it, String name, String value) {
        return it.hasExtra(name) ? it.getStringExtra(name) : value;
    }
}
