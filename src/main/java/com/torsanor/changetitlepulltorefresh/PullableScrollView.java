/*
 * A ScrollView that reports through Pullable whether it is scrolled to its top or bottom, and
 * forwards every scroll change to an optional listener. It also tunes touch interception so that
 * mostly horizontal drags stay with child views. Gesture totals build up in the float fields
 * during one touch sequence and reset on each ACTION_DOWN. On devices below API 11 the fading
 * edges are drawn at zero strength.
 */
package com.torsanor.changetitlepulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView，可以判断上拉刷新下拉加载的条件是否达到
 * 继承Scrollview 解决滑动冲突
 */
public class PullableScrollView extends ScrollView implements Pullable {

    // 解决横向滑动与listview冲突的问题
    float horizontalDistance;
    /**
     * Sums the absolute Y change of every move since the last down, so it measures path length,
     * not net travel; horizontalDistance does the same for X.
     */
    float verticalDistance;
    /**
     * Position of the previous event, used to compute each move's change.
     */
    float lastX;
    float lastY;
    float startX;
    float startY;
    private OnScrollChangedListener scrollListener;// 滚动回调接口
    /**
     * Never reassigned here, so fading-edge suppression depends only on the SDK level.
     */
    private boolean fadingEdgeDisabled = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // At the top exactly when the scroll offset is 0.
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // At the bottom once scrollY reaches child height minus own height; a child shorter than
        // the view makes this negative, e.g. 800 − 1000 = −200, so even scrollY 0 counts as
        // bottom.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            return true;
        else
            return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, only the base class handles the scroll.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动接口
     *
     * @param listener 滚动回调
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }



    /**
     * API 11 以下不显示顶部渐隐边缘
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        // API 11 and above fall through to the normal edge strength.
        if (fadingEdgeDisabled && Build.VERSION.SDK_INT < 11) {
            return 0.0f;
        } else {
            return super.getTopFadingEdgeStrength();
        }
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (fadingEdgeDisabled && Build.VERSION.SDK_INT < 11) {
            return 0.0f;
        } else {
            return super.getBottomFadingEdgeStrength();
        }
    }

    /**
     * Returning false leaves the gesture with the children, and true claims it for this view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts its totals from zero.
                verticalDistance = 0.0f;
                horizontalDistance = 0.0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                horizontalDistance += Math.abs(curX - lastX);
                verticalDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                float offset = 50.0f;
                // Stops intercepting once horizontal travel exceeds vertical by more than 50 px;
                // e.g. h = 120 and v = 60 give 70 > 60, so a horizontally scrolling child keeps
                // the drag.
                if (horizontalDistance - offset > verticalDistance)
                    return false;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // On lift, a gesture with under 100 px horizontal and over 100 px vertical travel
                // is claimed outright.
                if (horizontalDistance < 100.0f && verticalDistance > 100.0f)
                    return true;
                break;

        }
        // All other cases use ScrollView's own interception rules.
        return super.onInterceptTouchEvent(ev);

    }


    /**
     * scrollListener的接口
     *
     */
    public interface OnScrollChangedListener {
        /**
         * Receives the view itself plus its new and old left and top scroll offsets.
         */
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }


}
