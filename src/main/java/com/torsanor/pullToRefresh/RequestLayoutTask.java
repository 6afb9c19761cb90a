/*
 * Runnable wrapper, so a layout request on the pull-to-refresh view can be handed off and run
 * later.
 */
package com.torsanor.pullToRefresh;

final class RequestLayoutTask implements Runnable
{
	final PullToRefreshBase refreshView;

	RequestLayoutTask(PullToRefreshBase pullToRefreshBase)
	{
		refreshView = pullToRefreshBase;
	}

	@Override
	public void run()
	{
		refreshView.requestLayout();
	}
}
