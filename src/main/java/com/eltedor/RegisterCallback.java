/*
 * Receives the result of pushAgent.register from initPush and only logs it under the application's
 * log tag. On success it logs the device token, on failure both error strings; the token is not
 * stored here.
 */
package com.eltedor;

import com.torsanor.utils.Logger;
import com.umeng.message.IUmengRegisterCallback;

/**
 * 注册Push服务的回调函数
 */
class RegisterCallback implements IUmengRegisterCallback {
    final ElteDorApplication application;

    RegisterCallback(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
        Logger.log(application.logTag, "register_onSuccess: devices_token"+"    "+deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        Logger.log(application.logTag,"register_onFailure"+s+"   "+s1);
    }
}
