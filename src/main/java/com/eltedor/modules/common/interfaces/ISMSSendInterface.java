/*
 * Reports the outcome of sending an SMS, and passes the BaseBean result along on failure.
 */
package com.eltedor.modules.common.interfaces;

import com.torsanor.bean.BaseBean;

public interface ISMSSendInterface {

	public void onSmsSendSucess();

	public void onSmsSendFailed(BaseBean result);
}
