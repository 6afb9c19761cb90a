/*
 * Loads the details for one id through CurrentDetailsModel and passes the result to an
 * ICurrentDetailsInterface view, with the presenter acting as the model's RequestCallback. On
 * success, a non-null CurrentDetailsBean updates the application's account when it carries one. It
 * then triggers a fragment refresh, and only after that reaches the view. A null success value is
 * dropped without any view call. Failures are passed on only as a non-null BaseBean.
 */
package com.eltedor.modules.finance.presenter;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.finance.bean.CurrentDetailsBean;
import com.eltedor.modules.finance.interfaces.ICurrentDetailsInterface;
import com.eltedor.modules.finance.model.CurrentDetailsModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

public class CurrentDetailsPresenter implements RequestCallback {

    private static final String mClassName = "LoginPresenter";
    private CurrentDetailsModel mCurrentDetailsModel;
    private ICurrentDetailsInterface mICurrentDetailsInterface;
    private Context mContext;

    public CurrentDetailsPresenter(Context ctx, ICurrentDetailsInterface ivd) {
        this.mContext = ctx;
        this.mICurrentDetailsInterface = ivd;
        mCurrentDetailsModel = new CurrentDetailsModel();
    }

    public void getData(String id) {
        mCurrentDetailsModel.getData(mContext, this, id);
    }

    @Override
    public <T> void onSuccess(T data) {
        Logger.logDebug("LoginPresenteronSuccess");
        CurrentDetailsBean bean = (CurrentDetailsBean) data;
        if (bean != null) {
            if (bean.account != null) {
                // The context is cast to Activity here, so this presenter must be built with an
                // Activity context. Any other context throws ClassCastException on a success that
                // carries an account.
                ElteDorApplication app = (ElteDorApplication) ((Activity) mContext).getApplication();
                app.setAccount(bean.account);
            }
            // The refresh runs for every non-null bean, with or without an account, and always
            // before the view hears of the result.
            ElteDorApplication.getInstance().refreshFragments();

            mICurrentDetailsInterface.getDataSuccess(bean);
        }
    }

    @Override
    public <T> void onFail(T data) {
        Logger.logDebug("LoginPresenteronFail");
        BaseBean error = (BaseBean) data;
        if (error != null) {
            mICurrentDetailsInterface.getDataFail(error);
        }
    }
}
