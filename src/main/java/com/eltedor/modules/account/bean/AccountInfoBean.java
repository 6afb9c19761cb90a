/*
 * Response bean that groups tips, user profile, account money summary, user evaluation and itemize
 * data into one BaseBean.
 */
package com.eltedor.modules.account.bean;

import com.torsanor.bean.BaseBean;

public class AccountInfoBean extends BaseBean{
	
	public TipsBean tips;
	
	public UserBean user;

	public AccountBean account;

	public UserEvaluate user_evaluate;

	public AccountInfoItemize itemize;

}
