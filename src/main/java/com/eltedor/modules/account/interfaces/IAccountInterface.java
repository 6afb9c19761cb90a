/*
 * View callback for loading account data: a full AccountInfoBean on success, the base response on
 * failure.
 */
package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.AccountInfoBean;
import com.torsanor.bean.BaseBean;

public interface IAccountInterface {

	public void getDataSuccess(AccountInfoBean vo);
	public void getDataFail(BaseBean vo);
}
