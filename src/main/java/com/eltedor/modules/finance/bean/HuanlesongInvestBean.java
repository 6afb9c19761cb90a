/*
 * Result of an investment with the account, invest id, amount and a list url.
 */
package com.eltedor.modules.finance.bean;

import com.eltedor.modules.account.bean.AccountBean;
import com.torsanor.bean.BaseBean;

public class HuanlesongInvestBean extends BaseBean{
	public AccountBean account;
	public String invest_id;
	public String invest_money;
	public String licaigouListUrl;
}
