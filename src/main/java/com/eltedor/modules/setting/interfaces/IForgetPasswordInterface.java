/*
 * Callback pair for a forgot-password request: success gets the ForgetPasswordBean, failure a
 * BaseBean error.
 */
package com.eltedor.modules.setting.interfaces;

import com.eltedor.modules.setting.bean.ForgetPasswordBean;
import com.torsanor.bean.BaseBean;

public interface IForgetPasswordInterface {
  void success(ForgetPasswordBean bean);

  void fail(BaseBean error);

}
