/*
 * Every plugin screen registers itself in a shared static list from onCreate until onDestroy, so
 * finishAll can close them all at once. Requests go through doPost, which posts a URL on a new
 * thread, reads the gateway envelope with Gson and hands exactly one outcome back on the main
 * thread. The instance method request wraps doPost with an optional progress dialog, which is
 * closed before the caller's callback runs. post and postIgnoreStatus differ only in the two flags
 * they pass. doPost is static and needs no activity, so code outside the screens can call it too.
 */
package com.melnetec.plugin.certification.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melnetec.plugin.certification.model.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件界面基类：记录打开的支付界面（供 CommonUtils.finishPay 一并关闭），提供网关请求
 */
public class BaseActivity extends Activity {

    /**
     * 请求回调，均在主线程执行
     */
    public interface HttpCallBack {
        /**
         * @param result 应答的 data（JSON 文本），没有 data 时为 respErrorMsg
         */
        void success(String result);

        /**
         * @param msg  错误信息
         * @param type respStatusCode；网络错误为 "-1"
         */
        void failure(String msg, String type);
    }

    /**
     * Holds strong references to every plugin screen between its onCreate and onDestroy; finishAll
     * empties it.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    /**
     * Only one dialog is tracked. request closes any earlier dialog before showing a new one, so
     * overlapping requests share a single dialog, and the first reply to arrive closes it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps its window from staying attached to the destroyed
        // activity.
        sActivities.remove(this);
        dismissProgress();
        super.onDestroy();
    }

    /**
     * 关闭所有插件界面
     */
    public static void finishAll() {
        // Loops over a copy because finishing a screen later leads to its onDestroy removing it
        // from sActivities; the list is then cleared at once instead of waiting for those
        // removals.
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }

    /**
     * POST 请求（参数在 url 中），HTTP 状态须为 200；respStatusCode 为 "0000" 时 success，否则 failure
     */
    public void post(String url, boolean showProgress, HttpCallBack callBack, Class<? extends BaseModel> cls) {
        request(url, showProgress, callBack, cls, false, true);
    }

    /**
     * 同 post，但不看 HTTP 状态码，错误状态的应答体照样解析；checkStatus 为 false 时不论 respStatusCode 都回调 success
     */
    public void postIgnoreStatus(String url, boolean showProgress, HttpCallBack callBack, Class<? extends BaseModel> cls, boolean checkStatus) {
        request(url, showProgress, callBack, cls, true, checkStatus);
    }

    private void request(String url, boolean showProgress, final HttpCallBack callBack, Class<? extends BaseModel> cls,
                         boolean ignoreHttpStatus, boolean checkStatus) {
        // With showProgress false, any dialog already shown stays up, but the wrapping callback
        // below still calls dismissProgress, so that dialog is closed when this reply arrives.
        if (showProgress) {
            dismissProgress();
            mProgressDialog = ProgressDialog.show(this, null, "请稍候...");
        }
        // The wrapper closes the dialog before calling the caller's callback, so the caller can
        // open its own dialog or start a new request from inside the callback without it being
        // dismissed.
        doPost(url, cls, ignoreHttpStatus, checkStatus, new HttpCallBack() {
            @Override
            public void success(String result) {
                dismissProgress();
                callBack.success(result);
            }

            @Override
            public void failure(String msg, String type) {
                dismissProgress();
                callBack.failure(msg, type);
            }
        });
    }

    /**
     * Setting the field to null makes repeated calls harmless, for example in onDestroy after a
     * reply has already closed the dialog.
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 在后台线程发送 POST（form 表单，参数已在 url 中），解析应答外壳后在主线程回调
     */
    public static void doPost(final String url, final Class<? extends BaseModel> cls, final boolean ignoreHttpStatus,
                              final boolean checkStatus, final HttpCallBack callBack) {
        // The handler is created on the calling thread but bound to the main looper, so replies
        // reach the main thread whichever thread called doPost.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String successText = null;
                String failureMsg = null;
                String failureType = null;
                HttpURLConnection conn = null;
                // Any exception in this block ends in the "-1" failure below. Examples are a URL
                // that URI cannot parse, a timeout, or a body that is not a JSON object.
                try {
                    // 参数值（银行名、姓名等）可能含中文，按 UTF-8 百分号编码后才能放进请求行
                    conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The request body is empty, because all parameters travel in the query
                    // string; closing the output stream sends the POST with no content.
                    conn.getOutputStream().close();
                    int code = conn.getResponseCode();
                    // When ignoreHttpStatus is false, any code other than 200, even 201, fails
                    // with that code as type. For example, 404 gives the message "网络请求失败（404）" and
                    // the type "404".
                    if (code != HttpURLConnection.HTTP_OK && !ignoreHttpStatus) {
                        failureMsg = "网络请求失败（" + code + "）";
                        failureType = String.valueOf(code);
                    } else {
                        // For status 400 and above the body comes from the error stream, which can
                        // be null. readAll then returns "", and parsing "" as an object throws,
                        // which leads to the "-1" branch.
                        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        String body = readAll(in);
                        // Only respStatusCode and respErrorMsg are read from the model; data is
                        // taken from the raw tree so its text can be passed on without a type.
                        BaseModel model = new Gson().fromJson(body, cls);
                        JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
                        // With checkStatus false, every parsed reply succeeds, including ones with
                        // error codes.
                        if ("0000".equals(model.respStatusCode) || !checkStatus) {
                            // Examples: data that is null or missing gives respErrorMsg as the
                            // result; data "abc" gives abc without quotes; data {"a":1} gives the
                            // text {"a":1}.
                            if (data == null || data.isJsonNull()) {
                                successText = model.respErrorMsg;
                            } else if (data.isJsonPrimitive()) {
                                successText = data.getAsString();
                            } else {
                                successText = data.toString();
                            }
                        } else {
                            failureMsg = model.respErrorMsg;
                            failureType = model.respStatusCode;
                        }
                    }
                } catch (Exception e) {
                    failureMsg = "网络连接失败，请稍后再试";
                    failureType = "-1";
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The three values are copied into finals for the posted Runnable. Success is
                // chosen exactly when no failure type was set.
                final String result = successText;
                final String msg = failureMsg;
                final String type = failureType;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == null) {
                            callBack.success(result);
                        } else {
                            callBack.failure(msg, type);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole stream and closes it, treating a null stream as an empty body. Bytes are
     * decoded as UTF-8 only after all are read, so multi-byte characters split across 4096-byte
     * chunks stay intact.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
