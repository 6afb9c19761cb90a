/*
 * Carries token, realname and idno as public fields, so they can be set directly or through the
 * setters; none is validated.
 */
package com.eltedor.modules.setting.bean;

public class IdentityUrlParameBean {

	public String token;

	public String realname;

	public String idno;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

}
