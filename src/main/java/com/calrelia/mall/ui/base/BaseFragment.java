/*
 * Base for the app's fragments. onCreateView inflates the subclass layout into the shared view
 * field, sets up the status bar and calls initView, so subclasses look up views through view.
 * Clicks are throttled to one per second before reaching onNoDoubleClick, and resume and pause
 * report the page to Umeng analytics.
 */
package com.calrelia.mall.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends SimpleImmersionFragment implements View.OnClickListener {
    // 防双击相关
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    protected View view;
    public boolean isRefreshed = false;
    /**
     * 布局
     */
    protected abstract int getLayoutId();


    /**
     * 页面名称
     */

    public abstract String getPageName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Assigned before initView runs, since subclasses call view.findViewById there.
        view=inflater.inflate(getLayoutId(),null);
        setStatusBar();
        initView();
        return view;
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * Hook for hosts to reload content; does nothing unless overridden.
     */
    public void refresh() {
    }
    protected void  setStatusBar(){
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Left empty, so the bar is set up only through setStatusBar.
     */
    @Override
    public void initImmersionBar(){
    }

    public void onNoDoubleClick(View v) {
        // 防双击

    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Same rule as BaseActivity: a gap of exactly 1000 ms is dropped, and only accepted clicks
        // move lastClickTime.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    /**
     * fragment统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName()+getClass().getName()); //统计页面
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName()+getClass().getName());
    }
}
