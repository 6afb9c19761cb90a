/*
 * Requests the user's risk assessment result from the API host, with the token from the
 * application singleton. It forwards the parsed EvaluteResultBean or the BaseBean error to the
 * caller.
 */
package com.eltedor.modules.finance.model;

import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.EvaluteResultBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class EvaluteResultModel extends BaseModel {

	/**
	 * @Description: 获取风险评估结果
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getData(final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getApiHost());
		urls.append(ApiConstants.evaluateRiskPath)
				.append("?");
		String url = urls.toString();
		
		RequestParams params = new RequestParams();
		params.add("token", ElteDorApplication.getInstance().getToken());
		// Uses the same overload with a trailing flag as CurrentDetailsModel. Data is forwarded
		// without a status check.
		postWithLoading(mContext, url, params, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean err) {
				callBack.onFail(err);
			}
		}, EvaluteResultBean.class, true);
	}
}
