/*
 * Posts a phone number, and an invite code when one is given, to the register endpoint and
 * forwards the reply to a RequestCallback such as RegistePresenter.
 */
package com.eltedor.modules.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.login.bean.RegisterBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class RegisterModel extends BaseModel {
    
	/**
	 * 获取接口数据
	 */
	public void getData(Context context ,String phone, String invite_code, final RequestCallback callBack){
		String urlApi = ApiConstants.getApiHost() + ApiConstants.registerPostPath + "?" ;
		RequestParams requestParams = new RequestParams();
		requestParams.put("phone", phone);
		// TextUtils.isEmpty is true for both null and "", so either one leaves the field out,
		// while a code such as "AB12" is sent.
		if(!TextUtils.isEmpty(invite_code)){
			requestParams.put("invite_code", invite_code);
		}
		// Status and msg are dropped, so only the data model or the error object reaches the
		// callback; RegisterBean.class must match the cast in RegistePresenter.onSuccess.
		postWithLoading(context, urlApi, requestParams, true, new ModelCallback() {
					
					@Override
					public <T> void onModel(String status, String msg, T dataModel) {
						callBack.onSuccess(dataModel);
					}
					
					@Override
					public void onFailure(BaseBean error) {
						callBack.onFail(error);
					}
				}, RegisterBean.class, true);
	}

}
