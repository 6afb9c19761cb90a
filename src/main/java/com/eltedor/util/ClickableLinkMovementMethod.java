/*
 * Turns taps on linked text in a TextView into ClickableSpan clicks. On press or release it maps
 * the touch point to a character offset. A press on a link selects the link's text, and a release
 * calls the link's onClick. Both add a transparent background span over the link. Any other touch
 * clears the selection, and every event that is not consumed goes to Touch.onTouchEvent for
 * scrolling.
 */
package com.eltedor.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a tap at x=50 with 10 left padding and 20 horizontal scroll
            // gives 60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at off returns every ClickableSpan covering that character; only
            // the first one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    // Each press or release attaches a new transparent (alpha 0)
                    // BackgroundColorSpan over the link's range.
                    buffer.setSpan(new BackgroundColorSpan(0x00000000),
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    buffer.setSpan(new BackgroundColorSpan(0x00000000),
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));

                }
                // Consuming the event here keeps Touch.onTouchEvent from also handling a press or
                // release on a link.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Reached for move and cancel events and for presses or releases that miss every link.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
