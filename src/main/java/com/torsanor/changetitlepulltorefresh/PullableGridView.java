/*
 * Grid that tells PullToRefreshLayout whether its items sit at the top or bottom edge, so the
 * layout knows when a drag may pull out the header or footer.
 */
package com.torsanor.changetitlepulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
* 继承自GridView，重写canPullDown()和canPullUp()判断是否滑到了顶部或底部。 
*/
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// An empty grid can always pull down but never up.
		if (getCount() == 0) {
			return true;
		} else if (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean canPullUp() {
		// Pull-up needs the last item visible and fully inside the grid. getChildAt counts only
		// visible children, so the index is last minus first visible position: positions 10 to 14
		// give child 4.
		if (getCount() == 0){
			return false;
		} else if (getLastVisiblePosition() == (getCount() - 1) && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
				&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
			return true;
		}
		return false;
	}

}
