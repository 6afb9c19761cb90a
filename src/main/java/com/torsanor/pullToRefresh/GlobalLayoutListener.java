/*
 * Runs after a layout pass to resize the pull-to-refresh view's loading views, then unregisters
 * itself so it fires only once.
 */
package com.torsanor.pullToRefresh;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PullToRefreshBase pullToRefreshView;

	GlobalLayoutListener(PullToRefreshBase pullToRefreshView)
	{
		this.pullToRefreshView = pullToRefreshView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout()
	{
		pullToRefreshView.refreshLoadingViewsSize();

		// Removing itself here stops later layout passes from resizing the loading views again.
		pullToRefreshView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

	}
}
