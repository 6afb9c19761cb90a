/*
 * Holds a single pop-up ad and how often it is shown, on top of BaseBean.
 */
package com.eltedor.modules.common.bean;

import com.torsanor.bean.BaseBean;

public class AdBean extends BaseBean {

	public AdInfoBean pop_up;// 详细广告信息
	public String show_freq;// 显示频率
}
