/*
 * A ScrollView that lets child views handle touch gestures whose total horizontal travel exceeds
 * their vertical travel; for every other gesture it uses the normal ScrollView interception.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 底层滑动事件，非滑动ListView事件
 */
public class ScrollViewExtend extends ScrollView {
	/** 累计的横向/纵向移动距离与上一次触点坐标 */
	private float xDistance, yDistance, xLast, yLast;
	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExtend(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = event.getX();
				yLast = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = event.getX();
				final float curY = event.getY();
				// Each step adds its absolute size, so moving right 30 and then left 30 counts as
				// 60 horizontally, not 0.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				// 横向滑动不拦截，交给子控件处理
				if(xDistance > yDistance){
					return false;
				}
		}
		// A DOWN event resets the sums but still reaches super, so ScrollView sees the start of
		// each gesture.
		return super.onInterceptTouchEvent(event);
	}
}
