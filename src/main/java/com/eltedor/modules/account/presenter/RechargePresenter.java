/*
 * Relays a recharge submission from the view to RechargeModel with itself as the callback, then
 * casts the payload to RechargeBean for rechargeSuccess, or the failure to BaseBean for
 * rechargeFail.
 */
package com.eltedor.modules.account.presenter;

import android.content.Context;

import com.eltedor.modules.account.bean.RechargeBean;
import com.eltedor.modules.account.bean.RechargeUrlParameBean;
import com.eltedor.modules.account.interfaces.IRechargeInterface;
import com.eltedor.modules.account.model.RechargeModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/**
 * 充值Presenter
 */
public class RechargePresenter implements RequestCallback{

    private static final String mClassName = "RechargePresenter";
    private Context mContext;
    private IRechargeInterface mIRechargeInterface;
    private RechargeModel mRechargeModel;

    public RechargePresenter(Context context,
                             IRechargeInterface iRechargeInterface) {
        mContext = context;
        mIRechargeInterface = iRechargeInterface;
        // One model per presenter, created along with it.
        mRechargeModel = new RechargeModel();

    }

    /**
     * 提交充值
     */
    public void goToRecharge(RechargeUrlParameBean rechargeUrlParameBean){
        // This presenter is the callback, so results land in onSuccess and onFail below.
        mRechargeModel.goToRecharge(mContext, this, rechargeUrlParameBean);
    }

    @Override
    public <T> void onSuccess(T msg) {
        Logger.logDebug("RechargePresenteronSuccess");

        // A payload of any other type throws ClassCastException here; null passes the cast.
        RechargeBean rechargeBean = (RechargeBean)msg;

        // A null bean is dropped, and the view then gets neither success nor failure.
        if (rechargeBean != null){
            mIRechargeInterface.rechargeSuccess(rechargeBean);
        }
    }

    @Override
    public <T> void onFail(T msg) {
        Logger.logDebug("RechargePresenteronFail");
        // The model passes a BaseBean here, and any other type throws ClassCastException.
        BaseBean event = (BaseBean) msg;

        if (event != null){
            mIRechargeInterface.rechargeFail(event);
        }
    }
}
