/*
 * Runnable that re-enables touch interception on the pull-to-refresh view and returns its header
 * layout to the RESET state.
 */
package com.torsanor.pullToRefresh;

final class ResetHeaderTask implements Runnable
{
	final PullToRefreshBase refreshView;

	ResetHeaderTask(PullToRefreshBase refreshView)
	{
		this.refreshView = refreshView;
	}

	@Override
	public void run()
	{
		refreshView.setInterceptTouchEventEnabled(true);
		refreshView.headerLayout.setState(PullRefreshHeader.RefreshState.RESET);
	}
}
