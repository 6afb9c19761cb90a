/*
 * Token and amount parameters for a withdrawal URL. The fields are public, so the getters and
 * setters reach the same values as direct access.
 */
package com.eltedor.modules.account.bean;

public class WithDrawCashUrlParameBean {

	public String token;
	
	public String money;
	
	public String getToken() {
		return token;
	}
	public String getMoney() {
		return money;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
