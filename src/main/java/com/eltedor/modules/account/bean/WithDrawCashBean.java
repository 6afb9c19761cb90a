/*
 * Serializable withdrawal data with cash_money and the fee and general tip texts, passed to
 * IWithDrawCashInterface.withDrawCashSuccess.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class WithDrawCashBean implements Serializable{

	private static final long serialVersionUID = 4768007128017982665L;
	
	public String cash_money;
	
	public String cash_fee_tip;
	
	public String cash_tip;
	
}
