/*
 * Callback for the cancel red dot request; a failure carrying a BaseBean only logs its error
 * message.
 */
package com.eltedor.util;

import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

final class RedDotCancelCallback implements RequestCallback {
    @Override
    public <T> void onSuccess(T response) {

    }

    @Override
    public <T> void onFail(T response) {
        if (response instanceof BaseBean) {
            BaseBean error = (BaseBean) response;
            Logger.log("dev", "RedHotUtil--" + error.getRespErrorMsg());
        }
    }
}
