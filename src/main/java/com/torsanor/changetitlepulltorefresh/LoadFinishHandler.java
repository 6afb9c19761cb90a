/*
 * Any message it handles calls onLoadFinished(0) on the layout, whatever the message holds, so
 * posting it delayed postpones the end of the load-more animation.
 */
package com.torsanor.changetitlepulltorefresh;

import android.os.Handler;
import android.os.Message;

class LoadFinishHandler extends Handler {

    final RefreshDelayListener refreshListener;

    final PullToRefreshLayout layout;

    LoadFinishHandler(RefreshDelayListener refreshListener, PullToRefreshLayout layout) {
        this.refreshListener = refreshListener;
        this.layout = layout;
    }
    @Override

    public void handleMessage(Message msg) {
        layout.onLoadFinished(0);
    }
}
