/*
 * Backs a fixed-term invest screen. getDingqiData loads the item with this presenter as its
 * callback. dingqiInvest submits an amount and fund password through its own anonymous callback,
 * so the two requests report to separate view methods. onRechargeBtnClick starts a recharge only
 * for a user with an ID number; otherwise it asks the view for the identity dialog.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltedor.modules.finance.interfaces.IDingqiInvestInterface;
import com.eltedor.modules.finance.model.DingqiInvestModel;
import com.eltedor.util.RechargeService;
import com.torsanor.net.RequestCallback;

public class DingqiInvestPresenter implements RequestCallback {
    private Context mCtx;
    private DingqiInvestModel mModel;
    IDingqiInvestInterface mView;

    public DingqiInvestPresenter(Context ctx, String dingqiType, IDingqiInvestInterface view) {
        mCtx = ctx;
        mView = view;
        mModel = new DingqiInvestModel(dingqiType);
    }

    public void onRechargeBtnClick(Intent intent, RechargeService.RechargeListener listener) {

        // A null user and an empty or null idno both lead to the identity dialog, because
        // TextUtils.isEmpty treats null and an empty string alike.
        if (mModel.getUserBean(mCtx) != null && !TextUtils.isEmpty(mModel.getUserBean(mCtx).idno)) {
            if (mModel.getUserBean(mCtx).bank != null && !TextUtils.isEmpty(mModel.getUserBean(mCtx).bank.bank_card_no)) {
                // The token and money extras are read as strings, and a missing extra reaches
                // RechargeService as null.
                RechargeService.recharge(mCtx, intent.getStringExtra("token"), intent.getStringExtra("money"), listener);
            } else {
                RechargeService.recharge(mCtx, intent.getStringExtra("token"), intent.getStringExtra("money"), listener);
            }
        } else {
            mView.showIdentityDialog();
        }
    }

    public void getDingqiData(String dingqiId) {
        mModel.getDingqiData(mCtx, dingqiId, this);
    }

    public void dingqiInvest(String dingqiId, String amount, String fundPwd) {
        // A separate callback keeps invest replies away from the onSuccess and onFail below, which
        // answer only getDingqiData.
        mModel.dingqiInvest(mCtx, dingqiId, amount, fundPwd, new RequestCallback() {
            @Override
            public <T> void onSuccess(T data) {
                mView.dingqiInvestSuccess(data);
            }

            @Override
            public <T> void onFail(T data) {
                mView.dingqiInvestFail(data);
            }
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        mView.getDingqiDataSuccess(data);
    }

    @Override
    public <T> void onFail(T data) {
        mView.getDingqiDataFail(data);
    }


}
