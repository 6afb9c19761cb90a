/*
 * Plain holder of one bank's recharge limits per transaction, day and month, plus a tips string,
 * all held as strings.
 */
package com.eltedor.modules.account.bean;

public class RechargeLimitBean {
	
	public String bankCode;
	
	public String bankName;
	
	public String singleLimit;
	
	public String dayLimit;
	
	public String monthLimit;
	
	public String tips;

}
