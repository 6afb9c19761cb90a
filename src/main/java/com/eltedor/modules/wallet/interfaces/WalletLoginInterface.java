package com.eltedor.modules.wallet.interfaces;

import com.eltedor.modules.wallet.bean.WalletLoginBean;
import com.torsanor.bean.BaseBean;

/**
 * 钱包登录接口回调
 */
public interface WalletLoginInterface {

	/**
	 * 钱包登录成功
	 */
	void walletLoginSuccess(WalletLoginBean resMsg);

	/**
	 * 钱包登录失败
	 */
	void walletLoginFail(BaseBean error);

}
