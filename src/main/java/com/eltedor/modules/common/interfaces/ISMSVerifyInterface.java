/*
 * Reports the outcome of verifying an SMS code, and passes the BaseBean result along on failure.
 */
package com.eltedor.modules.common.interfaces;

import com.torsanor.bean.BaseBean;

public interface ISMSVerifyInterface {

	public void onSmsVerifySucess();

	public void onSmsVerifyFailed(BaseBean result);
}
