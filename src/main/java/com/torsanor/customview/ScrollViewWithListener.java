/*
 * A ScrollView that reports each scroll-position change to at most one ScrollListener, after the
 * base class has handled the change. Setting a listener replaces the previous one, and setting
 * null stops the reports.
 */
package com.torsanor.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带监听的ScrollView
 */
public class ScrollViewWithListener extends ScrollView{
    private ScrollListener scrollListener;
    public ScrollViewWithListener(Context context) {
        super(context);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The base constructor taking defStyleRes exists only from API 21; the annotation silences
     * lint, so only callers on API 21 or above may use this constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first, so the listener sees the change after ScrollView has
        // processed it.
        super.onScrollChanged(l, t, oldl, oldt);
        if(this.scrollListener != null){
            scrollListener.onScrollChanged(l,t,oldl,oldt);
        }
    }
}
