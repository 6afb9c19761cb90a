package com.eltedor.util;

import com.torsanor.bean.ErrorBean;
import com.torsanor.net.ResultListener;
import com.torsanor.utils.Logger;

final class RedDotCancelCallback implements ResultListener {
    /**
     * Success needs no handling. Only failures are logged.
     */
    @Override
    public <T> void onSuccess(T response) {

    }

    @Override
    public <T> void onFail(T response) {
        if (response instanceof ErrorBean) {
            ErrorBean error = (ErrorBean) response;
            Logger.log("dev", "RedHotUtil--" + error.getRespErrorMsg());
        }
    }
}
