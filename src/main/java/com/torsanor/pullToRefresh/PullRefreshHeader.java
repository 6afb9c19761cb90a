/*
 * Contract for a header that holds a refresh state and a pull offset; the nested enum lists the
 * possible states.
 */
package com.torsanor.pullToRefresh;

public interface PullRefreshHeader
{

	RefreshState getState();

	void setState(RefreshState state);

	int getPullOffset();

	void setPullOffset(float pullOffset);

	public static enum RefreshState
	{
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING, NO_MORE_DATA
	}
}
