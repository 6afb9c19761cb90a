/*
 * Builds its views once in the constructor and afterwards changes only their text and visibility;
 * PullToRefreshBase drives it through setState and setPullOffset and reads getContentSize to know
 * how far to hide it.
 */
package com.torsanor.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a PullToRefreshBase: a spinner, a hint text and, in the header, the
 * last-updated label. Built in code, with a fixed content height.
 */
public class LoadingLayout extends FrameLayout implements PullRefreshHeader {
	/**
	 * Height of the inner container in dp, which is also how far PullToRefreshBase pads this
	 * layout out of sight.
	 */
	private static final int CONTENT_HEIGHT_DP = 60;

	private final boolean isFooter;
	private final LinearLayout container;
	private final ProgressBar progressBar;
	private final TextView hintText;
	private final TextView timeText;
	/**
	 * Starts at NONE so the constructor's setState(RESET) is not dropped by the equal-state early
	 * return.
	 */
	private RefreshState state = RefreshState.NONE;
	private int pullOffset;

	public LoadingLayout(Context context, boolean isFooter) {
		super(context);
		this.isFooter = isFooter;
		// Converts dp to pixels, e.g. 60 dp at density 2.0 gives 120 px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTENT_HEIGHT_DP,
				context.getResources().getDisplayMetrics());

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		// The spinner is half the content height, e.g. a 60 px square when the content is 120 px.
		int barSize = height / 2;
		container.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		container.addView(texts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		hintText = new TextView(context);
		hintText.setTextColor(Color.GRAY);
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hintText.setGravity(Gravity.CENTER);
		texts.addView(hintText);

		timeText = new TextView(context);
		timeText.setTextColor(Color.GRAY);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeText.setGravity(Gravity.CENTER);
		// Stays hidden until setLastUpdatedLabel receives a non-empty label.
		timeText.setVisibility(View.GONE);
		texts.addView(timeText);

		setState(RefreshState.RESET);
	}

	/**
	 * Height of the visible content, which is how far the container hides this layout.
	 */
	public int getContentSize() {
		// Before the first layout the container's height is 0, so the fixed layout-params height
		// is used instead.
		return container.getHeight() > 0 ? container.getHeight() : container.getLayoutParams().height;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		timeText.setText(label);
		timeText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public RefreshState getState() {
		return state;
	}

	@Override
	public void setState(RefreshState state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		// The spinner shows only while REFRESHING or LOADING; in every other state it is gone.
		progressBar.setVisibility(state == RefreshState.REFRESHING || state == RefreshState.LOADING
				? View.VISIBLE : View.GONE);
		switch (state) {
			case RESET:
			case PULL_TO_REFRESH:
				hintText.setText(isFooter ? "上拉可以加载更多" : "下拉可以刷新");
				break;
			case RELEASE_TO_REFRESH:
				hintText.setText(isFooter ? "松开后加载" : "松开后刷新");
				break;
			case REFRESHING:
			case LOADING:
				hintText.setText("正在加载...");
				break;
			case NO_MORE_DATA:
				hintText.setText("已经到底了");
				break;
			// NONE and any other state keep whatever hint text was last set.
			default:
				break;
		}
	}

	@Override
	public int getPullOffset() {
		return pullOffset;
	}

	@Override
	public void setPullOffset(float pullOffset) {
		// The float is truncated toward zero, e.g. 12.9 becomes 12.
		this.pullOffset = (int) pullOffset;
	}
}
