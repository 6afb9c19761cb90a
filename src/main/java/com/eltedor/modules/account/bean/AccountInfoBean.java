package com.eltedor.modules.account.bean;

import com.torsanor.model.BaseModel;

public class AccountInfoBean extends BaseModel{
	
	public TipsBean tips;
	
	public UserBean user;

	public AccountBean account;

	public UserEvaluate user_evaluate;

	public AccountInfoItemize itemize;

}
