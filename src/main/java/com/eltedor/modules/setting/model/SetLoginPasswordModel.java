/*
 * Posts an SMS session id and a new password to one of two endpoints, picked by the bean's type.
 * The reply is parsed as LoginBean, the same bean the login module uses, and goes to the
 * RequestCallback.
 */
package com.eltedor.modules.setting.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.setting.bean.SetLoginPasswordUrlParameBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class SetLoginPasswordModel extends BaseModel {
    public void getData(Context context, final RequestCallback callBack, SetLoginPasswordUrlParameBean setLoginPasswordUrlParameBean) {

        StringBuilder url = new StringBuilder();
        // Type 1 builds host + registerSetPasswordPath + "?", and type 2 builds host +
        // passwordSetPath + "?". Any other type leaves the builder empty, so url.toString() posts
        // to an empty string.
        if(setLoginPasswordUrlParameBean.getType() == 1){
            url.append(ApiConstants.getApiHost());
            url.append(ApiConstants.registerSetPasswordPath);
            url.append("?");
        }
        else if(setLoginPasswordUrlParameBean.getType() == 2){
            url.append(ApiConstants.getApiHost());
            url.append(ApiConstants.passwordSetPath);
            url.append("?");
        }


        RequestParams params = new RequestParams();
        params.put("sms_sessionid", setLoginPasswordUrlParameBean.getSms_sessionid());
        params.put("password", setLoginPasswordUrlParameBean.getPassword());

        postWithLoading(context, url.toString(), params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String msg, T data) {
                // An empty status, as judged by StringUtils.isEmpty, reaches neither onSuccess nor
                // onFail.
                if (!StringUtils.isEmpty(status)) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(BaseBean error) {
                 callBack.onFail(error);
            }
        }, LoginBean.class);
    }

}
