/*
 * A holder, not a View: it builds a vertical LinearLayout once and keeps references so the setters
 * can fill in text and listeners later, and getView gives the layout to a Dialog. Top to bottom,
 * the card holds the title, the message, a one-pixel line and a 48 dp button row with cancel,
 * divider and OK. Cancel and divider only appear together, through setCancelListener; OK is always
 * visible. The fields are package-private, so code in this package can reach the views.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of a plain Dialog: title, message, OK button and an optional cancel button. The cancel
 * button stays hidden until setCancelListener is called (a forced update has none). UcfDialog builds
 * its card from it too.
 */
public class DialogContentView {
    final LinearLayout mView;
    final TextView mTitle;
    final TextView mMessage;
    final TextView mOkBtn;
    final TextView mCancelBtn;
    final View mBtnDivider;

    public DialogContentView(Context activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.VERTICAL);
        // At least 280 dp wide, so short texts do not shrink the card.
        mView.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        mView.setBackgroundDrawable(bg);

        mTitle = new TextView(activity);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        // The title has no bottom padding; the message's top padding provides the gap.
        mTitle.setPadding(pad, pad, pad, 0);
        mView.addView(mTitle);

        mMessage = new TextView(activity);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(Color.parseColor("#666666"));
        mMessage.setPadding(pad, pad, pad, pad);
        mView.addView(mMessage);

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Height 1 is a pixel, not a dp, so the line stays one pixel thick at any density.
        mView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mView.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        mCancelBtn = newButton(activity, Color.parseColor("#999999"));
        mCancelBtn.setVisibility(View.GONE);
        // Width 0 with weight 1: while cancel is visible the two buttons split the row evenly;
        // while it is GONE, OK takes the whole row.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mBtnDivider = new View(activity);
        mBtnDivider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        mBtnDivider.setVisibility(View.GONE);
        buttons.addView(mBtnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mOkBtn = newButton(activity, Color.parseColor("#3da2f5"));
        buttons.addView(mOkBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView newButton(Context activity, int color) {
        TextView button = new TextView(activity);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        // A null or empty title hides the view, so the message moves up.
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // The message view is never hidden; a null message leaves an empty padded block.
        mMessage.setText(message);
    }

    public void setOkListener(View.OnClickListener listener, String text) {
        mOkBtn.setText(text);
        // The listener is set as given; dismissing the dialog is up to it.
        mOkBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener, String text) {
        mCancelBtn.setText(text);
        mCancelBtn.setOnClickListener(listener);
        // Nothing in this class hides cancel and the divider again once they are shown.
        mCancelBtn.setVisibility(View.VISIBLE);
        mBtnDivider.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return mView;
    }
}
