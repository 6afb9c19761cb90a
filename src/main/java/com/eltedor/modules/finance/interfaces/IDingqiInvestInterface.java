/*
 * Callbacks for the invest screen: loading its data, submitting an investment, and prompting
 * identity or charge dialogs. Payloads are generic, so implementers cast them.
 */
package com.eltedor.modules.finance.interfaces;

public interface IDingqiInvestInterface {
	/*success*/
	public <T> void getDingqiDataSuccess(T obj);
	
	/*fail*/
	public <T> void getDingqiDataFail(T obj);

	public void showIdentityDialog();
	
	public void showChargeDialog();
	
	/*success*/
	public <T> void dingqiInvestSuccess(T obj);
	
	/*fail*/
	public <T> void dingqiInvestFail(T obj);
}
