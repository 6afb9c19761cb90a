/*
 * Product-list home card: MultiItemAdapter shows title and sub_title and feeds list into a nested
 * DingqiAdapter.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;
import java.util.List;

public class MoreProductBean  extends CardBean implements Serializable{

	public List<DingqiBean> list;
	public String title;
	/**
	 * Passed to the nested adapter and to the full list screen as the "type" extra.
	 */
	public String type;
	public String sub_title;  //小标题，用作说明该栏目
	
	public String host;
	public String address;
}
