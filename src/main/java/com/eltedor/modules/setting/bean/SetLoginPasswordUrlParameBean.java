/*
 * Carries sms_sessionid, password, phone and type as public fields with plain accessors and no
 * checks.
 */
package com.eltedor.modules.setting.bean;

public class SetLoginPasswordUrlParameBean {

	public String sms_sessionid;

	public String password;

	public String phone;

	/**
	 * An int, so it reads 0 until set; what each value means is decided by the code that reads it.
	 */
	public int type;

	public String getSms_sessionid() {
		return sms_sessionid;
	}

	public void setSms_sessionid(String sms_sessionid) {
		this.sms_sessionid = sms_sessionid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
