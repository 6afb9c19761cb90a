/*
 * Fetches one borrow item's detail from one of two host variants, chosen by the type given at
 * construction. It sends borrow_id, token and a json data_type, then hands the InvestDetailBean
 * result or the error to the caller's RequestCallback.
 */
package com.eltedor.modules.finance.model;

import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.InvestDetailBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class DingqiDetailModel extends BaseModel{
	String type;
	
	/**
	 * type is fixed for the model's lifetime and steers the host choice of every request.
	 */
	public DingqiDetailModel(String type){
		this.type = type;
	}

	public void getDetailData(final Context mContext, final String borrowId, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();

		// Only the exact string "jjs" selects the Jhy host; for example, "JJS" or an empty type
		// falls back to getDqcenterHost.
		if(!StringUtils.isEmpty(type) && type.equals("jjs") )
			urls.append(ApiConstants.getDqcenterJhyHost()) ;
		else
			urls.append(ApiConstants.getDqcenterHost()) ;

		urls.append(ApiConstants.borrowNativeDetailPath)
			.append("?");
		RequestParams params = new RequestParams();
		params.add("borrow_id", borrowId);
		params.add("data_type", "json");
		// The token is read from the application singleton at call time, not passed in.
		params.add("token", ElteDorApplication.getInstance().getToken());
		
		postWithLoading(mContext, urls.toString(), params, true, new ModelCallback() {

			@Override
			public <T> void onModel(String status, String msg, T data) {
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean err) {
				callBack.onFail(err);
			}
		}, InvestDetailBean.class);
	}
}
