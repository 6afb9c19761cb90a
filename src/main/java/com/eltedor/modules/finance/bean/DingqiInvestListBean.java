/*
 * A page of borrow records with a boolean more-pages flag.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

import java.util.List;

public class DingqiInvestListBean extends BaseBean{
	public boolean borrow_has_more;
	public List<DingqiItemBean> borrow_list;
}
