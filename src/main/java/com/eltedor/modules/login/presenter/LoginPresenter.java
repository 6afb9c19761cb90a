/*
 * Runs the login flow: getData remembers the phone and has LoginModel post the credentials, and
 * the reply comes back to onSuccess or onFail here. Success stores the token and user, sends an
 * in-app login broadcast, then tells the view.
 */
package com.eltedor.modules.login.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.login.bean.LoginUrlParameBean;
import com.eltedor.modules.login.interfaces.ILoginInterface;
import com.eltedor.modules.login.model.LoginModel;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

public class LoginPresenter implements RequestCallback {

	private static final String mClassName = "LoginPresenter";

	private Context mContext;  
	private LoginModel mLoginModel;
	private ILoginInterface loginView;
	/**
	 * Phone from the latest getData call, read when the reply arrives.
	 */
	private String account;

	public LoginPresenter(Context context, ILoginInterface info){
		this.mContext = context;
		this.loginView = info;
		mLoginModel = new LoginModel();
	}
	
	public void getData(LoginUrlParameBean loginUrlParameBean){
		account = loginUrlParameBean.getPhone();
		mLoginModel.getData(mContext, this, loginUrlParameBean);
	}

	@Override
	public <T> void onSuccess(T infoModel) {
		Logger.logDebug(mClassName+"onSuccess");
		LoginBean loginBean = (LoginBean) infoModel;
		// A null bean ends here: nothing is stored, broadcast or shown.
		if (loginBean != null) {

			// Order: clear the old account, select the stored phone's preferences, then write the
			// token.
			if (!StringUtils.isEmpty(loginBean.token)) {
				AppPreferences.clearAccount(mContext);
				AppPreferences.getAccountPrefs(mContext,account);
				AppPreferences.putValue(mContext,AppPreferences.tokenKey, loginBean.token);
			}
			if (!StringUtils.isEmpty(loginBean.user.phone)) {
				ElteDorApplication.getInstance().setUser(loginBean.user);
				AppPreferences.putValue(mContext,AppPreferences.userNameKey,loginBean.user.phone);
			}
			/**
			 * 发送登录广播
			 */
			Intent intent = new Intent(ApiConstants.broadcastLogin);
			// setPackage keeps the broadcast inside this app, and LoginBean being Serializable
			// lets it ride as an extra.
			intent.setPackage(mContext.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("loginBean", loginBean);
			intent.putExtra("isFromLogin", true);
			mContext.sendBroadcast(intent);
			loginView.loginSuccess(loginBean);
		}
	}

	@Override
	public <T> void onFail(T infoModel) {
		Logger.logDebug(mClassName+"onFail");
		BaseBean result = (BaseBean) infoModel;
		// A null error is dropped without telling the view.
		if(result != null) {
			loginView.loginFail(result);
		}
	}

}
