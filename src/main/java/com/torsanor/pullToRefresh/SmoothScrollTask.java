package com.torsanor.pullToRefresh;

final class SmoothScrollTask implements Runnable
{
	final PullToRefreshBase refreshView;
	// true: scroll to the header with an animation, false: jump there at once.
	final boolean refreshing;

	SmoothScrollTask(PullToRefreshBase refreshView, boolean refreshing)
	{
		this.refreshView = refreshView;
		this.refreshing = refreshing;
	}

	@Override
	public void run()
	{
		// A negative header height scrolls the container so the whole header shows, e.g. a 60 px
		// header gives -60. Refreshing starts before the scroll.
		final int newScrollValue = -refreshView.headerHeight;
		final int duration = refreshing ? 200 : 0;
		refreshView.startRefreshing();
		refreshView.smoothScrollTo(newScrollValue, duration, 0);
	}
}
