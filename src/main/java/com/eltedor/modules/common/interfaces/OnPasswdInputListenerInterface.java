/*
 * Single callback that fires whenever the password input text changes.
 */
package com.eltedor.modules.common.interfaces;

public interface OnPasswdInputListenerInterface {
 
	public void onTextChange();
}
