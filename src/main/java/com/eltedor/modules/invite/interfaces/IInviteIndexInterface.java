/*
 * View callbacks for the invite home request, reporting either the parsed page data or the error.
 */
package com.eltedor.modules.invite.interfaces;

import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.torsanor.bean.BaseBean;

public interface IInviteIndexInterface {
	public void InviteIndexSuccess(InviteIndexBean data);

	public void InviteIndexFail(BaseBean data);
}
