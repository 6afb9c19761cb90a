/*
 * View contract that shows either the success view or the failure view after a redemption.
 */
package com.eltedor.modules.account.interfaces;

public interface IRedeemResultInterface {

	public void showSuccessView();

	public void showFailView();
}
