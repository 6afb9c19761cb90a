/*
 * Starts a recharge. It checks the amount, then posts it with the user token while a cancelable
 * progress dialog shows. Through RechargeCallback, it hands the returned merchant, user, order and
 * sign fields to the payment plugin. The context, token and listener are kept in static fields, so
 * recharge must run before its callback reads them, and each accepted call overwrites them. Both
 * request helpers report a missing network at once as a failure with status "-1" plus a toast, and
 * send nothing.
 */
package com.eltedor.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.bean.RechargeBean;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.ucf.jsjr2p2p.R;
import com.melnetec.plugin.certification.utils.MelnetecInterface;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.HttpManager;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;

public class RechargeService {
    /**
     * Read by RechargeCallback when it starts the payment; set on each recharge call that passes
     * validation.
     */
    static Context appContext;
    static String userToken;
    static RechargeListener listener;
    private static CircleProgressDialog progressDialog;

    public static void recharge(Context context, String token, String chargeMoney, RechargeListener rechargeListener) {
        // Checks run in order: "" is rejected as empty, "0.5" as under the 1 minimum, and
        // "1000000000" as at or over the limit. In these cases nothing is stored or sent.
        if (StringUtils.isEmpty(chargeMoney)) {
            StringUtils.showToast(context, "充值金额不能为空");
        } else if (Float.parseFloat(chargeMoney) < 1.0f) {
            StringUtils.showToast(context, "充值金额最低1元");
        } else if (Double.parseDouble(chargeMoney) >= 1.0E9d) {
            StringUtils.showToast(context, "超出充值限额，请重新输入金额");
        } else {
            appContext = context;
            userToken = token;
            // A null listener keeps the one from an earlier call, so failures can still reach that
            // older listener.
            if (rechargeListener != null) {
                listener = rechargeListener;
            }
            StringBuilder urlBuilder = new StringBuilder();
            // The URL ends with "?", and the token and money are carried by RequestParams.
            urlBuilder.append(ApiConstants.getApiHost()).append(ApiConstants.chargePostPath).append("?");
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("money", chargeMoney);
            requestWithProgress(context, urlBuilder.toString(), params, true, new RechargeCallback(), RechargeBean.class);
        }
    }

    static void startPay(Context context, RechargeBean resultBean) {
        if (resultBean != null) {
            String merchantId = resultBean.getMerchantId();
            String userId = resultBean.getUserId();
            String outOrderId = resultBean.getOutOrderId();
            String sign = resultBean.getSign();
            // All four values must be non-empty. Otherwise the method returns quietly, with no
            // toast and no listener call.
            if (!StringUtils.isEmpty(merchantId) && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(outOrderId) && !StringUtils.isEmpty(sign)) {
                Bundle bundle = new Bundle();
                bundle.putString("merchantId", merchantId);
                bundle.putString("userId", userId);
                bundle.putString("outOrderId", outOrderId);
                bundle.putString("sign", sign);
                // new Handler() binds to the calling thread's Looper, so results sent to the
                // receiver arrive on that thread.
                MelnetecInterface.gotoPay(context, bundle, new RechargeResultReceiver(new Handler()), ApiConstants.isUpdateCheckEnabled());
            }
        }
    }

    /**
     * Goes through sendRequest, so no progress dialog is shown for this account-info request.
     */
    static void requestAccountInfo(String token, Context context) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConstants.getApiHost()).append(ApiConstants.accountInfoPath).append("?");
        String url = urlBuilder.toString();
        RequestParams params = new RequestParams();
        params.put("token", token);
        sendRequest(context, url, params, true, new AccountInfoCallback(context), AccountInfoBean.class);
    }

    private static void showProgressDialog(Context context, boolean cancelable) {
        // A dialog that is already showing is left alone, so repeated calls neither stack dialogs
        // nor change its cancelable flag.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new CircleProgressDialog(context, R.style.loading_dialog);
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
            if (cancelable) {
                // The dismiss listener is attached only when cancelable is true. A dialog kept
                // from an earlier cancelable call keeps its listener.
                progressDialog.setOnDismissListener(new DialogDismissListener());
            }
        }
    }

    static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next show build a new dialog with the context passed at
            // that time.
            progressDialog = null;
        }
    }

    /**
     * Differs from sendRequest in three ways: it shows the progress dialog, uses NetTipsHandler
     * instead of the retry handler, and passes false instead of true as the final flag.
     */
    private static <T> void requestWithProgress(Context context, String url, RequestParams params, boolean allowSave, ModelCallback resultCallback, Class<T> cls) {
        if (!StringUtils.isNetworkAvailable(context)) {
            BaseBean resp = new BaseBean();
            resp.setRespStatusCode("-1");
            // The failure callback runs on the caller's thread, before the toast and without any
            // request being sent.
            resultCallback.onFailure(resp);
            StringUtils.showToast(context, context.getString(R.string.no_connection));
            return;
        }
        showProgressDialog(context, true);
        HttpManager.getInstance().request(context, url, params, allowSave, resultCallback, cls, new NetTipsHandler(context, resultCallback), false);
    }

    public static <T> void sendRequest(Context context, String url, RequestParams params, boolean allowSave, ModelCallback resultCallBack, Class<T> cls) {
        if (!StringUtils.isNetworkAvailable(context)) {
            BaseBean resp = new BaseBean();
            resp.setRespStatusCode("-1");
            resultCallBack.onFailure(resp);
            StringUtils.showToast(context, context.getString(R.string.no_connection));
            return;
        }
        HttpManager.getInstance().request(context, url, params, allowSave, resultCallBack, cls, new NetTipsRetryHandler(context, resultCallBack), true);
    }

    /**
     * Cancels every pending request in the shared HttpManager, not only recharge requests.
     */
    protected static void cancelRequests() {
        HttpManager.getInstance().cancelAll();
    }

    /**
     * RechargeCallback passes the failure response and a null Integer to rechargeFail.
     */
    public interface RechargeListener {
        <T> void rechargeFail(T t, Integer num);

        <T> void rechargeSuccess(T t);
    }
}
