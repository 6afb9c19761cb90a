/*
 * Serializable summary with string totals and deal, off and refund lists of HuanlesongItemBean.
 * Each list has its own has_more text flag.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;
import java.util.List;

public class HuanlesongListBean  implements Serializable{
	private static final long serialVersionUID = 4478927128017982665L;
	public String deal_has_more;
	public String off_has_more;
	public String refund_has_more;
	public String collected_capital;//待收本金
	public String collected_interest;//待收利息
	public String cumulative_income;//累计收益
	public String invest_freeze;//投资冻结资金


	public List<HuanlesongItemBean> invest_deal_list;
	public List<HuanlesongItemBean> invest_off_list;
	public List<HuanlesongItemBean> invest_refund_list;

}
