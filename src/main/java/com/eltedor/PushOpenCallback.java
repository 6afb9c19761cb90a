/*
 * Passed to pushAgent.enable when the notification switch is on. It logs a successful enable under
 * the application's log tag and ignores failures.
 */
package com.eltedor;

import com.torsanor.utils.Logger;
import com.umeng.message.IUmengCallback;

class PushOpenCallback implements IUmengCallback {
    final ElteDorApplication application;

    PushOpenCallback(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess() {
        Logger.log(application.logTag, "推送打开");
    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
