/*
 * Holds the four strings that the charge response yields. It has plain getters, but the fields are
 * public as well, so callers can also read or set them directly.
 */
package com.eltedor.modules.account.bean;

import com.torsanor.bean.BaseBean;

/**
 * /charge/post 返回: the four values the pay plug-in needs (RechargeService.startPay).
 */
public class RechargeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String merchantId;

	public String userId;

	public String outOrderId;

	public String sign;

	public String getMerchantId() {
		return merchantId;
	}

	public String getUserId() {
		return userId;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public String getSign() {
		return sign;
	}
}
