/*
 * Sends the invite-code request for a phone number and relays the outcome to a RequestCallback,
 * asking for the response to be parsed as InviteCodeBean.
 */
package com.eltedor.modules.invite.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.invite.bean.InviteCodeBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

public class InviteCodeModel extends BaseModel {
	public void getData(final Context context, final RequestCallback callBack, String mobile) {
		Logger.logDebug("获取邀请码");
		StringBuilder builder = new StringBuilder();
		builder.append(ApiConstants.getApiHost());
		builder.append(ApiConstants.registerInviteCodePath);
		builder.append("?");
		String url = builder.toString();
		RequestParams rp = new RequestParams();
		rp.put("phone",mobile);
		this.postWithoutLoading(context, url, rp, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				// Status and message are not checked here: any data that reaches onModel is passed
				// on as a success, and the caller casts it.
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean error) {
				callBack.onFail(error);
			}
		},InviteCodeBean.class);
	}
}
