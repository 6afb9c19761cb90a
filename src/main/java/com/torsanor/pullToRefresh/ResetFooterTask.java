/*
 * Runnable that re-enables touch interception on the pull-to-refresh view and returns its footer
 * layout to the RESET state.
 */
package com.torsanor.pullToRefresh;

final class ResetFooterTask implements Runnable
{
	final PullToRefreshBase refreshView;

	ResetFooterTask(PullToRefreshBase refreshView)
	{
		this.refreshView = refreshView;
	}

	@Override
	public void run()
	{
		refreshView.setInterceptTouchEventEnabled(true);
		refreshView.footerLayout.setState(PullRefreshHeader.RefreshState.RESET);
	}
}
