/*
 * Fetches pop-up ad data. getAdData builds the URL from the API host and indexPopPath, sends the
 * token through BaseModel's postWithoutLoading with AdBean.class, and hands the outcome to the
 * caller's RequestCallback. The Context given at construction is reused for each request.
 */
package com.eltedor.modules.common.model;

import android.content.Context;

import com.eltedor.modules.common.bean.AdBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

/**
 * 广告数据
 */
public class AdModel extends BaseModel {

	private Context mCtx;

	public AdModel(Context context) {
		mCtx = context;
	}

	/**
	 * Yields host + indexPopPath + "?", with the query part left empty because the token goes in
	 * the request params.
	 */
	private String getNetUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(ApiConstants.getApiHost());
		sb.append(ApiConstants.indexPopPath);
		sb.append("?");
		return sb.toString();
	}

	public void getAdData(String token, final RequestCallback callBack) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		postWithoutLoading(mCtx, getNetUrl(), params, true, new
				ModelCallback() {
					@Override
					public <T> void onModel(String status, String msg, T responseData) {
						// Status and msg are dropped, so only the response data reaches the
						// caller.
						callBack.onSuccess(responseData);
					}

					@Override
					public void onFailure(BaseBean result) {
						// The failure BaseBean is forwarded unchanged, so the caller sees the same
						// result object.
						callBack.onFail(result);
					}
				}, AdBean.class);
	}
}
