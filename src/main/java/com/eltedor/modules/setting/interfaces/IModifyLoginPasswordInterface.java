/*
 * Callback pair for a login-password change: success gets the ModifyLoginPasswordBean reply,
 * failure the BaseBean error.
 */
package com.eltedor.modules.setting.interfaces;

import com.eltedor.modules.setting.bean.ModifyLoginPasswordBean;
import com.torsanor.bean.BaseBean;

public interface IModifyLoginPasswordInterface {
    void setModifyPasswordSuccess(ModifyLoginPasswordBean modifyPasswordBean);

    void setModifyPasswordFail(BaseBean error);
}
