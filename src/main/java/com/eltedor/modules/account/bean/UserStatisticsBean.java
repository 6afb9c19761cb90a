/*
 * Serializable earnings statistics held as strings: total and yesterday's earnings, plus the
 * cumulative and yesterday totals.
 */
package com.eltedor.modules.account.bean;

import java.io.Serializable;

public class UserStatisticsBean implements Serializable {

	private static final long serialVersionUID = 4778927118017982612L;

	public String total_earn;
	public String cumulative_total;// 累计出借
	public String yesterday_earn;
	public String yesterday_total;
}
