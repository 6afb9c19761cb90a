/*
 * BaseBean of user evaluation settings: type, times, switch_on, prize and free_times, all held as
 * strings.
 */
package com.eltedor.modules.account.bean;

import com.torsanor.bean.BaseBean;

public class UserEvaluate extends BaseBean {

	public String type;
	public String times;
	public String switch_on;
	public String prize;
	public String free_times;

}
