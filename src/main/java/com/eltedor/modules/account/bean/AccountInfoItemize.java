/*
 * BaseBean holding dqcenter and dqcenter_jhy as plain strings, under the same names as
 * AccountBean's groups.
 */
package com.eltedor.modules.account.bean;

import com.torsanor.bean.BaseBean;

public class AccountInfoItemize extends BaseBean{
	
	public String dqcenter;
	public String dqcenter_jhy;
}
