/*
 * Chains two gateway calls through BaseActivity.doPost before any screen opens. The order query's
 * data is parsed into a PayGateModel, whose merchant and reserved mobile number then drive the
 * first SMS code request. The code-entry activity starts only when both calls succeed, and it
 * receives the model and the caller's ResultReceiver. Any failure along the way shows the message
 * and reports -2 through giveUp. Both callbacks run on the main thread, so the toast and
 * startActivity happen there.
 */
package com.melnetec.plugin.certification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnetec.plugin.certification.activity.BaseActivity;
import com.melnetec.plugin.certification.activity.CertificationAgainPayAndCaptchaActivity;
import com.melnetec.plugin.certification.model.BaseModel;
import com.melnetec.plugin.certification.model.PayGateModel;
import com.torsanor.utils.Logger;

/**
 * 插件入口：查询订单，发送首条短信验证码，打开短信验证码支付界面。
 * 结果只经 ResultReceiver 返回：0 成功；-2 放弃或出错；-3、-4、-5 处理中及失败状态
 */
public class MelnetecInterface {

    /**
     * @param bundle   merchantId、userId、outOrderId、sign
     * @param receiver 支付结果回调
     * @param debug    调试标识（网关地址由 Constants.getHost 决定）
     */
    public static void gotoPay(final Context context, Bundle bundle, final ResultReceiver receiver, boolean debug) {
        String merchantId = bundle.getString("merchantId");
        String userId = bundle.getString("userId");
        String outOrderId = bundle.getString("outOrderId");
        String sign = bundle.getString("sign");
        // Values are appended as given, so a key missing from the bundle becomes the text "null"
        // in the query; doPost later percent-encodes non-ASCII characters.
        StringBuffer url = new StringBuffer();
        url.append(Constants.getHost()).append("/certpay/order/standardQueryOrder");
        url.append("?merchantId=").append(merchantId);
        url.append("&userId=").append(userId);
        url.append("&outOrderId=").append(outOrderId);
        url.append("&sign=").append(sign);
        // 查询订单
        BaseActivity.doPost(url.toString(), BaseModel.class, false, true, new BaseActivity.HttpCallBack() {
            @Override
            public void success(String result) {
                PayGateModel model = null;
                try {
                    // result can be JSON text, plain text or null (see HttpCallBack.success).
                    // Anything Gson cannot turn into a PayGateModel, or that gives null, leads to
                    // the -2 path below.
                    model = new Gson().fromJson(result, PayGateModel.class);
                } catch (Exception e) {
                    Logger.log("tao", "PayGateModel parse error:" + result);
                }
                final PayGateModel payGate = model;
                if (payGate == null) {
                    // This calls the callback's own failure method, so the error goes through
                    // giveUp just like a network error.
                    failure(ResourceHelper.getString(context, "vp_callback_error"), "-2");
                    return;
                }
                // 发送首条短信验证码
                StringBuffer smsUrl = new StringBuffer();
                smsUrl.append(Constants.getHost()).append("/certpay/sms/standardSendSmsCode");
                smsUrl.append("?merchantId=").append(payGate.merchantId);
                smsUrl.append("&reserveMobileNo=").append(payGate.reserveMobileNo);
                BaseActivity.doPost(smsUrl.toString(), BaseModel.class, false, true, new BaseActivity.HttpCallBack() {
                    @Override
                    public void success(String param) {
                        Intent intent = new Intent(context, CertificationAgainPayAndCaptchaActivity.class);
                        // PayGateModel is Serializable, so it travels as a Serializable extra
                        // under "data"; the receiver travels under "key_receiver".
                        intent.putExtra("data", payGate);
                        intent.putExtra("key_receiver", receiver);
                        // Starting an activity from a context that is not an Activity, such as the
                        // application context, requires FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void failure(String msg, String type) {
                        giveUp(context, receiver, msg, type);
                    }
                });
            }

            @Override
            public void failure(String msg, String type) {
                giveUp(context, receiver, msg, type);
            }
        });
    }

    /**
     * 出错时提示并以 -2 通知调用方
     */
    private static void giveUp(Context context, ResultReceiver receiver, String msg, String type) {
        Logger.log("tao", "gotoPay failure:" + type + " " + msg);
        if (!CommonUtils.isEmpty(msg)) {
            // An empty message is not toasted, and the result bundle replaces it with the
            // "vp_callback_error" string.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", CommonUtils.isEmpty(msg) ? ResourceHelper.getString(context, "vp_callback_error") : msg);
            // type is only logged; the caller receives -2 for every kind of failure.
            receiver.send(-2, bundle);
        }
    }
}
