/*
 * A Runnable posted on the carousel's handler that advances the pager by one page and then reposts
 * itself after intervalMillis while not paused. It does nothing while dots is null, which is the
 * case before setData.
 */
package com.torsanor.customview;

class AutoScrollTask implements Runnable {

    final CycleImageLayout layout;

    AutoScrollTask(CycleImageLayout cycleImageLayout) {
        this.layout =cycleImageLayout;
    }

    @Override
    public void run() {
        if (layout.dots == null) {
            return;
        }
        layout.viewPager.setCurrentItem(layout.viewPager.getCurrentItem() + 1);//自动循环播放
        // startAutoScroll calls stopAutoScroll, which sets paused, before posting. On that path
        // this repost is skipped, and the next advance is scheduled when the page listener sees
        // the pager go idle and calls startAutoScroll.
        if (!layout.paused) {
            layout.handler.postDelayed(layout.autoScrollTask, layout.intervalMillis);
        }
    }
}
