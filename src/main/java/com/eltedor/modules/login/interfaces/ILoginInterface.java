/*
 * Callbacks LoginPresenter calls: loginFail with a non-null error, loginSuccess after
 * broadcasting.
 */
package com.eltedor.modules.login.interfaces;

import com.eltedor.modules.login.bean.LoginBean;
import com.torsanor.bean.BaseBean;

public interface ILoginInterface {

	public void loginFail(BaseBean result);
	
	public void loginSuccess(LoginBean result);
}
