/*
 * Fetches the home page's fixed-term data through HomeDQModel. It forwards the untyped result,
 * unchecked, to the view's getHomeDataSuccess or getHomeDataFail.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.interfaces.IDingqiListInterface;
import com.eltedor.modules.finance.interfaces.IHomeDQInterface;
import com.eltedor.modules.finance.model.HomeDQModel;
import com.torsanor.net.RequestCallback;

public class HomeDQPresenter implements RequestCallback {
    private Context mCtx;
    private HomeDQModel mModel;
    private IDingqiListInterface mListView;
    private IHomeDQInterface mView;

    public HomeDQPresenter(Context ctx, IHomeDQInterface homeDingqiView) {
        mCtx = ctx;
        mView = homeDingqiView;
        mModel = new HomeDQModel();
    }

    public void getData() {
        mModel.getData(mCtx, this);
    }

    @Override
    public <T> void onSuccess(T data) {
        // There is no cast or null check, so the view must handle whatever type the model returns,
        // including null.
        mView.getHomeDataSuccess(data);
    }

    @Override
    public <T> void onFail(T data) {
        mView.getHomeDataFail(data);
    }

}
