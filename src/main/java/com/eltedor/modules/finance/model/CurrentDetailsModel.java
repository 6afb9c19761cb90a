/*
 * Posts a details request to the API host with a token supplied by the caller, and relays the
 * outcome to a RequestCallback. Data parsed as CurrentDetailsBean goes to onSuccess, and BaseBean
 * errors go to onFail.
 */
package com.eltedor.modules.finance.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.CurrentDetailsBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class CurrentDetailsModel extends BaseModel {

	/**
	 * @Description: 获取现在详情数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getData(final Context mContext, final RequestCallback callBack, String token) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getApiHost());
		urls.append(ApiConstants.tenderDetailPath)
				.append("?");
		String url = urls.toString();
		RequestParams params = new RequestParams();
		// The token comes from the caller rather than from the application singleton used by the
		// other models.
		params.add("token", token);
		// Uses the postWithLoading overload that takes an extra trailing flag after the bean
		// class. Data is forwarded without checking status.
		postWithLoading(mContext, url, params, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean err) {
				callBack.onFail(err);
			}
		}, CurrentDetailsBean.class, true);
	}
}
