/*
 * Sends a token and a password to the auth-password endpoint and passes the reply, or the error,
 * to a RequestCallback. The class holds no state, and each call builds its own URL and params.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class VerfiyLoginPwdModel extends BaseModel {
    /**
     * Checks the login password for the token's user. The reply is parsed as a bare BaseBean
     * and passed on without checking status.
     */
    public void getData(Context context, String token, String password, final RequestCallback callBack) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(ApiConstants.getApiHost());
        parameter.append(ApiConstants.userAuthPwdPath);
        parameter.append("?");
        String url = parameter.toString();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("password", password);
        postWithLoading(context, url, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String msg, T t) {
                // Because BaseBean.class is the requested type, callers should treat t as a
                // BaseBean and no richer bean.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, BaseBean.class,true);
    }
}
