/*
 * One fixed-term product row as DingqiAdapter shows it; the amounts and the rate are strings that
 * are displayed as they are.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;

public class DingqiBean implements Serializable{
	/**
	 * A value of 0 makes a row click open the sold-out screen instead of the detail screen.
	 */
	public int is_see_sold;
	public String borrow_id;
	public String borrow_name;//项目名称
	public String borrow_mark;//项目标示
	public String borrow_gains;//收益率
	public String borrow_loan_period_num;//期限
	public String unit;//单位
	public String invest_min_money;//起投金额
	public String borrow_amount_no;//可投金额
	/**
	 * Also passed to the detail screen as the "iscanbuy" extra.
	 */
	public int is_can_buy; //是否可买 1可买
	public String progress_bar;
	public String borrow_name_mark;
	public String borrow_loan_period;
	public String detail_url;
}
