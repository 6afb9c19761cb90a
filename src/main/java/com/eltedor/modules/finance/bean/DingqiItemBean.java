/*
 * Record row used by the history, invest-list and my-list responses. Every value is a string,
 * including amounts, rates and times, so callers display them or parse them themselves.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

public class DingqiItemBean extends BaseBean {
	public String id;//记录ID
	public String invest_id;
	public String borrow_start_time;//起息时间
	public String borrow_status;//状态
	public String borrow_name;//项目名称
	public String borrow_id;//项目id
	public String invest_money;
	public String borrow_loan_period;//期限
	public String rate;
	public String name;//标示
	public String borrow_amount;//借款金额
	public String loan_period;//期限
	public String borrow_amount_yes;//已经借款金额
	public String borrow_amount_no;//未借款金额
	public String repayed_interest;
	public String repay_start_time;
	public String expected_earn;
	public String end_time;
	public String deal_type;
	public String name_tag;
}
