package com.eltedor.modules.wallet.model;

import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.wallet.bean.WalletLoginBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

/**
 * 钱包登录
 */
public class WalletLoginModel extends BaseModel{

	public void getData(Context context, final RequestCallback callBack) {
		StringBuilder url = new StringBuilder();
		url.append(ApiConstants.getApiHost());
		url.append(ApiConstants.walletLoginPath);
		// Nothing is appended after the bare "?"; the token travels in the request params.
		url.append("?");
		// The value from getToken() is sent under the key "token".
		String accountId = ElteDorApplication.getInstance().getToken();
		RequestParams params = new RequestParams();
		params.put("token", accountId);
		// The response is parsed as WalletLoginBean; failures reach the callback as the unchanged
		// BaseBean.
		postWithLoading(context, url.toString(), params, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean error) {
				callBack.onFail(error);
			}
		}, WalletLoginBean.class, true);
	}


}
