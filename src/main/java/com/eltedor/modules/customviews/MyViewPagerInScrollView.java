/*
 * Gives a ViewPager a definite height inside a scroll container, which otherwise measures it
 * without a height bound. A positive value from setHeight wins. Otherwise each current child is
 * measured unbounded and the tallest is used.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager inside a ScrollView: its height is the one given by setHeight (the current page's
 * list height); until then, the tallest page.
 */
public class MyViewPagerInScrollView extends ViewPager {
    private int mHeight = 0;

    public MyViewPagerInScrollView(Context context) {
        super(context);
    }

    public MyViewPagerInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes pixels; requestLayout runs onMeasure again with the new value, and 0 or less goes back
     * to measuring the pages.
     */
    public void setHeight(int height) {
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mHeight;
        if (height <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // With no height found, e.g. no children yet, the incoming spec passes through unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
