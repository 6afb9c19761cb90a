/*
 * View contract for redemption: it supplies the redeem amount as a float and shows an
 * invalid-amount state.
 */
package com.eltedor.modules.account.interfaces;

public interface IRedeemInterface {
	
	public float getRedeemAmount();
	
	public void showInvalidAmount();
}
