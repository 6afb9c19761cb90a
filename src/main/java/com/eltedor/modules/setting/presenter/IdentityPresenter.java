/*
 * Sends identity-check parameters to IdentityModel and, when a user comes back, stores it on the
 * application object before telling the IIdentityInterface view. getData starts the request with
 * this presenter as the callback. onSuccess and onFail cast to IdentityBean or BaseBean and notify
 * the view only for non-null values.
 */
package com.eltedor.modules.setting.presenter;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.setting.bean.IdentityBean;
import com.eltedor.modules.setting.bean.IdentityUrlParameBean;
import com.eltedor.modules.setting.interfaces.IIdentityInterface;
import com.eltedor.modules.setting.model.IdentityModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/**
 * 身份验证
 */

public class IdentityPresenter implements RequestCallback {

    private static final String mClassName = "IdentityPresenter";

    private IdentityModel mIdentityModel;

    private Context mContext;

    private IIdentityInterface mIdentityView;

    public IdentityPresenter(Context mContext, IIdentityInterface mIdentityView) {
        this.mContext = mContext;
        this.mIdentityView = mIdentityView;
        this.mIdentityModel = new IdentityModel();
    }

    /**
     * Presenter初始化 Model层请求数据
     */
    public void getData(IdentityUrlParameBean mIdentityUrlParameBean) {
        mIdentityModel.getData(mContext, this, mIdentityUrlParameBean);
    }

    @Override
    public <T> void onSuccess(T result) {
        Logger.logDebug(mClassName + "onSuccess");
        IdentityBean data = (IdentityBean) result;
        // A result without a user runs no view callback. With one, the user is stored and
        // fragments are refreshed before identitySuccess, so the view sees the updated state.
        // mContext must be an Activity or the cast throws ClassCastException.
        if (data != null && data.user != null) {
            ((ElteDorApplication) ((Activity) mContext).getApplication()).setUser(data.user);
            ElteDorApplication.getInstance().refreshFragments();
            mIdentityView.identitySuccess(data);
        }
    }

    @Override
    public <T> void onFail(T errorCode) {
        Logger.logDebug(mClassName + "onFail");
        BaseBean error = (BaseBean) errorCode;
        if (error != null) {
            mIdentityView.identityFail(error);
        }
    }
}
