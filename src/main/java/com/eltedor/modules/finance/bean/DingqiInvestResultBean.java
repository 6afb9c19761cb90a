/*
 * Investment result with the invested and bonus amounts plus the title, icon, link and message to
 * share.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

public class DingqiInvestResultBean extends BaseBean{
	public String invest_money;
	public String bonus_money;
	public String bonus_count;
	
	public String share_url;
	public String share_title;
	public String share_icon;
	public String share_msg;
}
