package com.eltedor.modules.setting.interfaces;

import com.eltedor.modules.setting.bean.ModifyLoginPasswordBean;
import com.torsanor.bean.ResponseBean;

/**
 * Reports the change-password result as a parsed bean or as the error response.
 */
public interface IModifyLoginPasswordInterface {
    void setModifyPasswordSuccess(ModifyLoginPasswordBean modifyPasswordBean);

    void setModifyPasswordFail(ResponseBean error);
}
