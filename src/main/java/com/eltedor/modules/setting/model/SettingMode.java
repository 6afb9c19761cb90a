/*
 * Fetches account info for a token and stores the parsed user and account on the
 * ElteDorApplication. Only after that does it hand the bean to the RequestCallback, so the
 * application holds the new values by the time the caller is notified.
 */
package com.eltedor.modules.setting.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class SettingMode extends BaseModel {
    /**
     * context is final because the anonymous callback reads it later to reach the application.
     */
    public void getNetData(final Context context, String token, final RequestCallback callBack) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(ApiConstants.getApiHost());
        parameter.append(ApiConstants.accountInfoPath);
        parameter.append("?");
        String url = parameter.toString();
        RequestParams params = new RequestParams();
        params.put("token", token);
        postWithLoading(context, url, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String msg, T t) {
                AccountInfoBean accountInfoBean = (AccountInfoBean) t;
                // context must be an Activity whose application is a ElteDorApplication, or
                // these casts throw.
                if (accountInfoBean != null) {
                    // A null user leaves the stored user unchanged, but setAccount is called even
                    // when account is null.
                    if (accountInfoBean.user != null) {
                        ((ElteDorApplication) ((Activity) context).getApplication()).setUser(accountInfoBean.user);
                    }
                    ((ElteDorApplication) ((Activity) context).getApplication()).setAccount(accountInfoBean.account);
                }
                // This runs after the application update, and it also runs when the parsed bean is
                // null.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, AccountInfoBean.class,true);
    }
}
