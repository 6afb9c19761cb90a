/*
 * Any message it handles calls onRefreshFinished(0) on the layout, whatever the message holds, so
 * posting it delayed postpones the end of the refresh animation.
 */
package com.torsanor.changetitlepulltorefresh;

import android.os.Handler;
import android.os.Message;

class RefreshFinishHandler extends Handler {

    final RefreshDelayListener refreshListener;

    final PullToRefreshLayout layout;

    RefreshFinishHandler(RefreshDelayListener refreshListener, PullToRefreshLayout layout) {
        this.refreshListener = refreshListener;
        this.layout = layout;
    }

    @Override

    public void handleMessage(Message msg) {
        layout.onRefreshFinished(0);
    }
}
