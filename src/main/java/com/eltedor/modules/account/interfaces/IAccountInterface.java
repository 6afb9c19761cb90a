package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.AccountInfoBean;
import com.torsanor.model.BaseModel;

public interface IAccountInterface {

	public void getDataSuccess(AccountInfoBean vo);
	public void getDataFail(BaseModel vo);
}
