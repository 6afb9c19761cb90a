/*
 * Receives the result of adding an alias with the push library and logs the returned message under
 * the application's log tag, whatever the success flag says.
 */
package com.eltedor;

import com.torsanor.utils.Logger;
import com.umeng.message.UTrack;

class AliasCallback implements UTrack.ICallBack {

    final ElteDorApplication.AddAliasTask aliasTask;

    AliasCallback(ElteDorApplication.AddAliasTask aliasTask) {
        this.aliasTask = aliasTask;
    }

    @Override
    public void onMessage(boolean isSuccess, String message){
        Logger.log(ElteDorApplication.getInstance().logTag,"addAlias  " + message);
    }
}
