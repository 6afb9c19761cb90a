/*
 * Runnable that, when run, tells the view's refresh listener that a pull-down refresh was
 * triggered.
 */
package com.torsanor.pullToRefresh;

final class PullDownTask implements Runnable
{

	final PullToRefreshBase refreshView;

	PullDownTask(PullToRefreshBase refreshView)
	{
		this.refreshView = refreshView;
	}

	@Override
	public void run()
	{
		refreshView.onRefreshListener.onPullDownToRefresh(refreshView);
	}
}
