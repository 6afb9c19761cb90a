/*
 * Adds a single image URL field to BaseBean.
 */
package com.eltedor.modules.common.bean;

import com.torsanor.bean.BaseBean;

public class LaunchBean extends BaseBean {

	public String img_url;
	
}
