/*
 * Holds a phone number and a password as public fields with plain getters and setters; no value is
 * checked.
 */
package com.eltedor.modules.login.bean;

public class LoginUrlParameBean {

	public String phone;

	public String password;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
