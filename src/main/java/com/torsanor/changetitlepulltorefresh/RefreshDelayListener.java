/*
 * Simulates work for the layout: each refresh or load-more callback posts a delayed message that
 * ends the matching animation after 5000 ms. Every call creates a new Handler tied to the calling
 * thread's Looper, so the finish runs on that thread.
 */
package com.torsanor.changetitlepulltorefresh;

import android.annotation.SuppressLint;

@SuppressLint("HandlerLeak")
public class RefreshDelayListener implements PullToRefreshLayout.RefreshListener {

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新动作回调，延时后停止刷新动画
        new RefreshFinishHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 上拉加载动作回调，延时后停止加载动画
        new LoadFinishHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 5000);
    }
}
