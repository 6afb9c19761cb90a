/*
 * Lets a purchase result screen switch between its success view and its failure view.
 */
package com.eltedor.modules.finance.interfaces;

public interface IPurchaseFinaceResultInterface {
	/*购买成功*/
	public void showSuccessView();
	
	/*购买失败*/
	public void showFailView();
}
