/*
 * Builds the coupon overlay entirely in code: three children in a FrameLayout, all centred and
 * drawn in the order they are added, so the glow lies under the card and the close button sits on
 * top. Sizes are written in dp and multiplied by the screen density. The public fields let the
 * screen reach the views, for example to put a click listener on mCancel.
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
import android.widget.TextView;

/**
 * 卡券浮层: a dimmed overlay with a glow (mAperture) behind the card (mMainBody) and a close button
 * (mCancel) under it. Whether it shows is up to its layout and the screen.
 */
public class CardVolumeView extends FrameLayout {
    public View mMainBody;
    public View mAperture;
    public TextView mCancel;

    public CardVolumeView(Context context) {
        super(context);
        init(context);
    }

    public CardVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts dp to pixels; at density 2 the 300 dp glow view becomes 600 px square.
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#99000000"));

        mAperture = new View(context);
        GradientDrawable glow = new GradientDrawable();
        glow.setShape(GradientDrawable.OVAL);
        glow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius is half of the 300 dp view, so the glow fades to transparent at the view's
        // edge.
        glow.setGradientRadius(150 * density);
        glow.setColors(new int[]{Color.parseColor("#ccffe08a"), Color.TRANSPARENT});
        mAperture.setBackgroundDrawable(glow);
        addView(mAperture, new LayoutParams((int) (300 * density), (int) (300 * density), Gravity.CENTER));

        mMainBody = new View(context);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.parseColor("#ff5a4a"));
        card.setCornerRadius(10 * density);
        mMainBody.setBackgroundDrawable(card);
        addView(mMainBody, new LayoutParams((int) (240 * density), (int) (150 * density), Gravity.CENTER));

        mCancel = new TextView(context);
        mCancel.setText("×");
        mCancel.setTextColor(Color.WHITE);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mCancel.setGravity(Gravity.CENTER);
        LayoutParams cancelParams = new LayoutParams((int) (44 * density), (int) (44 * density), Gravity.CENTER);
        // A centred child with a top margin moves down by the whole margin: the button's centre is
        // 130 dp below the middle, so its top is at 108 dp, 33 dp under the card's lower edge at
        // 75 dp.
        cancelParams.topMargin = (int) (130 * density);
        addView(mCancel, cancelParams);
    }
}
