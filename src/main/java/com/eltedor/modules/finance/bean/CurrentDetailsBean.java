/*
 * Serializable holder of an integrate_huoqi_money string with user, account and statistics beans;
 * the fixed serialVersionUID keeps stored forms readable while the fields stay unchanged.
 */
package com.eltedor.modules.finance.bean;

import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.account.bean.UserStatisticsBean;

import java.io.Serializable;

public class CurrentDetailsBean implements Serializable{
	private static final long serialVersionUID = 4778927128012382665L;
	public String integrate_huoqi_money;
	public UserBean tender_money;
	public AccountBean account;
	public UserStatisticsBean user_statistics; 
}
