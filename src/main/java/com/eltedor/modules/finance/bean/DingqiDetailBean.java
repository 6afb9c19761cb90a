/*
 * Fixed-term detail response holding the borrow figures and a list of contract titles with their
 * urls.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DingqiDetailBean extends BaseBean {
	public Borrow_info borrow_info;
	public ArrayList<Contract> contract;

	/**
	 * Inner, non-static classes: each instance is tied to an enclosing DingqiDetailBean.
	 */
	public class Borrow_info implements Serializable {
		public String borrow_money;
		public String invest_min_money;
		public String increase_money;
		public String invest_rate;
		public String deal_type;
		public String loan_period;
		/**
		 * A boxed Double that can be null, unlike the other figures, which are held as strings.
		 */
		public Double base_interest;

	}

	public class Contract implements Serializable{
		public String title;
		public String url;
	}

	public class Bonus_info {
		public String bonus_tip;
		public String bonus_money;
		public String use_rate;
	}
}
