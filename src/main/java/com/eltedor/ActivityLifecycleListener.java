/*
 * Enforces a lock screen from activity lifecycle events. When an activity starts after the
 * application is ready and LockScreenUtil says a lock is due, the user is sent to gesture
 * verification or login. When any activity stops, a ForegroundCheckTask is posted 200 ms later on
 * the application's handler, and it reports the app as backgrounded if no activity is in front by
 * then. The other callbacks only log.
 */
package com.eltedor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.GestureVerifyActivity;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.torsanor.utils.Logger;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    final ElteDorApplication application;

    ActivityLifecycleListener(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The ready flag keeps any lock screen from being launched before the application sets it.
        if(application.ready){
            Context appContext = ElteDorApplication.getAppContext();
            if (LockScreenUtil.shouldLockOnResume(appContext, activity)) {
                // The stored gesture error count picks the route: a count above zero goes to
                // gesture verification, and zero (the default when nothing is stored) goes to
                // login. For example, count 2 gives GestureVerifyActivity and count 0 gives
                // LoginActivity. The cast requires the stored value to be an Integer.
                int gesturePwdErrorCount = (Integer) AppPreferences.getValue(ElteDorApplication.getAppContext(), AppPreferences.gesturePwdErrorCountKey, 0);
                if(gesturePwdErrorCount > 0){
                    GestureVerifyActivity.LaunchSelf(appContext);
                }else{
                    LoginActivity.LaunchSelfWithClose(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.logDebug("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.logDebug("onActivityPaused");
    }

    /**
     * The delay lets the next activity of an in-app transition start before the foreground check
     * runs.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // check a little later whether the whole app has gone to the background
        application.handler.postDelayed(new ForegroundCheckTask(this), 200);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.logDebug("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebug("onActivityDestroyed");
    }

}
