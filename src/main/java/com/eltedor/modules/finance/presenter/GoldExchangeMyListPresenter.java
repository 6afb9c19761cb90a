/*
 * Loads the user's gold exchange list through GoldExchangeMyListModel. It passes a non-null
 * GoldExchangeMyListBean to the view on success, or a non-null BaseBean on failure. Null replies
 * are dropped without a view call.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.bean.GoldExchangeMyListBean;
import com.eltedor.modules.finance.interfaces.IGoldExchangeMyListInterface;
import com.eltedor.modules.finance.model.GoldExchangeMyListModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

public class GoldExchangeMyListPresenter implements RequestCallback {

    private static final String mClassName = "DingqiListPresenter";
    private Context mContext;
    private GoldExchangeMyListModel mGoldExchangeModel;
    private IGoldExchangeMyListInterface mView;


    public GoldExchangeMyListPresenter(Context ctx, IGoldExchangeMyListInterface view) {
        this.mContext = ctx;
        this.mView = view;
        mGoldExchangeModel = new GoldExchangeMyListModel();
    }

    /**
     * The presenter itself is the callback, so every reply to getData comes back to onSuccess or
     * onFail below.
     */
    public void getData() {
        mGoldExchangeModel.getData(mContext, this);
    }

    @Override
    public <T> void onSuccess(T data) {
        Logger.logDebug("DingqiListPresenter" + "---onSuccess");
        // Casting null is legal, so a null reply reaches the check below and is dropped. A reply
        // of another type throws ClassCastException here.
        GoldExchangeMyListBean bean = (GoldExchangeMyListBean) data;
        if (bean != null) {
            mView.getDataSuccess(bean);
        }
    }

    @Override
    public <T> void onFail(T data) {
        Logger.logDebug("DingqiListPresenteronFail");
        // Only a non-null BaseBean reaches the view.
        BaseBean error = (BaseBean) data;
        if (error != null) {
            mView.getDataFail(error);
        }
    }
}
