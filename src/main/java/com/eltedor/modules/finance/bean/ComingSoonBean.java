/*
 * Coming-soon home card; MultiItemAdapter shows right_title, title, both rates and trade_company,
 * stripping a trailing percent from each rate.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;

public class ComingSoonBean extends CardBean implements  Serializable{
	public String right_title;  //右上角标签
	
	public String title;  //理财名称
	public String start_rate;  //利率
	public String end_rate;
	public String start_tip;   //上半部分说明
	
	public String trade_company;   //底下说明
	
	public String left_down;
}
