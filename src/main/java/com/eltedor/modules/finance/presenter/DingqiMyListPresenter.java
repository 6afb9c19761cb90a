/*
 * Loads the user's own fixed-term list and its history through DingqiMyListModel and hands typed
 * beans to an IDingqiMyListInterface view. Success values are cast to DingqiMyListBean or
 * DingqiHistoryBean, and null values are dropped. A request whose reply is null therefore produces
 * no view call at all.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.eltedor.modules.finance.interfaces.IDingqiMyListInterface;
import com.eltedor.modules.finance.model.DingqiMyListModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/**
 * getData reports through this presenter and getHistoryData through an anonymous listener. Both
 * send failures to the same getDataFail.
 */
public class DingqiMyListPresenter implements RequestCallback {

    private static final String mClassName = "DingqiListPresenter";
    private Context mContext;
    IDingqiMyListInterface mView;
    private DingqiMyListModel mDingqiModel;


    public DingqiMyListPresenter(Context ctx, IDingqiMyListInterface view) {
        this.mContext = ctx;
        this.mView = view;
        mDingqiModel = new DingqiMyListModel();
    }

    public void getData() {
        mDingqiModel.getData(mContext, this);
    }


    public void getHistoryData() {
        // History replies never pass through this class's onSuccess, so they are never cast to
        // DingqiMyListBean there.
        mDingqiModel.getMyHistoryListData("", mContext, new RequestCallback() {
            @Override
            public <T> void onSuccess(T data) {
                DingqiHistoryBean bean = (DingqiHistoryBean) data;
                if (bean != null) {
                    mView.getDataHistorySuccess(bean);
                }
            }

            @Override
            public <T> void onFail(T data) {
                // The cast comes before the null check. A null value passes the cast and is
                // ignored, while a non-BaseBean value throws ClassCastException.
                BaseBean error = (BaseBean) data;
                if (error != null) {
                    mView.getDataFail(error);
                }
            }
        });

    }

    @Override
    public <T> void onSuccess(T data) {
        Logger.logDebug("DingqiListPresenter" + "---onSuccess");
        // Only replies to getData arrive here. A null reply is cast without error and then
        // skipped, so the view gets no success call.
        DingqiMyListBean bean = (DingqiMyListBean) data;

        if (bean != null) {
            mView.getDataSuccess(bean);
        }
    }

    @Override
    public <T> void onFail(T data) {
        Logger.logDebug("DingqiListPresenteronFail");
        BaseBean error = (BaseBean) data;
        if (error != null) {
            mView.getDataFail(error);
        }
    }


}
