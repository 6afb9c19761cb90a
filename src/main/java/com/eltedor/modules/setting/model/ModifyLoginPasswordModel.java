/*
 * Posts a token with the old and new passwords to the change-password endpoint. The reply, parsed
 * as ModifyLoginPasswordBean, goes to the RequestCallback.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.setting.bean.ModifyLoginPasswordBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class ModifyLoginPasswordModel extends BaseModel {

    /**
     * All three strings may be null and are put into params as given, without any check here.
     */
    public void getData(Context context, final RequestCallback callBack, @Nullable String token, @Nullable String old_password, @Nullable String new_password) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(ApiConstants.getApiHost());
        parameter.append(ApiConstants.userChangePwdPath);
        parameter.append("?");
        String url = parameter.toString();

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("old_password", old_password);
        params.put("new_password", new_password);
        postWithLoading(context, url, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String message, T t) {
                // onSuccess is called for every reply that reaches onModel, whatever its status;
                // errors arrive only through onFailure.
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(BaseBean error) {
                callBack.onFail(error);
            }
        }, ModifyLoginPasswordBean.class);
    }


}
