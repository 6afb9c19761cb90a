/*
 * One record row whose values are all strings; is_show_award decides whether shop_info is shown.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

public class HuanlesongItemBean extends BaseBean {
	public String id;//记录ID
	public String borrow_id;
	public String borrow_loan_period;//期限
	public String name;//标示
	public String repay_start_time;//回款时间
	public String repayed_interest;
	public String shop_info;//礼品名称
	public String is_show_award;//是否显示礼品，1显示，0不显示
	public String expected_earn;
	public String invest_money;
}
