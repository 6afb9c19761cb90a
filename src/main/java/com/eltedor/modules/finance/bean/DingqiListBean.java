/*
 * One page of DingqiBean products with a text has_more flag and the next page number.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

import java.util.List;

public class DingqiListBean extends BaseBean{
	public List<DingqiBean> list;
	public String has_more;
	public int nextpage;
}
