/*
 * Lets a vertical RecyclerView take the height of all its items and leaves scrolling to the
 * enclosing ScrollView.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a ScrollView. Auto-measure lays out every item
 * when the ScrollView measures with an unspecified height, so the list takes its full height;
 * the list itself never scrolls, the ScrollView does.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is turned off; horizontal scrolling keeps the parent's
        // behaviour.
        return false;
    }
}
