/*
 * Serializable pair of tip strings, cash_tip and dbcenter_tip, carried inside AccountInfoBean.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class TipsBean implements Serializable{

	private static final long serialVersionUID = 4768927238017982665L;
	
	public String cash_tip;
	public String dbcenter_tip;
	
}
