/*
 * Runs a two-step flow against the same host variant. getDingqiData loads the confirmation info
 * for a borrow item as DingqiDetailBean, and dingqiInvest submits the amount and a force flag,
 * parsed as DingqiInvestResultBean. Both methods pick the host from the type fixed at construction
 * and read the token from the application singleton. getUserBean reads the logged-in user from the
 * Activity's application.
 */
package com.eltedor.modules.finance.model;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.finance.bean.DingqiDetailBean;
import com.eltedor.modules.finance.bean.DingqiInvestResultBean;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class DingqiInvestModel extends BaseModel {

	String type;

	public DingqiInvestModel(String type) {
		this.type = type;
	}

	public void getDingqiData(final Context mContext, final String borrowId,
			final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();
		// This is the same "jjs" check as in dingqiInvest, so for a given model both steps hit the
		// same host.
		if (!StringUtils.isEmpty(type) && type.equals("jjs"))
			urls.append(ApiConstants.getDqcenterJhyHost());
		else
			urls.append(ApiConstants.getDqcenterHost());
		urls.append(ApiConstants.investSureInfoPath).append("?");
		RequestParams params = new RequestParams();
		params.add("borrow_id", borrowId);
		params.add("token", ElteDorApplication.getInstance().getToken());

		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {
					@Override
					public <T> void onModel(String status, String msg, T data) {
						// Data is forwarded without checking status, unlike the list models, which
						// require a non-empty status.
						callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiDetailBean.class);
	}

	/**
	 * isForceInvest and investMoney are sent as strings exactly as given; no validation or
	 * formatting happens here.
	 */
	public void dingqiInvest(final Context mContext, final String borrowId,
			final String isForceInvest, final String investMoney, final RequestCallback callBack) {
		// 生成url
		StringBuilder urls = new StringBuilder();

		if (!StringUtils.isEmpty(type) && type.equals("jjs"))
			urls.append(ApiConstants.getDqcenterJhyHost());
		else
			urls.append(ApiConstants.getDqcenterHost());
		urls.append(ApiConstants.investStartPath).append("?");
		RequestParams params = new RequestParams();
		params.add("token", ElteDorApplication.getInstance().getToken());
		params.add("borrow_id", borrowId);
		params.add("is_force_invest", isForceInvest);
		params.add("invest_money", investMoney);

		postWithLoading(mContext, urls.toString(), params, true,
				new ModelCallback() {
					@Override
					public <T> void onModel(String status, String msg, T data) {
						callBack.onSuccess(data);
					}

					@Override
					public void onFailure(BaseBean err) {
						callBack.onFail(err);
					}
				}, DingqiInvestResultBean.class);
	}

	/**
	 * @Description: 获取用户信息
	 * @param context 上下文对象
	 * @return 用户信息实体类
	 */
	public UserBean getUserBean(Context context) {
		// context must be an Activity whose application is an ElteDorApplication, or the casts
		// throw ClassCastException.
		ElteDorApplication app = (ElteDorApplication) ((Activity) context)
				.getApplication();
		return app.getUserBean();
	}
}
