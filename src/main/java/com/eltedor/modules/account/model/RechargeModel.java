/*
 * Sends recharge requests through the inherited postWithLoading: submitting a recharge amount, and
 * looking up the limit for a bank. Each method builds a host-plus-path URL ending in "?", fills
 * RequestParams, and relays the payload or failure bean from an anonymous ModelCallback to the
 * caller. goToRecharge reports to a RequestCallback, while getBankLimit reports to the nested
 * BankLimitCallback, whose methods have the same signatures.
 */
package com.eltedor.modules.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.eltedor.modules.account.bean.RechargeBean;
import com.eltedor.modules.account.bean.RechargeLimitBean;
import com.eltedor.modules.account.bean.RechargeUrlParameBean;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;

/**
 * 充值Model
 *
 */
public class RechargeModel extends BaseModel {
    /***
     * 提交充值
     *
     * @param rechargeUrlParameBean 充值所需参数实体类
     */
    public void goToRecharge(Context context, final RequestCallback callback,
                             RechargeUrlParameBean rechargeUrlParameBean) {
        StringBuilder url = new StringBuilder();
        //添加接口地址
        url.append(ApiConstants.getApiHost()).append(ApiConstants.chargePostPath).append("?");
        String requestUrl = url.toString();

        // 请求参数
        RequestParams params = new RequestParams();
        // Both values come from getters on rechargeUrlParameBean, so a null bean throws
        // NullPointerException before any request is made.
        params.put("token", rechargeUrlParameBean.getToken());
        params.put("money", rechargeUrlParameBean.getMoney());

        // The payload of a success is expected to be a RechargeBean, matching the class passed below.
        postWithLoading(context, requestUrl, params, true, new ModelCallback() {

            @Override
            public <T> void onModel(String status, String message, T data) {
                // Only data is passed on; the status and message from the response go no further.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(BaseBean error) {
                callback.onFail(error);
            }
        }, RechargeBean.class);
    }

    /***
     * 获取银行限额
     */
    public void getBankLimit(Context context, String token, String bankShortName, final BankLimitCallback callback) {

        StringBuilder url = new StringBuilder();
        //添加接口地址
        url.append(ApiConstants.getApiHost()).append("/charge/banklimit").append("?");
        String requestUrl = url.toString();

        // 请求参数
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty is true for both null and "", so in either case the request is sent
        // with bank_short_name alone.
        if ( !TextUtils.isEmpty(token) ){
            params.put("token", token);
        }
        params.put("bank_short_name", bankShortName);

        postWithLoading(context, requestUrl, params, true, new ModelCallback() {

            @Override
            public <T> void onModel(String status, String message, T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(BaseBean error) {
                callback.onFail(error);
            }
        }, RechargeLimitBean.class);
    }

    /**
     * Same shape as RequestCallback. onSuccess gets a RechargeLimitBean and onFail a BaseBean,
     * and the caller must cast both.
     */
    public interface BankLimitCallback {
        <T> void onSuccess(T data);

        <T> void onFail(T error);

    }

}
