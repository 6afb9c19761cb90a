/*
 * View callbacks for the invite-code request: one receives the parsed result, the other receives
 * the error.
 */
package com.eltedor.modules.invite.interfaces;

import com.eltedor.modules.invite.bean.InviteCodeBean;
import com.torsanor.bean.BaseBean;

//邀请码
public interface IInviteCodeInterface {
	public void InviteCodeSuccess(InviteCodeBean data);

	public void InviteCodeFail(BaseBean data);
}
