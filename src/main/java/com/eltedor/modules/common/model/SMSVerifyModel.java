package com.eltedor.modules.common.model;

import android.content.Context;

import com.eltedor.modules.login.bean.RegisterBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

/** 
* @ClassName: SMSVerifyModel 
* @Description: 短信验证码验证Model
*/
public class SMSVerifyModel extends BaseModel {
    
    
    /** 
    * @Title: getData 
    * @Description: 验证短信验证码
    * @param context
    * @param sessionid
    * @param vcode
    * @param type 1：注册  2：修改密码
    * @param callback    
    */
    public void getData(Context context, String sessionid,String vcode,
            int type, final RequestCallback callback) {
        
        // Only type 1 (register) and type 2 (change password) append a host and path; for any
        // other value the builder stays empty.
        StringBuilder builder = new StringBuilder();
        if(type==1){
            builder.append(ApiConstants.getApiHost())
            .append(ApiConstants.registerCheckVcodePath).append("?");
        }else if(type==2){
            builder.append(ApiConstants.getApiHost())
            .append(ApiConstants.passwordCheckVcodePath).append("?");
        }
       
        
        RequestParams params = new RequestParams();
        // Both values go in the POST body. The URL ends with "?" but carries no query parameters.
        params.put("sms_sessionid", sessionid);
        params.put("phone_vcode", vcode);

        // onModel forwards the parsed result unchanged to the caller's callback, and onFailure
        // forwards the BaseBean.
        postWithLoading(context, builder.toString(), params, true, new ModelCallback() {

            @Override
            public <T> void onModel(String status, String msg, T results) {
                callback.onSuccess(results);
            }

            @Override
            public void onFailure(BaseBean error) {
                callback.onFail(error);
            }
        }, RegisterBean.class);

    }

}
