/*
 * The badge is a TextView that re-parents its target. applyTo puts a BadgeContainer in the
 * target's place, at the same index and with the same layout params, and places the badge at the
 * container's top right. A target that already sits in a BadgeContainer keeps it, and any older
 * badge there is removed first, so each target carries at most one badge. Text and colours are set
 * with the usual TextView calls after construction; setBackgroundColor is overridden so any colour
 * stays round.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 圆形角标: attaches itself to the top right corner of the target view (the target is wrapped in a
 * FrameLayout in its place). It starts hidden; show() and toggle() switch it. The background
 * colour is drawn as a circle.
 */
public class CircleBadgeView extends TextView {

    public CircleBadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The TextView minimums and the View minimums are both set to 8 dp, so a badge with no
        // text still draws as an 8 dp dot.
        setMinWidth((int) (8 * density));
        setMinHeight((int) (8 * density));
        setMinimumWidth((int) (8 * density));
        setMinimumHeight((int) (8 * density));
        setPadding(0, 0, 0, 0);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Goes through the overridden setBackgroundColor below, so the red is an oval drawable.
        setBackgroundColor(Color.RED);
        setVisibility(View.GONE);
        // With a null target the badge is not attached anywhere, and the caller has to add it.
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container;
        if (parent instanceof BadgeContainer) {
            // Attached again (the badges are rebuilt): the older badge makes way for this one.
            container = (BadgeContainer) parent;
            // Counts down so that removeViewAt does not shift the indexes still to be checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof CircleBadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Layout params and index are read before removeView so the container can take over
            // both.
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            int index = group.indexOfChild(target);
            group.removeView(target);
            container = new BadgeContainer(getContext());
            group.addView(container, index, lp);
            // The container takes the target's place and size; the target fills it.
            container.addView(target);
        } else {
            // A target without a ViewGroup parent, for example one not yet added, gets no badge,
            // and the badge stays detached.
            return;
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    public void setBackgroundColor(int color) {
        // A new oval is made on every call; on a badge that is not square it becomes an ellipse.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackgroundDrawable(circle);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void toggle() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The FrameLayout that takes the target's place. */
    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
