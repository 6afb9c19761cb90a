/*
 * Sends two wallet requests through the inherited postWithLoading: a withdrawal of a given amount,
 * and a credit-card wallet request whose result is typed as WalletCreditCardBean. Both build a
 * host-plus-path URL ending in "?", put the token into RequestParams, and relay the response from
 * an anonymous ModelCallback to the caller's RequestCallback. getData takes its token from the
 * parameter bean, while netRepaymentUrl reads it from the ElteDorApplication singleton.
 */
package com.eltedor.modules.account.model;

import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.eltedor.modules.account.bean.WithDrawCashUrlParameBean;
import com.eltedor.modules.common.bean.WalletCreditCardBean;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

/**
 * 提现Model
 *
 */
public class WithDrawCashModel extends BaseModel{

    /**
     * Submits a withdrawal, so withDrawCashUrlParameBean must not be null. Success yields a
     * WithDrawCashBean and failure a BaseBean.
     */
    public void getData(Context mContext, final RequestCallback callBack,
                        WithDrawCashUrlParameBean withDrawCashUrlParameBean){
        StringBuilder url = new StringBuilder();
        //接口地址
        url.append(ApiConstants.getApiHost())
                .append(ApiConstants.cashPostPath)
                .append("?");
        String requestUrl = url.toString();

        RequestParams params = new RequestParams();
        // The request carries just these two values from the bean.
        params.put("token",withDrawCashUrlParameBean.getToken());
        params.put("money",withDrawCashUrlParameBean.getMoney());

        postWithLoading(mContext, requestUrl, params,true, new ModelCallback() {

                    //回调
                    @Override
                    public <T> void onModel(String status, String message,
                                            T data) {
                        // Only data is passed on; the status and message strings are not
                        // forwarded.
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(BaseBean event) {
                        callBack.onFail(event);
                    }
                }
                ,WithDrawCashBean.class
        );
    }

    /**
     * Unlike getData, this takes no token argument. It reads getToken() from the application
     * singleton at call time, so the token must already be stored there.
     */
    public void netRepaymentUrl(Context context,final RequestCallback
            callBack){
        StringBuilder url = new StringBuilder();
        //接口地址
        url.append(ApiConstants.getApiHost())
                .append(ApiConstants.walletCreditCardPath)
                .append("?");
        String requestUrl = url.toString();

        RequestParams params = new RequestParams();
        // getInstance() is called on every request, so the token sent is whatever is stored at
        // that moment, not at model creation.
        params.put("token", ElteDorApplication.getInstance().getToken());

        // WalletCreditCardBean.class is the payload type here, and WithDrawCashPresenter hands
        // that object on without casting, so the receiving view must cast it.
        postWithLoading(context, requestUrl, params,true, new ModelCallback() {

                    //回调
                    @Override
                    public <T> void onModel(String status, String message,
                                            T data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(BaseBean event) {
                        // Failures arrive as a BaseBean, the same as for getData.
                        callBack.onFail(event);
                    }
                }
                ,WalletCreditCardBean.class
        );
    }
}
