/*
 * Holds the wallet login response: merchant id, sign, token and user, Serializable with a fixed
 * serialVersionUID.
 */
package com.eltedor.modules.wallet.bean;

import com.eltedor.modules.account.bean.UserBean;

import java.io.Serializable;

/**
 * 钱包登录接口返回实体类
 */
public class WalletLoginBean implements Serializable{

	private static final long serialVersionUID = 4778927128017982665L;

	public String merchantId;

	public String sign;

	public String token;

	public UserBean user;

}
