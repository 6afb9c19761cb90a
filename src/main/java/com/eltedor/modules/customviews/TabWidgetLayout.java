/*
 * Builds a bottom bar of two equal-width tabs in code, each a label with a small red dot laid over
 * it. Tapping a tab first recolours the labels through setTabsDisplay, then calls the listener
 * with ONCLICK. Code can call setTabsDisplay directly to move the highlight without a callback.
 * Tab 0 is highlighted at construction. Both arrays are indexed like TAB_LABELS, so adding a label
 * adds a tab, a dot and an array slot together.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航栏: tab 0 理财 (home), tab 1 我的 (account). A tap highlights the tab and then reports it
 * with way ONCLICK; every tab carries a red dot shown through setIndicateDisplay.
 */
public class TabWidgetLayout extends LinearLayout {

    /** The tab was tapped. */
    public static final int ONCLICK = 0;
    /** The tab is selected again by code (resume, push message, broadcast). */
    public static final int ONRESUME = 1;

    /**
     * Its length sets the number of tabs and the size of both arrays.
     */
    private static final String[] TAB_LABELS = {"理财", "我的"};
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#3da2f5");

    public interface OnTabSelectedListener {
        void onTabSelected(int index, int way);
    }

    /**
     * Filled in init in tab order; setTabsDisplay and setIndicateDisplay index into them.
     */
    private final TextView[] labels = new TextView[TAB_LABELS.length];
    private final View[] indicators = new View[TAB_LABELS.length];
    private OnTabSelectedListener mListener;

    public TabWidgetLayout(Context context) {
        super(context);
        init(context);
    }

    public TabWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // A background from XML attributes is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (8 * density);
        for (int i = 0; i < TAB_LABELS.length; i++) {
            // Final copy of i for the click listener.
            final int index = i;
            FrameLayout tab = new FrameLayout(context);
            TextView label = new TextView(context);
            label.setText(TAB_LABELS[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setMinHeight((int) (50 * density));
            tab.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.RED);
            dot.setBackgroundDrawable(circle);
            dot.setVisibility(View.GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The dot is centred at the top, then the 22 dp left margin pushes it right of centre
            // toward the label's upper right, and the 8 dp top margin drops it below the edge.
            dotParams.topMargin = (int) (8 * density);
            dotParams.leftMargin = (int) (22 * density);
            tab.addView(dot, dotParams);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights first, so the bar already shows the new tab when the listener
                    // runs.
                    setTabsDisplay(getContext(), index);
                    if (mListener != null) {
                        mListener.onTabSelected(index, ONCLICK);
                    }
                }
            });
            labels[i] = label;
            indicators[i] = dot;
            // Weight 1 with width 0 splits the bar's width equally.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Initial highlight; no listener is set yet, and setTabsDisplay never calls one.
        setTabsDisplay(context, 0);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Highlights the tab at index; the listener is not called.
     */
    public void setTabsDisplay(Context context, int index) {
        // An index out of range highlights no tab and leaves every label grey.
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            // Also sets the selected state, so state-based drawables on the labels follow the
            // highlight.
            labels[i].setSelected(i == index);
        }
    }

    /**
     * Shows or hides the red dot of the tab at index.
     */
    public void setIndicateDisplay(Context context, int index, boolean visible) {
        // Out-of-range indexes are ignored rather than throwing.
        if (index < 0 || index >= indicators.length) {
            return;
        }
        indicators[index].setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
