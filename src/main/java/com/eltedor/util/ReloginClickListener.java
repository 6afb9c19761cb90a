package com.eltedor.util;

import android.view.View;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.views.LoginActivity;
import com.torsanor.bean.ErrorBean;
import com.torsanor.net.NetTips;

class ReloginClickListener implements View.OnClickListener {
    final NetTipsHandler handler;
    final NetTips resp ;
    ReloginClickListener(NetTipsHandler handler,NetTips resp){
        this.handler = handler;
        this.resp = resp;
    }

    @Override
    public void onClick(View v) {
        ((ElteDorApplication)ElteDorApplication.getAppContext()).logout();
        LoginActivity.LaunchSelf( handler.context);
        ErrorBean error = new ErrorBean();
        error.setRespStatusCode(resp.statusCode);
        error.setRespErrorMsg(resp.errorMsg);
        handler.callback.onFailure(error);
    }
}
