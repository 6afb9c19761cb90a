/*
 * Halts carousel auto-advance while a finger is on the pager: every touch event except ACTION_UP
 * stops it, and ACTION_UP restarts it. ACTION_CANCEL also stops it and leaves the restart to the
 * pager's idle callback.
 */
package com.torsanor.customview;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

    final CycleImageLayout layout;

    PagerTouchListener(CycleImageLayout layout) {
        this.layout = layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                layout.startAutoScroll();//开启滚动
                break;
            default:
                layout.stopAutoScroll();//停止滚动
                break;
        }
        // Returning false leaves the event to the ViewPager's own swipe handling.
        return false;
    }
}
