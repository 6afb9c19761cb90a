/*
 * Draws the dots itself. setViewPager reads the page count and the current item, and reads them
 * again on every page selection and adapter change, then re-measures and redraws. onMeasure asks
 * for exactly the width of the dots, and onDraw centres the row in whatever size the view gets.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: one dot per page of the pager's adapter, the current page's dot filled. With a
 * LoopViewPager, getAdapter()/getCurrentItem() give the real pages.
 */
public class CircleIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels, fixed at construction from dp.
     */
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCount;
    private int mCurrent;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3.5f * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // update runs before the listeners are added so the first draw already has the count; each
        // call adds a further page listener.
        update();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        // Only the adapter present at this call is observed; with none, only page selections
        // trigger update.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    update();
                }
            });
        }
    }

    private void update() {
        mCount = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        mCurrent = mViewPager.getCurrentItem();
        // requestLayout because the width depends on the count; invalidate to move the filled dot.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: radius 7 px and gap 16 px, so 4 dots need 4*14 + 3*16 = 104 px
        // plus padding; the max keeps zero pages at zero width.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mGap;
        // The first centre is half the spare width plus one radius from the left; each later one
        // is 2r + gap further right.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A mCurrent outside 0..mCount-1 leaves every dot dim.
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.parseColor("#80ffffff"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
