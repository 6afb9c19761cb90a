/*
 * Requests home index data from the API host with the user's token, using the non-loading post
 * variant. It forwards HomeIndexBean data or the error to the caller's RequestCallback.
 */
package com.eltedor.modules.finance.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.HomeIndexBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class HomeDQModel extends BaseModel {
	public void getData(final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getApiHost());
		urls.append(ApiConstants.indexIndexPath)
				.append("?");
		
		RequestParams params = new RequestParams();
		// Casts mContext to Activity, so a non-Activity context throws ClassCastException.
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());	
		
		postWithoutLoading(mContext, urls.toString(), params, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				// Data is passed on without checking status.
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean err) {
				callBack.onFail(err);
			}
		}, HomeIndexBean.class);
	}
}
