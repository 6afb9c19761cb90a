/*
 * Callback pair for an identity check: success gets the IdentityBean, failure a BaseBean error.
 */
package com.eltedor.modules.setting.interfaces;

import com.eltedor.modules.setting.bean.IdentityBean;
import com.torsanor.bean.BaseBean;

public interface IIdentityInterface {
    void identitySuccess(IdentityBean identityBean);

    void identityFail(BaseBean error);
}
