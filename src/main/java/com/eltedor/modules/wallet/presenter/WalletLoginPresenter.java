/*
 * Connects WalletLoginModel to a WalletLoginInterface: getWalletInfo sends the wallet login
 * request with the presenter itself as the RequestCallback, and the model's result is forwarded to
 * walletLoginSuccess or walletLoginFail. The context and interface given to the constructor are
 * reused for every call.
 */
package com.eltedor.modules.wallet.presenter;

import android.content.Context;

import com.eltedor.modules.wallet.bean.WalletLoginBean;
import com.eltedor.modules.wallet.interfaces.WalletLoginInterface;
import com.eltedor.modules.wallet.model.WalletLoginModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

/**
 * 钱包登录
 */
public class WalletLoginPresenter implements RequestCallback {
	private Context mContext;
	private WalletLoginModel registerModel;
	WalletLoginInterface mWalletLoginInterface;

	public WalletLoginPresenter(Context context, WalletLoginInterface registerInterface) {
		this.mContext = context;
		registerModel = new WalletLoginModel();
		this.mWalletLoginInterface=registerInterface;
	}

	public void getWalletInfo() {
		// The presenter is its own callback, so results arrive in onSuccess and onFail below.
		registerModel.getData(mContext, this);
	}


	@Override
	public <T> void onSuccess(T t) {
		// Casts rely on the model giving WalletLoginBean on success and BaseBean on failure;
		// any other type throws ClassCastException.
		mWalletLoginInterface.walletLoginSuccess((WalletLoginBean) t);
	}

	@Override
	public <T> void onFail(T t) {
		mWalletLoginInterface.walletLoginFail((BaseBean)t);
	}
}
