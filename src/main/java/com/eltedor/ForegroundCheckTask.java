/*
 * Runs after the delay posted by ActivityLifecycleListener and reports the app as backgrounded to
 * LockScreenUtil only if the app is not in the foreground at that moment.
 */
package com.eltedor;

import com.eltedor.util.LockScreenUtil;

class ForegroundCheckTask implements Runnable {

    final ActivityLifecycleListener lifecycleListener;

    ForegroundCheckTask(ActivityLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void run() {
        if (!LockScreenUtil.isAppInForeground(ElteDorApplication.getAppContext())) {
            LockScreenUtil.onEnterBackground(ElteDorApplication.getAppContext());
        }
    }
}
