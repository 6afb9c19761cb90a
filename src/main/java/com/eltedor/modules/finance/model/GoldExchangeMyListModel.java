/*
 * Mirrors DingqiMyListModel's summary and list requests, but always on the Jhy host. Both
 * responses are parsed as GoldExchangeMyListBean, and results or errors go to the caller's
 * RequestCallback. The token comes from the calling Activity's application.
 */
package com.eltedor.modules.finance.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.GoldExchangeMyListBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class GoldExchangeMyListModel extends BaseModel {

	/**
	 * @Description: 获取投资数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getData(final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		// Fixed to getDqcenterJhyHost, with the same investInfoPath that DingqiMyListModel uses on
		// the other host.
		urls.append(ApiConstants.getDqcenterJhyHost());
		urls.append(ApiConstants.investInfoPath)
				.append("?");
		RequestParams params = new RequestParams();
		// Requires an Activity context whose application is an ElteDorApplication, or the cast
		// throws ClassCastException.
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// An empty status drops the response: neither onSuccess nor onFail is
						// called.
						if (!StringUtils.isEmpty(status)) {
							GoldExchangeMyListBean bean = (GoldExchangeMyListBean) data;
							callBack.onSuccess(bean);
						}
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, GoldExchangeMyListBean.class);
	}
	
	/**
	 * @Description: 获取投资列表数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getMyListData(int type, String endId, final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getDqcenterJhyHost());
		urls.append(ApiConstants.investBorrowListPath)
				.append("?");
		RequestParams params = new RequestParams();
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		// type is sent as an int, and end_id is sent as given.
		params.put("type", type);
		params.put("end_id", endId);
		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// Unlike getData, there is no status check here.
						callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, GoldExchangeMyListBean.class);
	}
}
