/*
 * A page of refund records with a text flag for whether more pages follow.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

import java.util.List;

public class DingqiHistoryBean extends BaseBean{
	public List<DingqiItemBean> invest_refund_list;
	public String refund_has_more;
}
