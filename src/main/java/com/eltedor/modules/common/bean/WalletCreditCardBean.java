/*
 * Describes an app entry by its start URL, icon URL, name and type.
 */
package com.eltedor.modules.common.bean;

import com.torsanor.bean.BaseBean;

public class WalletCreditCardBean extends BaseBean {

	public String appStartUrl;
	public String appIconUrl;
	public String appName;
	public String appType;

}
