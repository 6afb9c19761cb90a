/*
 * Callback for the silent red dot load. A GetListRedHotBean response is stored through
 * RedDotUtil.applyRedDot and one flag is logged. Then the broadcast named by
 * ApiConstants.broadcastCancelJiaxiquan is sent from the activity. A BaseBean failure only logs
 * its message.
 */
package com.eltedor.util;

import android.app.Activity;
import android.content.Intent;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.GetListRedHotBean;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

class RedDotBroadcastCallback implements RequestCallback {
    final RedDotUtil redDot;
    final Activity activity;
    RedDotBroadcastCallback(RedDotUtil redDot, Activity activity) {
        this.redDot = redDot;
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(T response) {

        // Responses of any other type are ignored, and no broadcast is sent.
        if (response instanceof GetListRedHotBean) {
            GetListRedHotBean redHot = (GetListRedHotBean) response;
            redDot.applyRedDot(redHot);
            Logger.log("dev", "IsBadgeMy"+ ElteDorApplication.getInstance().getAccountTypeA());
            Intent broadcast = new Intent(ApiConstants.broadcastCancelJiaxiquan);
            activity.sendBroadcast(broadcast);
        }

    }

    @Override
    public <T> void onFail(T response) {
        if (response instanceof BaseBean) {
            BaseBean error = (BaseBean) response;
            Logger.log("dev", "RedHotUtil--" + error.getRespErrorMsg());
        }
    }
}
