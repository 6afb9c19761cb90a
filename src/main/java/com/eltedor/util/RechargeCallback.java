/*
 * Routes the recharge response: the model is cast to RechargeBean and passed to startPay with the
 * stored context, and a failure goes to the stored listener with a null second argument.
 */
package com.eltedor.util;

import com.eltedor.modules.account.bean.RechargeBean;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;

final class RechargeCallback extends ModelCallback {
    RechargeCallback() {
    }

    @Override
    public <T> void onModel(String status, String msg, T model) {
        RechargeService.startPay(RechargeService.appContext, (RechargeBean) model);
    }

    @Override
    public void onFailure(BaseBean resp) {
        if (RechargeService.listener != null) {
            RechargeService.listener.rechargeFail(resp, null);
        }
    }
}
