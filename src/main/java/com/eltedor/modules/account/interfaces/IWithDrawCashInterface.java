/*
 * View callback for a withdrawal request: WithDrawCashBean data on success, the base response on
 * failure.
 */
package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.torsanor.bean.BaseBean;

public interface IWithDrawCashInterface {

	public void withDrawCashSuccess(WithDrawCashBean data);
	
	public void withDrawCashFail(BaseBean vo);
}
