/*
 * Posts a token, real name and ID number, all taken from an IdentityUrlParameBean, to the
 * user-auth endpoint. The reply, parsed as IdentityBean, goes to the RequestCallback.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.setting.bean.IdentityBean;
import com.eltedor.modules.setting.bean.IdentityUrlParameBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

public class IdentityModel extends BaseModel {

    public void getData(Context context, final RequestCallback callBack, IdentityUrlParameBean bean) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(ApiConstants.getApiHost());
        parameter.append(ApiConstants.userAuthPath);
        parameter.append("?");
        String url = parameter.toString();
        RequestParams params = new RequestParams();
        params.put("token", bean.getToken());
        params.put("realname", bean.getRealname());
        // The ID number is upper-cased before sending, so "12345x" goes out as "12345X". If
        // getIdno returns null, this line throws NullPointerException.
        params.put("idno", bean.getIdno().toUpperCase());
        // the ID number itself is not written to the log
        Logger.log("dev", "idno");
        postWithLoading(context, url, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String identityMessage, T t) {
                // Every reply that reaches onModel goes to onSuccess whatever its status; only
                // onFailure leads to onFail.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, IdentityBean.class);
    }
}
