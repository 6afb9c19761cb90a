/*
 * Builds and sends two account requests, account info and avatar upload, through the inherited
 * postWithoutLoading. Each URL is the API host plus an endpoint path plus a trailing "?", and the
 * token travels in RequestParams rather than in the URL string. An anonymous ModelCallback
 * forwards the payload or failure bean to the caller's RequestCallback unchanged, so the result
 * class passed as the last argument decides what the caller must cast to.
 */
package com.eltedor.modules.account.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.bean.UploadImageBean;
import com.eltedor.modules.common.model.BaseModel;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.BitmapUtil;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.RequestCallback;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

/**
 * 账户中心Model 逻辑处理层
 */
public class AccountModel extends BaseModel{

    /**
     * Fetches account info. The parsed AccountInfoBean reaches callBack.onSuccess, and failures
     * reach callBack.onFail as a BaseBean.
     */
    public void getData(Context mContext, final RequestCallback callBack,
                        String token) {
        // 不在日志中输出token
        Logger.logDebug("AccountModel--->getToken()");
        // The URL ends at the "?" and carries no query values itself; every parameter is put into
        // params below.
        StringBuilder url = new StringBuilder();
        //接口地址
        url.append(ApiConstants.getApiHost())
                .append(ApiConstants.accountInfoPath)
                .append("?");
        String requestUrl = url.toString();

        RequestParams params = new RequestParams();
        params.put("token", token);

        // AccountInfoBean.class at the end is the type AccountPresenter.onSuccess casts data to,
        // so the two must stay in step.
        postWithoutLoading(mContext, requestUrl, params
                ,true, new ModelCallback() {

                    //回调
                    @Override
                    public <T> void onModel(String status, String message,
                                            T data) {
                        // status and message are dropped; only data reaches the caller.
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(BaseBean event) {
                        callBack.onFail(event);
                    }
                }
                ,AccountInfoBean.class
        );
    }

    /**
     * 上传头像
     */
    public void upLoadHeader(Context context, String token, Bitmap bitmap, final RequestCallback
            callback){
        StringBuilder url = new StringBuilder();
        //接口地址
        url.append(ApiConstants.getApiHost())
                .append(ApiConstants.userUploadImagePath)
                .append("?");
        String requestUrl = url.toString();

        RequestParams params = new RequestParams();
        params.put("token",token);
        // The whole bitmap is Base64-encoded in memory before the request starts, so a large
        // bitmap means a large image_data string.
        String bit64 = BitmapUtil.bitmapToBase64(bitmap);
        params.put("image_data",bit64);
        postWithoutLoading(context, requestUrl, params, true, new ModelCallback() {
            @Override
            public <T> void onModel(String status, String message, T data) {
                // Here data is expected to be an UploadImageBean, not an AccountInfoBean.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(BaseBean event) {
            callback.onFail(event);
            }
        },UploadImageBean.class);
    }
}
