/*
 * View callback for a recharge request: RechargeBean data on success, the base response on
 * failure.
 */
package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.RechargeBean;
import com.torsanor.bean.BaseBean;

/**
 * 充值
 */
public interface IRechargeInterface {

	public void rechargeSuccess(RechargeBean data);
	public void rechargeFail(BaseBean vo);
}
