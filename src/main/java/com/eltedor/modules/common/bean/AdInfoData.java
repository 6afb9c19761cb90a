/*
 * Like AdBean, but carries a list of pop-up ads together with their show frequency.
 */
package com.eltedor.modules.common.bean;

import com.torsanor.bean.BaseBean;

import java.util.ArrayList;

public class AdInfoData extends BaseBean {

	public String show_freq;
	public ArrayList<AdInfoBean> pop_up;
}
