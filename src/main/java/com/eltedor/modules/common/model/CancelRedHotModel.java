/*
 * Cancels one red-hot column. getData posts the column and token to redDotCancelPath via
 * postWithoutLoading, passing BaseBean.class, and forwards the outcome to the caller's
 * RequestCallback.
 */
package com.eltedor.modules.common.model;

import android.content.Context;

import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.eltedor.util.ApiConstants;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class CancelRedHotModel extends BaseModel {

	public void getData(Context context, String token, final RequestCallback callBack, String column) {
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConstants.getApiHost());
		sb.append(ApiConstants.redDotCancelPath);
		sb.append("?");
		String url = sb.toString();
		RequestParams params = new RequestParams();
		params.add("column", column);
		params.add("token", token);
		postWithoutLoading(context, url, params, true, new
				ModelCallback() {
					@Override
					public <T> void onModel(String status, String msg, T responseData) {
						// Only the response data is passed on, and status and msg are not used.
						callBack.onSuccess(responseData);
					}

					@Override
					public void onFailure(BaseBean result) {
						// The failure BaseBean goes to onFail unchanged.
						callBack.onFail(result);
					}
				}, BaseBean.class);
	}
}
