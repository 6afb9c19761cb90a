/*
 * Drives two wallet calls for views. getData hands a withdrawal to WithDrawCashModel with this
 * presenter as the callback, and its onSuccess and onFail cast the result and notify
 * IWithDrawCashInterface. getRepayMentUrl uses a separate anonymous callback that passes the raw
 * result to a GetRepaymentUrlInterface given per call, so that path neither casts nor checks for
 * null.
 */
package com.eltedor.modules.account.presenter;

import android.content.Context;

import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.eltedor.modules.account.bean.WithDrawCashUrlParameBean;
import com.eltedor.modules.account.interfaces.GetRepaymentUrlInterface;
import com.eltedor.modules.account.interfaces.IWithDrawCashInterface;
import com.eltedor.modules.account.model.WithDrawCashModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/**
 * 提现Presenter
 */
public class WithDrawCashPresenter implements RequestCallback{
    private static final String mClassName = "WithDrawCashPresenter";
    private Context mContext;
    private IWithDrawCashInterface mIWithDrawCashInterface;
    private WithDrawCashModel mWithDrawCashModel;

    public WithDrawCashPresenter(Context context,
                                 IWithDrawCashInterface iWithDrawCashInterface) {
        mContext = context;
        mIWithDrawCashInterface = iWithDrawCashInterface;
        mWithDrawCashModel = new WithDrawCashModel();

    }

    /**
     * 提交提现
     */
    public void getData(WithDrawCashUrlParameBean withDrawCashUrlParameBean){
        mWithDrawCashModel.getData(mContext, this, withDrawCashUrlParameBean);
    }

    /**
     * repaymentUrlView is captured per call, so concurrent calls each report to their own view.
     */
    public void getRepayMentUrl(final GetRepaymentUrlInterface repaymentUrlView){
       // No token is passed here; the model reads it from the application.
       mWithDrawCashModel.netRepaymentUrl(mContext, new RequestCallback() {
           @Override
           public <T> void onSuccess(T msg) {
               repaymentUrlView.getRepaymentUrlSuccess(msg);
           }

           @Override
           public <T> void onFail(T msg) {
               repaymentUrlView.getRepaymentUrlFail(msg);
           }
       });
    }
    @Override
    public <T> void onSuccess(T msg) {
        Logger.logDebug("WithDrawCashPresenteronSuccess");

        // null passes the cast and is then skipped; any type other than WithDrawCashBean throws
        // ClassCastException.
        WithDrawCashBean withDrawCashBean =(WithDrawCashBean)msg;

        if (withDrawCashBean != null){
            mIWithDrawCashInterface.withDrawCashSuccess(withDrawCashBean);
        }
    }

    @Override
    public <T> void onFail(T msg) {
        Logger.logDebug("WithDrawCashPresenteronFail");
        // Any type other than BaseBean throws ClassCastException here.
        BaseBean event = (BaseBean) msg;

        // A null failure bean is dropped without notifying the view.
        if (event != null){
            mIWithDrawCashInterface.withDrawCashFail(event);
        }
    }


}
