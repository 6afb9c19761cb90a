/*
 * Serializable account summary with three groups of money figures, each held as a string in yuan:
 * overall capital, regular holdings, and privileged-project holdings with the same four fields as
 * the regular ones.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class AccountBean implements Serializable{

	private static final long serialVersionUID = 4768927122317982665L;

	public Capital capital;

	/**
	 * Capital and the other groups are non-static inner classes, so each instance is tied to an
	 * enclosing AccountBean. None of them declares its own serialVersionUID.
	 */
	public class Capital implements Serializable{
		public String total_money;			//总额(元)
		public String use_money;			//可用余额(元)
		public String collected_earn;		//待收收益(元)
		public String cumulative_earn;		//累计收益(元)
		public String invite_rebate;		//邀请返利(元)
	}

	public Dqcenter dqcenter;
	public class Dqcenter implements Serializable{
		public String collected_capital;	//待收本金(元)
		public String collected_interest;	//待收收益(元)
		public String freeze_money;			//冻结金额(元)
		public String total_collected;		//总待收(元)
	}

	public Dqcenter_jhy dqcenter_jhy;
	public class Dqcenter_jhy implements Serializable{
		public String collected_capital;	//特权项目 - 待收本金(元)
		public String collected_interest;	//特权项目 - 待收收益(元)
		public String freeze_money;			//特权项目 - 冻结金额(元)
		public String total_collected;		//特权项目 - 总待收(元)
	}

}
