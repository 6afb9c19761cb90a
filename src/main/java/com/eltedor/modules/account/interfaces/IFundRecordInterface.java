/*
 * View callback that receives the list of FundRecordBean rows to display.
 */
package com.eltedor.modules.account.interfaces;

import com.eltedor.modules.account.bean.FundRecordBean;

import java.util.ArrayList;

public interface IFundRecordInterface {
	
	public void showData(ArrayList<FundRecordBean> mFundRecordBeans);

}
