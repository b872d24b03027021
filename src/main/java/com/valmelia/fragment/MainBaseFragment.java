/*
 * Template for fragments. onCreateView inflates the subclass layout without attaching it and
 * passes the root to initView. onActivityCreated then calls loadData, so loading runs after the
 * views are bound.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 填充 provideContentViewId() 的布局，交给 initView 绑定，界面就绪后调用 loadData
 */
public abstract class MainBaseFragment extends Fragment {
    private View rootView;

    protected abstract int provideContentViewId();

    protected abstract void loadData();

    public void initView(View rootView) {
    }

    /**
     * Works only after onCreateView has set rootView; earlier calls hit a null root.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(provideContentViewId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
}
