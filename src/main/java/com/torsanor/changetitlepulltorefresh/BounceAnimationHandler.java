/*
 * Animates the pull-to-refresh layout back toward rest, one step per handled message, by shrinking
 * whichever offset is pulled and then requesting a new layout pass. Each step's size grows with
 * how far the view is pulled. While reachedLimit is false, states 2 and 4 stop at their threshold
 * instead of at zero. It reads and writes the layout's fields directly and cancels the layout's
 * timer once the offset settles.
 */
package com.torsanor.changetitlepulltorefresh;

import android.os.Handler;
import android.os.Message;

class BounceAnimationHandler extends Handler {

    final PullToRefreshLayout layout;
    BounceAnimationHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    /**
     * Step size is 8 + 5·tan(π/2 · total offset / height), where total offset is pullDownOffset +
     * |pullUpOffset|; e.g. height 1000 and offset 500 give tan(π/4) = 1, so 13 px, and the step
     * grows steeply as the offset nears the height.
     */
    @Override
    public void handleMessage(Message msg) {
        // 回弹速度随偏移量增大而加快
        layout.maxSlop = (float) (8 + 5 *
                Math.tan(Math.PI / 2 / layout.getMeasuredHeight()
                        * (layout.pullDownOffset + Math.abs(layout.pullUpOffset))));

        // States 2 and 4 hold the header or footer at its threshold: once the offset shrinks to
        // it, it is clamped, the timer is cancelled and the return skips the decrement below.
        if (!layout.reachedLimit) {
            if (layout.state == 2 && layout.pullDownOffset <= layout.pullDownThreshold) {
                layout.pullDownOffset = layout.pullDownThreshold;
                layout.timer.cancel();
                layout.requestLayout();
                return;
            } else if (layout.state == 4
                    && -layout.pullUpOffset <= layout.pullUpThreshold) {
                layout.pullUpOffset = -layout.pullUpThreshold;
                layout.timer.cancel();
                layout.requestLayout();
                return;
            }
        }

        // Only one side moves per step, and pull-down wins when both offsets are nonzero.
        if (layout.pullDownOffset > 0)
            layout.pullDownOffset -= layout.maxSlop;
        else if (layout.pullUpOffset < 0)
            layout.pullUpOffset += layout.maxSlop;

        // Overshooting past zero ends the bounce: the offset is clamped to 0, the listener is told
        // loading is off, and state resets to 0 unless it is 2 or 4.
        if (layout.pullDownOffset < 0) {
            layout.stateListener.onLoadingChanged(false);
            layout.pullDownOffset = 0;
            layout.pullIcon.clearAnimation();

            if (layout.state != 2
                    && layout.state != 4)
                layout.setState(0);
            layout.timer.cancel();
        }
        // Same ending for the pull-up side, except that the pull icon's animation is left alone.
        if (layout.pullUpOffset > 0) {
            layout.stateListener.onLoadingChanged(false);
            layout.pullUpOffset = 0;

            if (layout.state != 2
                    && layout.state != 4)
                layout.setState(0);
            layout.timer.cancel();
        }
        // Runs on every step that does not return early, including the step that stops the timer.
        layout.requestLayout();
    }
}
