/*
 * Handles network tips for one context and model callback. A dialog tip shows a confirm dialog
 * whose relogin button runs ReloginClickListener. A toast tip shows the error message, reports it
 * to the callback as a BaseBean failure and then closes RechargeService's progress dialog.
 */
package com.eltedor.util;

import android.content.Context;

import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.NetTipsBean;
import com.torsanor.net.NetTipsListener;

final class NetTipsHandler implements NetTipsListener {

    final Context context;
    final ModelCallback callback;
    NetTipsHandler(Context context, ModelCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public <T> void onNetTipsDialog(NetTipsBean resp) {
        UcfDialogHelper.showConfirmDialog(context, "", resp.tipsContent, "", "重新登录", null, new ReloginClickListener(this,resp), false, new CancelClickListener(this));
    }

    @Override
    public <T> void onNetTipsToast(NetTipsBean resp) {
        // Copies the tip's status code and message into a BaseBean so callback.onFailure receives
        // them.
        BaseBean error = new BaseBean();
        error.setRespStatusCode(resp.statusCode);
        error.setRespErrorMsg(resp.errorMsg);
        StringUtils.showToast(context, resp.errorMsg);
        callback.onFailure(error);
        closeDialog();
    }

    @Override
    public void closeDialog() {
        RechargeService.dismissProgressDialog();
    }
}
