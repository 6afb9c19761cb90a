/*
 * Fetches the red-hot state of each section. getData posts to redDotListPath via
 * postWithoutLoading, passing GetListRedHotBean.class, and forwards either the success data or the
 * failure BaseBean to the caller's RequestCallback.
 */
package com.eltedor.modules.common.model;

import android.content.Context;

import com.eltedor.modules.common.bean.GetListRedHotBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class GetListRedHotModel extends BaseModel {

	public void getData(Context context, String token, final RequestCallback callBack) {
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConstants.getApiHost());
		sb.append(ApiConstants.redDotListPath);
		sb.append("?");
		String url = sb.toString();
		RequestParams params = new RequestParams();
		// The token is added only when StringUtils.isEmpty reports it non-empty, and the request
		// is sent either way, with or without the token.
		if (!StringUtils.isEmpty(token)) {
			params.add("token", token);
		}
		postWithoutLoading(context, url, params, true, new
				ModelCallback() {
					@Override
					public <T> void onModel(String status, String msg, T responseData) {
						// Status and msg are dropped, so the caller receives only the response
						// data.
						callBack.onSuccess(responseData);
					}

					@Override
					public void onFailure(BaseBean result) {
						callBack.onFail(result);
					}
				}, GetListRedHotBean.class);
	}

}
