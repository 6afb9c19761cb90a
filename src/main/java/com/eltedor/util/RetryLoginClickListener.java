package com.eltedor.util;

import android.view.View;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.views.LoginActivity;
import com.torsanor.bean.ErrorBean;
import com.torsanor.net.NetTips;

class RetryLoginClickListener implements View.OnClickListener {
    final NetTipsRetryHandler handler;
    final NetTips resp;

    RetryLoginClickListener(NetTipsRetryHandler handler, NetTips resp) {
        this.handler = handler;
        this.resp = resp;
    }

    @Override
    public void onClick(View view) {
        ((ElteDorApplication) ElteDorApplication.getAppContext()).logout();
        LoginActivity.LaunchSelf(handler.context);
        ErrorBean error = new ErrorBean();
        error.setRespStatusCode(resp.statusCode);
        error.setRespErrorMsg(resp.errorMsg);
        handler.callback.onFailure(error);
    }
}
