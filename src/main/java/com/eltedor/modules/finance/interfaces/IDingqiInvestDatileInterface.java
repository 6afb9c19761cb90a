/*
 * Success and failure callbacks for a detail request; both payloads arrive as an untyped generic.
 */
package com.eltedor.modules.finance.interfaces;

public interface IDingqiInvestDatileInterface {
	/*success*/
	public <T> void getDetailDataSuccess(T obj);
	
	/*fail*/
	public <T> void getDetailDataFail(T obj);
}
