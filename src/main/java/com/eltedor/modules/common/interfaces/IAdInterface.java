/*
 * Callback pair that reports ad data as a failure or a success, each with a generic payload.
 */
package com.eltedor.modules.common.interfaces;

/**
 * 广告返回
 */
public interface IAdInterface {
	public <T> void getAdDataFail(T json);

	public <T> void getAdDataSuccess(T json);
}
