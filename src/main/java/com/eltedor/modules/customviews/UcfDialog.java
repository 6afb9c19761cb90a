/*
 * Builds a fixed-width dialog around a DialogContentView card, with a close label laid over its
 * top-right corner. The title and the close label start hidden; setters show them and fill in text
 * and listeners, and btnCount decides which button setters take effect. A static field tracks the
 * single-popup dialog on screen: show dismisses the previous one and records the new one, and
 * dismiss clears the record.
 */
package com.eltedor.modules.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 通用提示对话框: optional title, content, one button (btnCount 1) or cancel + confirm (btnCount 2),
 * and an optional close (×) button. The button listeners are called as given; the wrapping
 * listeners of UcfDialogHelper dismiss the dialog themselves. A dialog made with isSinglePopup
 * replaces another such dialog still on screen, so they never pile up.
 */
public class UcfDialog extends Dialog {
    /**
     * The single-popup dialog last shown and not yet dismissed; only dialogs made with
     * isSinglePopup are stored here.
     */
    private static UcfDialog sSinglePopup;

    private final boolean isSinglePopup;
    /**
     * With 2, setCancelBtn and setConfirmBtn take effect; with any other value they do nothing and
     * only setSingleButton applies.
     */
    private final int btnCount;
    private final DialogContentView mCard;
    private final TextView mExit;

    public UcfDialog(Context context, int theme, int btnCount, boolean isSinglePopup) {
        super(context, theme);
        this.isSinglePopup = isSinglePopup;
        this.btnCount = btnCount;
        float density = context.getResources().getDisplayMetrics().density;

        // The card, with the close button over its top right corner.
        FrameLayout root = new FrameLayout(context);
        mCard = new DialogContentView(context);
        root.addView(mCard.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title starts hidden; setTitleVisible(true) shows it.
        mCard.mTitle.setVisibility(View.GONE);
        mCard.mMessage.setGravity(Gravity.CENTER);

        mExit = new TextView(context);
        mExit.setText("×");
        mExit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mExit.setTextColor(Color.parseColor("#999999"));
        mExit.setGravity(Gravity.CENTER);
        mExit.setVisibility(View.GONE);
        root.addView(mExit, new FrameLayout.LayoutParams((int) (40 * density), (int) (40 * density),
                Gravity.TOP | Gravity.RIGHT));

        // 280 dp wide, e.g. 840 px at density 3, with the height wrapping the card.
        setContentView(root, new ViewGroup.LayoutParams((int) (280 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitleVisible(boolean visible) {
        mCard.mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        mCard.mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mCard.mMessage.setText(content);
        // Link movement is set only when the text has clickable spans, so their taps fire; plain
        // text keeps the default.
        if (content instanceof Spanned
                && ((Spanned) content).getSpans(0, content.length(), ClickableSpan.class).length > 0) {
            mCard.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setCancelBtn(String text, View.OnClickListener listener) {
        if (btnCount == 2) {
            mCard.setCancelListener(listener, text);
        }
    }

    public void setConfirmBtn(String text, View.OnClickListener listener) {
        if (btnCount == 2) {
            mCard.setOkListener(listener, text);
        }
    }

    /**
     * Unlike the two-button setters, this works for any btnCount.
     */
    public void setSingleButton(String text, View.OnClickListener listener) {
        mCard.setOkListener(listener, text);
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
            // Skips itself, so showing the same dialog twice doesn't dismiss it, and skips a
            // stored dialog that is no longer showing.
            if (sSinglePopup != null && sSinglePopup != this && sSinglePopup.isShowing()) {
                sSinglePopup.dismiss();
            }
            sSinglePopup = this;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Only the stored dialog clears the field, so dismissing any other dialog leaves the
        // record intact.
        if (sSinglePopup == this) {
            sSinglePopup = null;
        }
        super.dismiss();
    }
}
