/*
 * Serializable bank card record with card number, full bank name and short bank name, nested
 * inside UserBean.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class BankListBean implements Serializable{

	private static final long serialVersionUID = 4768927122317982665L;
	
	public String bank_card_no;
	
	public String bank_name;
	
	public String bank_short_name;

}
