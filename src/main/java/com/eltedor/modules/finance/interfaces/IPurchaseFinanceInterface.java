/*
 * View contract for a purchase screen: it supplies the entered amount, refreshes itself, and opens
 * recharge or auth dialogs.
 */
package com.eltedor.modules.finance.interfaces;

public interface IPurchaseFinanceInterface {
	public Double getBuyAmount();
	
	public <T> void refreshView(T obj);
	
	public void showRechargeDialog();
	
	public void showAuthDialog();
}
