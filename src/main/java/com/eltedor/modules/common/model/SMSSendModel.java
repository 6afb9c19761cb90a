/*
 * Requests an SMS verification code for one of two flows and reports the result through a
 * RequestCallback. It sends the request with postWithLoading rather than postWithoutLoading,
 * passing RegisterBean.class.
 */
package com.eltedor.modules.common.model;

import android.content.Context;

import com.eltedor.modules.login.bean.RegisterBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class SMSSendModel extends BaseModel {

	public void getData(Context context, String smsSession,
                        int type, final RequestCallback callBack) {

		StringBuilder sb = new StringBuilder();
		// A type of 1 selects registerSendVcodePath and a type of 2 selects passwordSendVcodePath,
		// each prefixed with the API host and followed by "?".
		if (type == 1) {
			sb.append(ApiConstants.getApiHost());
			sb.append(ApiConstants.registerSendVcodePath);
			sb.append("?");
		} else if (type == 2) {
			sb.append(ApiConstants.getApiHost());
			sb.append(ApiConstants.passwordSendVcodePath);
			sb.append("?");
		}
		RequestParams params = new RequestParams();
		// The SMS session id is the only parameter sent.
		params.add("sms_sessionid", smsSession);
		postWithLoading(context, sb.toString(), params, true, new
				ModelCallback() {
                    @Override
                    public <T> void onModel(String status, String msg, T responseData) {
                        // Only the response data is forwarded, while status and msg are ignored.
                        callBack.onSuccess(responseData);
                    }

                    @Override
                    public void onFailure(BaseBean result) {
                        callBack.onFail(result);
                    }
                }, RegisterBean.class);

	}
}
