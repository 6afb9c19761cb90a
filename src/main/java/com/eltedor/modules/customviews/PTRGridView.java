/*
 * Lets a GridView sit inside a ScrollView by measuring it to the full height of its content, not
 * to a bounded viewport.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 使GridView可以放到ScrollView中使用
 */
public class PTRGridView extends GridView {
    public PTRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTRGridView(Context context) {
        super(context);
    }

    public PTRGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The largest size a MeasureSpec's 30-bit size field holds, in AT_MOST mode, makes the grid
     * measure and report the height of all its rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
