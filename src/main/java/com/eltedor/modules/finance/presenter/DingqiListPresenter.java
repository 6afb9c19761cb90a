package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.interfaces.IDingqiListViewInterface;
import com.eltedor.modules.finance.model.DingqiListViewModel;
import com.torsanor.net.RequestCallback;

/**
 * Does not listen itself. Callers supply the RequestCallback, so results go straight to them and
 * mView is never called here.
 */
public class DingqiListPresenter {

    private static final String mClassName = "DingqiListPresenter";
    private Context mContext;
    private DingqiListViewModel mDingqiModel;
    private IDingqiListViewInterface mView;


    public DingqiListPresenter(Context ctx, String investType, IDingqiListViewInterface view) {
        this.mContext = ctx;
        this.mView = view;
        mDingqiModel = new DingqiListViewModel(investType);
    }

    /**
     * page and listener are passed through unchanged. The caller picks the page.
     */
    public void getDataRefresh(int page, RequestCallback listener) {
        mDingqiModel.getDataMore(mContext, listener, page);
    }

    public void getDataMore(int page, RequestCallback listener) {
        mDingqiModel.getDataMore(mContext, listener, page);
    }
}
