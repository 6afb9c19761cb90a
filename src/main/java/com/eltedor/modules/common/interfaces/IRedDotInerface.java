/*
 * Callback pair that reports whether a red-hot request succeeded or failed, with no data attached.
 */
package com.eltedor.modules.common.interfaces;

public interface IRedDotInerface {
	public void getRedHotSuccess();
	public void getRedHotFail();
}
