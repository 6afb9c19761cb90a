/*
 * Builds the loading dialog's content in code: a dark rounded box with a 40 dp indeterminate
 * spinner and a message line that stays hidden until setMessage gets text. The theme passed in
 * decides the window's look; BaseModel passes its loading style.
 */
package com.eltedor.modules.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框: a round spinner with an optional message under it.
 */
public class CircleProgressDialog extends Dialog {
    private final TextView mMessage;

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        // At least 100 dp wide, so the box keeps its size without a message.
        root.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#cc000000"));
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (40 * density);
        root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        // Half the box padding separates the message from the spinner.
        mMessage.setPadding(0, pad / 2, 0, 0);
        mMessage.setVisibility(View.GONE);
        root.addView(mMessage);

        setContentView(root);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // Both null and empty hide the line, so the spinner sits alone in the centre.
        mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
