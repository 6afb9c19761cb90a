/*
 * Lets a ListView sit inside a ScrollView by measuring it to the full height of all its items, so
 * the outer view does the scrolling.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使ListView可以放到ScrollView中使用
 */
public class PTRListView extends ListView {
    public PTRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTRListView(Context context) {
        super(context);
    }

    public PTRListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * AT_MOST with the largest size a 30-bit MeasureSpec can hold, Integer.MAX_VALUE >> 2, makes
     * the list measure every item for its height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
