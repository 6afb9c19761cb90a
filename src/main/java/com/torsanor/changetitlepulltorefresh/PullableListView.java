/*
 * List that tells PullToRefreshLayout whether a drag can pull out its header or footer, with a
 * switch that can turn each direction off.
 */
package com.torsanor.changetitlepulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** 
* 继承自ListView，重写canPullDown()和canPullUp()判断是否滑到了顶部或底部。 
*/
public class PullableListView extends ListView implements Pullable {
	/**
	 * Both directions start enabled, and the setters take effect on the next canPullDown or
	 * canPullUp call.
	 */
	private boolean pullUpEnabled = true, pullDownEnabled = true;
	View headerView;
	TextView hintView;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isPullDownEnabled() {
		return pullDownEnabled;
	}

	public void setPullDownEnabled(boolean enablePullDown) {
		this.pullDownEnabled = enablePullDown;
	}

	public boolean isPullUpEnabled() {
		return pullUpEnabled;
	}

	public void setPullUpEnabled(boolean enablePullUp) {
		this.pullUpEnabled = enablePullUp;
	}

	@Override
	public boolean canPullDown() {
		// A disabled pull-down overrides every other case, including an empty list.
		if (isPullDownEnabled())
			if (getCount() == 0) {
				// 没有item的时候也可以下拉刷新
				return true;
			} else if (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
				// 滑到ListView的顶部了
				return true;
			} else {
				// The first row is off screen or scrolled partly above the top edge.
				return false;
			}
		else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// Emptiness is checked before the enable flag, so an empty list cannot pull up even when
		// pull-up is enabled.
		if (getCount() == 0)
			// 没有item的时候不能上拉加载
			return false;
		// Requires the last row to be laid out with its bottom within the measured height; the
		// child index is last minus first visible position because getChildAt indexes only visible
		// rows.
		if (isPullUpEnabled()) {
			// 滑到底部了
			if (getLastVisiblePosition() == getCount() - 1
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
				return true;
		}

		return false;
	}
}
