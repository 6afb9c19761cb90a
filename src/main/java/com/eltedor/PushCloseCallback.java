/*
 * Passed to pushAgent.disable when the notification switch is off. It logs a successful disable
 * under the application's log tag and ignores failures.
 */
package com.eltedor;

import com.torsanor.utils.Logger;
import com.umeng.message.IUmengCallback;

class PushCloseCallback implements IUmengCallback {
    final ElteDorApplication application;

    PushCloseCallback(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess() {
        Logger.log(application.logTag, "推送关闭");
    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
