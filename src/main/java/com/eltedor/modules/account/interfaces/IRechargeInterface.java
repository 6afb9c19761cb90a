package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.RechargeBean;
import com.torsanor.model.BaseModel;

/**
 * 充值
 */
public interface IRechargeInterface {

	public void rechargeSuccess(RechargeBean data);
	public void rechargeFail(BaseModel vo);
}
