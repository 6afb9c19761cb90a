/*
 * Holds the invite code returned by the invite-code request.
 */
package com.eltedor.modules.invite.bean;

import com.torsanor.bean.BaseBean;

/**
 * 获取邀请码接口
 */
public class InviteCodeBean extends BaseBean {
	public String invite_code;//邀请码
}
