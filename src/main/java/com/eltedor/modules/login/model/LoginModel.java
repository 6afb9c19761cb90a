/*
 * Sends the phone and password as a POST to the login endpoint and relays the outcome to a
 * RequestCallback, which is LoginPresenter in this module.
 */
package com.eltedor.modules.login.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.login.bean.LoginUrlParameBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class LoginModel extends BaseModel{
	
	/**
	 * 获取接口数据
	 */
	public void getData(Context context, final RequestCallback callBack, LoginUrlParameBean loginUrlParameBean){
		String urlApi = ApiConstants.getApiHost() + ApiConstants.userLoginPath + "?" ;
		RequestParams requestParams = new RequestParams();
	    requestParams.put("phone", loginUrlParameBean.getPhone());
	    requestParams.put("password", loginUrlParameBean.getPassword());
		// LoginBean.class is handed to postWithLoading as the result type, and
		// LoginPresenter.onSuccess casts dataModel to LoginBean, so the two must match; status and
		// msg are dropped here.
		postWithLoading(context, urlApi, requestParams, true, new ModelCallback() {
					
					@Override
					public <T> void onModel(String status, String msg, T dataModel) {
						callBack.onSuccess(dataModel);
					}
					
					@Override
					public void onFailure(BaseBean error) {
						callBack.onFail(error);
					}
				}, LoginBean.class, true);
	}
	
}
