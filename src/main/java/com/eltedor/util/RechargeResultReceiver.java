/*
 * Routes recharge result codes to RechargeService's static listener. Code 0 first refreshes
 * account info with the stored token and context, then reports success. Codes -1 to -5 report
 * failure with the code, and any other code is ignored.
 */
package com.eltedor.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class RechargeResultReceiver extends ResultReceiver{
    RechargeResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        switch (resultCode) {
            case 0:
                RechargeService.requestAccountInfo(RechargeService.userToken, RechargeService.appContext);
                // With no listener registered, the account refresh still runs but nothing is
                // reported.
                if (RechargeService.listener != null) {
                    RechargeService.listener.rechargeSuccess(null);
                }
                break;

            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
                if (RechargeService.listener != null) {
                    RechargeService.listener.rechargeFail(null, resultCode);
                }
                break;

            default:
                break;
        }
    }
}
