package com.eltedor.modules.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框: optional title, content, one button (btnCount 1) or cancel + confirm (btnCount 2),
 * and an optional close (×) button. The button listeners are called as given; the wrapping
 * listeners of UcfDialogHelper dismiss the dialog themselves. A dialog made with isSinglePopup
 * replaces another such dialog still on screen, so they never pile up.
 */
public class UcfDialog extends Dialog {
    private static final int COLOR_MAIN = Color.parseColor("#3da2f5");

    private static UcfDialog sSinglePopup;

    private final boolean isSinglePopup;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mExit;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private TextView mSingleBtn;

    public UcfDialog(Context context, int theme, int btnCount, boolean isSinglePopup) {
        super(context, theme);
        this.isSinglePopup = isSinglePopup;
        float density = context.getResources().getDisplayMetrics().density;

        // The card: white rounded body, with the close button over its top right corner.
        FrameLayout root = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int pad = (int) (20 * density);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(pad, pad, pad, 0);
        mTitle.setVisibility(View.GONE);
        card.addView(mTitle);

        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setTextColor(Color.parseColor("#666666"));
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        card.addView(mContent);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        card.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        if (btnCount == 2) {
            mCancelBtn = newButton(context, Color.parseColor("#999999"));
            buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            mConfirmBtn = newButton(context, COLOR_MAIN);
            buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            mSingleBtn = newButton(context, COLOR_MAIN);
            buttons.addView(mSingleBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        mExit = new TextView(context);
        mExit.setText("×");
        mExit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mExit.setTextColor(Color.parseColor("#999999"));
        mExit.setGravity(Gravity.CENTER);
        mExit.setVisibility(View.GONE);
        root.addView(mExit, new FrameLayout.LayoutParams((int) (40 * density), (int) (40 * density),
                Gravity.TOP | Gravity.RIGHT));

        setContentView(root, new ViewGroup.LayoutParams((int) (280 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
        if (content instanceof Spanned
                && ((Spanned) content).getSpans(0, content.length(), ClickableSpan.class).length > 0) {
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setCancelBtn(String text, View.OnClickListener listener) {
        if (mCancelBtn != null) {
            mCancelBtn.setText(text);
            mCancelBtn.setOnClickListener(listener);
        }
    }

    public void setConfirmBtn(String text, View.OnClickListener listener) {
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(text);
            mConfirmBtn.setOnClickListener(listener);
        }
    }

    public void setSingleButton(String text, View.OnClickListener listener) {
        TextView button = mSingleBtn != null ? mSingleBtn : mConfirmBtn;
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void setExitVisible(boolean visible) {
        mExit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExitBtn(View.OnClickListener listener) {
        mExit.setOnClickListener(listener);
    }

    @Override
    public void show() {
        if (isSinglePopup) {
            if (sSinglePopup != null && sSinglePopup != this && sSinglePopup.isShowing()) {
                sSinglePopup.dismiss();
            }
            sSinglePopup = this;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (sSinglePopup == this) {
            sSinglePopup = null;
        }
        super.dismiss();
    }
}
