/*
 * Posts a phone number to the password-find endpoint and relays the reply, parsed as
 * ForgetPasswordBean, to the caller's RequestCallback. onFailure errors go straight to onFail.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.setting.bean.ForgetPasswordBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class ForgetLoginPasswordModel extends BaseModel {
    public void getData(Context context, final RequestCallback callBack, String phone) {

        StringBuilder url = new StringBuilder();
        url.append(ApiConstants.getApiHost());
        url.append(ApiConstants.passwordFindPath);
        url.append("?");

        RequestParams params = new RequestParams();


        params.put("phone", phone);


        postWithLoading(context, url.toString(), params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String msg, T data) {
                // When StringUtils.isEmpty reports the status empty, neither onSuccess nor onFail
                // fires, so the caller gets no callback for that reply.
                if (!StringUtils.isEmpty(status)) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, ForgetPasswordBean.class);
    }

}
