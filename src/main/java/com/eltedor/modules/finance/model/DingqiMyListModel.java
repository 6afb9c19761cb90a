/*
 * Fetches the user's investment summary, a filtered investment list and its history from the
 * dqcenter host, taking the token from the calling Activity's application each time. The summary
 * and list are parsed as DingqiMyListBean and the history as DingqiHistoryBean. Each result or
 * BaseBean error goes to the caller's RequestCallback.
 */
package com.eltedor.modules.finance.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class DingqiMyListModel extends BaseModel {

	/**
	 * @Description: 获取投资数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getData(final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		// Always uses getDqcenterHost. GoldExchangeMyListModel hits the same path on the Jhy host.
		urls.append(ApiConstants.getDqcenterHost());
		urls.append(ApiConstants.investInfoPath)
				.append("?");
		RequestParams params = new RequestParams();
		// mContext must be an Activity whose application is an ElteDorApplication; otherwise the
		// cast throws ClassCastException.
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// Only a non-empty status forwards the bean; with an empty status the
						// callback never fires.
						if (!StringUtils.isEmpty(status)) {
							// The cast holds because the response is parsed as DingqiMyListBean,
							// as named in the final argument below.
							DingqiMyListBean bean = (DingqiMyListBean) data;
							callBack.onSuccess(bean);
						}
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiMyListBean.class);
	}
	
	/**
	 * @Description: 获取投资列表数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getMyListData(int type, String endId, final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getDqcenterHost());
		urls.append(ApiConstants.investBorrowListPath)
				.append("?");
		RequestParams params = new RequestParams();
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		// type is sent as an int, unlike the string values elsewhere. end_id is passed as given,
		// and neither value is validated.
		params.put("type", type);
		params.put("end_id", endId);
		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// Unlike getData, there is no status check: data is forwarded whatever the
						// status.
						callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiMyListBean.class);
	}
	
	/**
	 * @Description: 获取投资列表历史数据
	 * @param mContext 上下文对象
	 * @param callBack 返回数据
	 */
	public void getMyHistoryListData(String endId, final Context mContext, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		urls.append(ApiConstants.getDqcenterHost());
		urls.append(ApiConstants.investHistoryListPath)
				.append("?");
		RequestParams params = new RequestParams();
		params.put("token", ((ElteDorApplication) ((Activity) mContext).getApplication()).getToken());
		params.put("end_id", endId);
		// History results are parsed as DingqiHistoryBean, the type that getDataHistorySuccess
		// takes.
		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {

					@Override
					public <T> void onModel(String status, String msg, T data) {
						// Forwards without a status check, the same as getMyListData.
						callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiHistoryBean.class);
	}
}
