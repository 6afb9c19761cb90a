/*
 * Builds its three children in code: a back button pinned left, a title centred in the whole bar,
 * and a right button pinned right, each as tall as the bar. Callers set it up through the setters.
 * The right button starts visible but empty, and does nothing on click until a listener is set.
 */
package com.melnetec.plugin.certification.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回按钮、居中标题、右侧文字按钮
 */
public class UcfTitleView extends RelativeLayout {

    private TextView mLeftButton;
    private TextView mTitle;
    private TextView mRightButton;

    public UcfTitleView(Context context) {
        super(context);
        init(context);
    }

    public UcfTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // 12dp converted to pixels, used as the side padding of both buttons.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        mLeftButton = new TextView(context);
        mLeftButton.setText("返回");
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPadding(padding, 0, padding, 0);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be asked to go back; with any other context the tap
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftButton, leftParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred in the whole bar, not between the buttons, so it stays in the
        // middle whatever width the buttons have.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRightButton = new TextView(context);
        mRightButton.setGravity(Gravity.CENTER);
        mRightButton.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightButton, rightParams);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftButtonVisible(boolean visible) {
        // GONE frees the button's space; the title does not move because it is centred on the
        // parent.
        mLeftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        mRightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonEnable(boolean enable) {
        // A disabled button does not call its click listener.
        mRightButton.setEnabled(enable);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }
}
