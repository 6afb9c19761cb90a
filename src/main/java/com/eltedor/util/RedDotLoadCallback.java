/*
 * Callback for loadRedDot. A GetListRedHotBean response is stored through applyRedDot before
 * getRedHotSuccess is called, so the listener sees flags already saved in the application. A
 * failure is only logged, and the listener is not told.
 */
package com.eltedor.util;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.GetListRedHotBean;
import com.eltedor.modules.common.interfaces.IRedDotInerface;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

class RedDotLoadCallback  implements RequestCallback {
    final RedDotUtil redDot;
    final IRedDotInerface listener;
    RedDotLoadCallback(RedDotUtil redDot, IRedDotInerface listener) {
        this.redDot = redDot;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof GetListRedHotBean) {
            GetListRedHotBean redHot = (GetListRedHotBean) response;
            redDot.applyRedDot(redHot);
            Logger.log("dev", "IsBadgeMy"+ ElteDorApplication.getInstance().getAccountTypeA());
            // The listener must be non-null here, as it is called without a check.
            listener.getRedHotSuccess();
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
