/*
 * Requests the evaluation result through EvaluteResultModel, with the presenter as its callback,
 * and forwards it to an IEvaluteResultInterface view. Both callbacks test for null before casting.
 * A null reply causes no view call, and a non-null value of the wrong type throws
 * ClassCastException.
 */
package com.eltedor.modules.finance.presenter;

import android.content.Context;

import com.eltedor.modules.finance.bean.EvaluteResultBean;
import com.eltedor.modules.finance.interfaces.IEvaluteResultInterface;
import com.eltedor.modules.finance.model.EvaluteResultModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

public class EvaluateResultPresenter implements RequestCallback {

    private static final String mClassName = "EvaluateResultPresenter";
    private EvaluteResultModel mCurrentDetailsModel;
    private IEvaluteResultInterface mIEvaluteResultInterface;
    private Context mContext;

    public EvaluateResultPresenter(Context ctx, IEvaluteResultInterface ivd) {
        this.mContext = ctx;
        this.mIEvaluteResultInterface = ivd;
        mCurrentDetailsModel = new EvaluteResultModel();
    }

    public void getData() {
        mCurrentDetailsModel.getData(mContext, this);
    }

    @Override
    public <T> void onSuccess(T data) {
        // Here the null test comes before the cast to EvaluteResultBean, the reverse of the order
        // in the sibling presenters. For a null reply the outcome is the same.
        if (data != null) {
            mIEvaluteResultInterface.getDataSuccess((EvaluteResultBean) data);
        }
    }

    @Override
    public <T> void onFail(T data) {
        Logger.logDebug("EvaluateResultPresenteronFail");
        // Same rule on failure: only a non-null value, cast to BaseBean, is passed on.
        if (data != null) {
            mIEvaluteResultInterface.getDataFail((BaseBean) data);
        }
    }


}
