/*
 * Callback pair for setting a login password: success gets a LoginBean from the login module,
 * failure a BaseBean error.
 */
package com.eltedor.modules.setting.interfaces;

import com.eltedor.modules.login.bean.LoginBean;
import com.torsanor.bean.BaseBean;

public interface ISetLoginPasswordInterface {
  void setLoginPasswordSuccess(LoginBean loginBean);

  void setLoginPasswordFail(BaseBean error);
}
