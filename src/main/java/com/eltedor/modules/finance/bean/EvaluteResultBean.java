/*
 * Result of an evaluation holding two integer counts, times and prize.
 */
package com.eltedor.modules.finance.bean;

import com.torsanor.bean.BaseBean;

public class EvaluteResultBean extends BaseBean {
	public int times;
	public int prize;
}
