/*
 * Contract for a pull-to-refresh widget that wraps a view of type T. It covers the refresh
 * listener, the enable, mode and scroll-while-refreshing switches, control of the refresh state,
 * and access to the wrapped view and its header and footer loading layouts.
 */
package com.torsanor.pullToRefresh;

import android.view.View;

public interface IPullToRefresh<T extends View>
{

	void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<T> refreshListener);

	void setLastUpdatedLabel(CharSequence label);

	void setScrollingWhileRefreshing(boolean scrollingWhileRefreshingEnabled);

	boolean isScrollingWhileRefreshing();

	void setPullToRefreshEnabled(boolean enable);

	boolean isPullToRefreshEnabled();

	void setMode(boolean enablePullFromFooter);

	boolean isRefreshing();

	void onRefreshComplete();

	void setRefreshing();

	T getRefreshableView();

	LoadingLayout getHeaderLoadingLayout();

	LoadingLayout getFooterLoadingLayout();

}
