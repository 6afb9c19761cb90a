/*
 * Loads one page of the borrow list, ten items per page, from the host picked by the constructor's
 * type. It posts with the non-loading variant and passes DingqiListBean data on only when the
 * response status is non-empty.
 */
package com.eltedor.modules.finance.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.DingqiListBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class DingqiListViewModel extends BaseModel {
	String type;

	public DingqiListViewModel(String type){
		this.type = type;
	}
	
	public void getDataMore(final Context mContext, final RequestCallback callBack, int pageNum) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		if(!StringUtils.isEmpty(type) && type.equals("jjs") )
			urls.append(ApiConstants.getDqcenterJhyHost()) ;
		else
			urls.append(ApiConstants.getDqcenterHost()) ;
		urls.append(ApiConstants.borrowListPath).append("?");
		RequestParams params = new RequestParams();
		// mContext must be an Activity whose application is an ElteDorApplication, or the casts
		// throw ClassCastException.
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		// pageNum becomes text by concatenation, so 3 becomes "3". page_size is always "10".
		params.put("page", pageNum + "");
		params.put("page_size", "10");
		postWithoutLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// With an empty status, neither onSuccess nor onFail reaches the caller.
						if (!StringUtils.isEmpty(status))
							callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiListBean.class);
	}
}
