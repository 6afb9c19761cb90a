/*
 * Callback for removing a UTrack alias: it keeps the RemoveAliasTask it was built with and does
 * nothing with the result it receives.
 */
package com.eltedor;

import com.umeng.message.UTrack;

class RemoveAliasCallback implements UTrack.ICallBack {

    final ElteDorApplication.RemoveAliasTask removeAliasTask;

    RemoveAliasCallback(ElteDorApplication.RemoveAliasTask removeAliasTask) {
        this.removeAliasTask = removeAliasTask;
    }

    @Override
    public void onMessage(boolean isSuccess, String message){
    }
}
