/*
 * Callback pair for a repayment URL request. Both methods are generic, so the caller picks the
 * model type.
 */
package com.eltedor.modules.account.interfaces;

public interface GetRepaymentUrlInterface {
	
	public <T> void getRepaymentUrlFail(T model);
	
	public <T> void getRepaymentUrlSuccess(T model);
}
