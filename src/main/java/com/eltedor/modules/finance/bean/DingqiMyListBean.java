/*
 * Serializable summary of a user's fixed-term holdings. It holds totals as strings and three
 * record lists, refund, deal and off, each with its own has_more text flag; show_history is kept
 * as text.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;
import java.util.List;

public class DingqiMyListBean  implements Serializable{
	private static final long serialVersionUID = 4478927128017982665L;
    public String refund_has_more;
    public String deal_has_more;
    public String off_has_more;
    public String collected_capital;//待收本金
	public String collected_interest;//待收利息
	public String cumulative_income;//累计收益
	public String invest_freeze;//投资冻结资金
    public String show_history;

	public List<DingqiItemBean> invest_refund_list;
	public List<DingqiItemBean> invest_deal_list;
	public List<DingqiItemBean> invest_off_list;
	
}
