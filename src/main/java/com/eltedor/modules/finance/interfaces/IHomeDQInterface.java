/*
 * Success and failure callbacks for home data, with the payload type left generic.
 */
package com.eltedor.modules.finance.interfaces;

public interface IHomeDQInterface {
	public <T> void getHomeDataSuccess(T obj);
	
	public <T> void getHomeDataFail(T obj);
}
