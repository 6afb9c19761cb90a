/*
 * Serializable user profile with phone, realname, idno, image_url and user_id, plus the bound bank
 * card as a nested BankListBean.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class UserBean implements Serializable{

	private static final long serialVersionUID = 4768927128017982665L;

	public BankListBean bank;

	public String phone;

	public String realname;

	public String idno;

	public String image_url; // 用户用户头像URL
	public String user_id;

}
