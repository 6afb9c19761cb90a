/*
 * RegistePresenter passes the register result or error here without null checks.
 */
package com.eltedor.modules.login.interfaces;

import com.eltedor.modules.login.bean.RegisterBean;
import com.torsanor.bean.BaseBean;

public interface IRegisterInterface {
    public void showFailed(BaseBean result);
    public void showData(RegisterBean result);
    
}
