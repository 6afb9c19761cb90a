/*
 * Submits a new login password through SetLoginPasswordModel and, on success, rebuilds the
 * signed-in state from the returned LoginBean. getData keeps the phone from the parameter bean as
 * the account before starting the request, since onSuccess uses it to pick the account
 * preferences. onSuccess writes the token and phone to preferences, puts the user and account on
 * the application object, refreshes fragments and only then tells the ISetLoginPasswordInterface
 * view.
 */
package com.eltedor.modules.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.setting.bean.SetLoginPasswordUrlParameBean;
import com.eltedor.modules.setting.interfaces.ISetLoginPasswordInterface;
import com.eltedor.modules.setting.model.SetLoginPasswordModel;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/*
 * 模块    ：设置登录密码
 * 描述    ：P层
 */
public class SetLoginPasswordPresenter implements RequestCallback
{
    private static final String mClassName = "SetLoginPasswordPresenter";

    private Context mContext;

    private ISetLoginPasswordInterface mSetLoginPasswordView;

    private SetLoginPasswordModel  mSetLoginPasswordModel;
    private String account;

    public SetLoginPasswordPresenter(Context mContext, ISetLoginPasswordInterface mSetLoginPasswordView) {
        this.mContext = mContext;
        this.mSetLoginPasswordView = mSetLoginPasswordView;
        this.mSetLoginPasswordModel = new SetLoginPasswordModel();
    }


    /**
     * Presenter初始化 Model层请求数据
     */
    public void getData(SetLoginPasswordUrlParameBean mSetLoginPasswordUrlParameBean) {
        // The parameter bean must be non-null, because getPhone is called on it before the request
        // starts.
        this.account = mSetLoginPasswordUrlParameBean.getPhone();
        mSetLoginPasswordModel.getData(mContext, this, mSetLoginPasswordUrlParameBean);
    }

    @Override
    public <T> void onSuccess(T result) {
        Logger.logDebug(mClassName + "onSuccess");
        LoginBean data = (LoginBean) result;
        if (data != null) {
            // Here the clear-token broadcast goes out only together with a non-empty token that
            // was stored.
            if (!StringUtils.isEmpty(data.token)) {
                AppPreferences.clearAccount(mContext);
                AppPreferences.getAccountPrefs(mContext, account);
                AppPreferences.putValue(mContext, AppPreferences.tokenKey, data.token);
                Intent intent = new Intent(ApiConstants.broadcastClearToken);
                mContext.sendBroadcast(intent);
            }
            if (data.user != null && !StringUtils.isEmpty(data.user.phone)) {
                AppPreferences.putValue(mContext, AppPreferences.userNameKey, data.user.phone);
            }
            // Each part is applied only when present, so a reply without a user or account keeps
            // what the application already holds. mContext must be an Activity for the cast to
            // succeed.
            if (data.user != null) {
                ((ElteDorApplication) ((Activity) mContext).getApplication()).setUser(data.user);
            }
            if (data.account != null) {
                ((ElteDorApplication) ((Activity) mContext).getApplication()).setAccount(data.account);
            }
            // Runs for every non-null result, even one carrying nothing to store.
            ElteDorApplication.getInstance().refreshFragments();

            mSetLoginPasswordView.setLoginPasswordSuccess(data);
        }
    }

    @Override
    public <T> void onFail(T errorCode) {
        Logger.logDebug(mClassName + "onFail");
        BaseBean error = (BaseBean) errorCode;
        if (error != null) {
            mSetLoginPasswordView.setLoginPasswordFail(error);
        }
    }
}
