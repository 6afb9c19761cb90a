/*
 * Pull-to-refresh widget whose refreshable view is a ScrollView. It supplies that view through
 * createRefreshableView. It decides whether a pull may start from the scroll position: pull-down
 * at the top edge, pull-up at the bottom edge.
 */
package com.torsanor.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.torsanor.customview.ScrollViewWithListener;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View scrollViewChild = refreshView.getChildAt(0);
		if (scrollViewChild != null) {
			// Compares against this widget's height, not the scroll view's; e.g. a 1500 px child
			// in a 1000 px widget counts as ready once scrollY reaches 500.
			return refreshView.getScrollY() >= (scrollViewChild
					.getHeight() - getHeight());
		}
		// A scroll view with no child never reports ready for pull-up.
		return false;
	}

	/**
	 * Subclasses can override this to supply another ScrollView; attrs is not passed to the new
	 * view.
	 */
	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		return new ScrollViewWithListener(context);
	}
}
