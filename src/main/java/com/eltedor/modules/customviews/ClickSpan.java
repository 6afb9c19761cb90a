/*
 * A ClickableSpan that fixes the link look in updateDrawState and passes clicks to an optional
 * listener; with a null listener a tap does nothing.
 */
package com.eltedor.modules.customviews;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击文字: link colour, no underline; a tap calls the listener.
 */
public class ClickSpan extends ClickableSpan {

    public interface onSpanClickListener {
        void onSpanClick();
    }

    private final onSpanClickListener mListener;

    public ClickSpan(onSpanClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour set here replaces the TextView's link colour for this span.
        ds.setColor(Color.parseColor("#3da2f5"));
        ds.setUnderlineText(false);
    }
}
