/*
 * Fetches detail data for one item through a DingqiDetailModel built with the given investType.
 * The presenter serves as the callback and forwards the model's reply to the view's
 * getDetailDataSuccess or getDetailDataFail.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.interfaces.IDingqiInvestDatileInterface;
import com.eltedor.modules.finance.model.DingqiDetailModel;
import com.torsanor.net.RequestCallback;

public class DingqiInvestDetailPresenter implements RequestCallback {
    private IDingqiInvestDatileInterface mView;
    private Context mCtx;
    private DingqiDetailModel mModel;


    public DingqiInvestDetailPresenter(Context ctx, String investType, IDingqiInvestDatileInterface view) {
        mCtx = ctx;
        mView = view;
        mModel = new DingqiDetailModel(investType);
    }

    public void getDetailData(String dingqiId) {
        mModel.getDetailData(mCtx, dingqiId, this);
    }

    @Override
    public <T> void onSuccess(T data) {
        // Unlike most presenters here, the data is forwarded with no cast and no null check, so
        // the view receives null or any type as it comes.
        mView.getDetailDataSuccess(data);
    }

    @Override
    public <T> void onFail(T data) {
        mView.getDetailDataFail(data);
    }
}
