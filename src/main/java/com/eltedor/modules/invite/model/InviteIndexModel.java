/*
 * Posts the user's token to the invite home endpoint and relays the result, parsed as
 * InviteIndexBean, to a RequestCallback.
 */
package com.eltedor.modules.invite.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

public class InviteIndexModel extends BaseModel {
	public void getData(final Context context, final RequestCallback callBack, String token) {
		StringBuilder builder = new StringBuilder();
		builder.append(ApiConstants.getApiHost());
		builder.append(ApiConstants.inviteIndexPath);
		// The URL string ends in "?"; the token is added through RequestParams rather than being
		// appended to that string.
		builder.append("?");
		String url = builder.toString();
		RequestParams rp = new RequestParams();
		rp.put("token",token);
		this.postWithoutLoading(context, url, rp, true, new ModelCallback() {
			@Override
			public <T> void onModel(String status, String msg, T data) {
				// Success is forwarded without looking at status or message.
				callBack.onSuccess(data);
			}

			@Override
			public void onFailure(BaseBean error) {
				callBack.onFail(error);
			}
		},InviteIndexBean.class);
	}
}
