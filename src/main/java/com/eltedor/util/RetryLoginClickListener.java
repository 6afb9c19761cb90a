/*
 * Relogin action for NetTipsRetryHandler's dialog. It logs the user out through the application,
 * opens LoginActivity from the handler's context, then passes the tip's status code and message to
 * the handler's callback as a failure.
 */
package com.eltedor.util;

import android.view.View;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.views.LoginActivity;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.NetTipsBean;

class RetryLoginClickListener implements View.OnClickListener {
    final NetTipsRetryHandler handler;
    final NetTipsBean resp;

    RetryLoginClickListener(NetTipsRetryHandler handler, NetTipsBean resp) {
        this.handler = handler;
        this.resp = resp;
    }

    @Override
    public void onClick(View view) {
        ((ElteDorApplication) ElteDorApplication.getAppContext()).logout();
        // The login screen opens after logout, and the callback's onFailure runs only after that.
        LoginActivity.LaunchSelf(handler.context);
        BaseBean error = new BaseBean();
        error.setRespStatusCode(resp.statusCode);
        error.setRespErrorMsg(resp.errorMsg);
        handler.callback.onFailure(error);
    }
}
