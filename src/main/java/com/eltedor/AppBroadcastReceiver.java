/*
 * Reacts to app-wide broadcasts by action. Screen-off marks the app as backgrounded for the lock
 * screen. A login broadcast copies token, user and account from the attached LoginBean into the
 * application and refreshes fragments. Clear-token nulls the token, and logout finishes every
 * activity and reopens MainActivity in a new task.
 */
package com.eltedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.util.ActivityStackManager;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.ApiConstants;

class AppBroadcastReceiver extends BroadcastReceiver {

    final ElteDorApplication application;

    AppBroadcastReceiver(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is the receiver of equals here, so a null action gives false; it then
        // reaches action.equals below, which throws NullPointerException.
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            LockScreenUtil.onEnterBackground(context);
        }	else if(action.equals(ApiConstants.broadcastLogin)){
            LoginBean loginInfo = (LoginBean) intent.getSerializableExtra("loginBean");
            // A missing bean leaves the session fields as they were, but fragments are still
            // refreshed.
            if (loginInfo != null) {
                application.token = loginInfo.token;
                application.setUser(loginInfo.user);
                application.setAccount(loginInfo.account);
            }
            ElteDorApplication.getInstance().refreshFragments();
        }else if(action.equals(ApiConstants.broadcastClearToken)) {
            application.token = null;
        }else if(action.equals(ApiConstants.broadcastLogout)){
            // Finishing every tracked activity first leaves the new MainActivity as the only
            // screen.
            ActivityStackManager.getInstance().finishAllActivities();
            MainActivity.LaunchSelfWithNewTask(context);
        }
    }
}
