/*
 * Success and failure callbacks for a list view's data request, with generic payloads.
 */
package com.eltedor.modules.finance.interfaces;

public interface IDingqiListViewInterface {
	
	/*success*/
	public <T> void getDataSuccess(T obj);
	
	/*fail*/
	public <T> void getDataFail(T err);
}
