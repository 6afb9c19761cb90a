package com.eltedor.util;

import com.eltedor.modules.account.bean.RechargeBean;
import com.torsanor.bean.BaseResponse;
import com.torsanor.net.ResultCallback;

/**
 * onModel starts payment with the context stored by the most recent recharge call.
 */
final class RechargeCallback extends ResultCallback {
    RechargeCallback() {
    }

    @Override
    public <T> void onModel(String url, String tag, T model) {
        RechargeService.startPay(RechargeService.appContext, (RechargeBean) model);
    }

    @Override
    public void onFailure(BaseResponse resp) {
        // Without a listener, the failure is dropped.
        if (RechargeService.listener != null) {
            RechargeService.listener.rechargeFail(resp, null);
        }
    }
}
