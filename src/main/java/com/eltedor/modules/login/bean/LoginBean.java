/*
 * Serializable result of a login request, carrying account, user, token and tips; LoginPresenter
 * sends it inside a broadcast Intent extra.
 */
package com.eltedor.modules.login.bean;

import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.TipsBean;
import com.eltedor.modules.account.bean.UserBean;

import java.io.Serializable;

public class LoginBean implements Serializable {

	private static final long serialVersionUID = 4778927128017982665L;
	
	public AccountBean account;
	public UserBean user;
	public String token;
	public TipsBean tips;
	
}
