/*
 * Runnable that, when run, tells the view's refresh listener that a pull-up refresh was triggered.
 */
package com.torsanor.pullToRefresh;

final class PullUpTask implements Runnable
{

	final PullToRefreshBase refreshView;

	PullUpTask(PullToRefreshBase refreshView)
	{
		this.refreshView = refreshView;
	}

	@Override
	public void run()
	{
		refreshView.onRefreshListener.onPullUpToRefresh(refreshView);
	}
}
