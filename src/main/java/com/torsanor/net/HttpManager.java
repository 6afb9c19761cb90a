/*
 * Runs each request on its own daemon thread. post sends the form body and returns the reply text;
 * execute turns that text into a Runnable describing the outcome; the main-thread handler runs it
 * unless the request was cancelled. The set of pending Call objects is the only shared state, and
 * it is always accessed under its own lock. One instance is created lazily and shared.
 */
package com.torsanor.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.http.RequestParams;
import com.torsanor.net.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 网络请求. Each request is a form POST (application/x-www-form-urlencoded) of the params to the
 * url, sent on a background thread. The reply is the envelope
 * {"respStatusCode":..,"respErrorMsg":..,"data":{..},"tips":null|{..}}; the callback and the tips
 * listener are called on the main thread:
 * - tips of type "dialog" or "toast" go to the listener (which reports to the callback itself);
 * - otherwise "0000" calls onModel(respStatusCode, respErrorMsg, data parsed into cls), and any
 *   other code calls onFailure with a BaseBean carrying the code and message;
 * - a transport or parse error calls onFailure with status "-1".
 * Afterwards the listener's closeDialog is called. allowSave and the last flag are accepted as the
 * callers pass them and change nothing here.
 */
public class HttpManager {

    public static final String SUCCESS_CODE = "0000";

    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
     * create two instances.
     */
    private static HttpManager instance;

    /** Requests not yet delivered; cancelAll marks them so their replies are dropped. */
    private final Set<Call> calls = new HashSet<Call>();

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> void request(Context context, final String url, final RequestParams params, boolean allowSave,
                            final ModelCallback callback, final Class<T> cls, final NetTipsListener tipsListener,
                            boolean retry) {
        // Each request gets one Call, the token checked on the main thread before its reply is
        // delivered.
        final Call call = new Call();
        synchronized (calls) {
            calls.add(call);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Network and parsing work happens on the background thread; only the returned
                // Runnable runs on the main thread.
                final Runnable result = execute(url, params, callback, cls, tipsListener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (calls) {
                            // A cancelled reply is dropped completely: neither the callback nor
                            // tipsListener.closeDialog runs.
                            if (call.cancelled) {
                                return;
                            }
                            // Removing the call here, under the lock, keeps the set limited to
                            // requests whose replies are still outstanding.
                            calls.remove(call);
                        }
                        result.run();
                        // closeDialog runs after every delivered reply, whether success, failure
                        // or tips.
                        if (tipsListener != null) {
                            tipsListener.closeDialog();
                        }
                    }
                });
            }
        }, "HttpManager");
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Drops the replies of every pending request.
     */
    public void cancelAll() {
        synchronized (calls) {
            // Calls are flagged, not only removed, because the background threads still hold their
            // Call and check the flag when the reply arrives.
            for (Call call : calls) {
                call.cancelled = true;
            }
            calls.clear();
        }
    }

    /**
     * Runs on the background thread; returns what is to be done on the main thread.
     */
    private <T> Runnable execute(String url, RequestParams params, final ModelCallback callback, Class<T> cls,
                                 final NetTipsListener tipsListener) {
        final JsonObject envelope;
        final T data;
        try {
            envelope = com.google.gson.JsonParser.parseString(post(url, params)).getAsJsonObject();
            JsonElement dataJson = envelope.get("data");
            // data is parsed for every reply, not only "0000". If it cannot be turned into cls,
            // the whole reply becomes a "-1" failure, even when the status was an error code.
            data = dataJson == null || dataJson.isJsonNull() ? null : JsonParser.fromJson(dataJson.toString(), cls);
        } catch (final Exception e) {
            return new Runnable() {
                @Override
                public void run() {
                    // The exception message can be null, and String.valueOf turns that into the
                    // text "null".
                    callback.onFailure(error("-1", String.valueOf(e.getMessage())));
                }
            };
        }
        final String status = string(envelope, "respStatusCode");
        final String msg = string(envelope, "respErrorMsg");
        JsonElement tipsJson = envelope.get("tips");
        // Tips that are missing, null or not an object are ignored; only a JSON object is parsed
        // into NetTipsBean.
        final NetTipsBean tips = tipsJson == null || !tipsJson.isJsonObject() ? null
                : JsonParser.fromJson(tipsJson.toString(), NetTipsBean.class);
        return new Runnable() {
            @Override
            public void run() {
                // Tips take priority over the status. When a listener is present, a "dialog" or
                // "toast" tip replaces onModel and onFailure; with no listener, the tip is ignored
                // and the status decides.
                if (tips != null && tipsListener != null && "dialog".equals(tips.type)) {
                    tipsListener.onNetTipsDialog(tips);
                } else if (tips != null && tipsListener != null && "toast".equals(tips.type)) {
                    tipsListener.onNetTipsToast(tips);
                } else if (SUCCESS_CODE.equals(status)) {
                    // Copying the envelope's code and message into data lets callers that hold
                    // only the parsed data read them from it.
                    if (data instanceof BaseBean) {
                        ((BaseBean) data).setRespStatusCode(status);
                        ((BaseBean) data).setRespErrorMsg(msg);
                    }
                    // data is null when the reply had no data, even on success.
                    callback.onModel(status, msg, data);
                } else {
                    // Example: {"respStatusCode":"1001","respErrorMsg":"x"} gives onFailure with
                    // "1001" and "x"; a missing status gives "-1" with the message.
                    callback.onFailure(error(status == null ? "-1" : status, msg));
                }
            }
        };
    }

    private static String post(String url, RequestParams params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Null params send an empty body; otherwise the text of params.toString() is sent as
            // the form body, encoded as UTF-8.
            byte[] body = (params == null ? "" : params.toString()).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Any 2xx status is accepted, such as 200 or 204; a status like 302 or 500 throws and
            // becomes a "-1" failure.
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoding only after all bytes are read keeps multi-byte UTF-8 characters intact
            // across buffer boundaries.
            return bytes.toString("UTF-8");
        } finally {
            // This runs on success and on every exception, so each connection is released.
            conn.disconnect();
        }
    }

    private static String string(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // A JSON null or a missing key gives null rather than the text "null".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BaseBean error(String status, String msg) {
        BaseBean error = new BaseBean();
        error.setRespStatusCode(status);
        error.setRespErrorMsg(msg);
        return error;
    }

    private static class Call {
        /**
         * This flag is written and read only while the calls lock is held.
         */
        boolean cancelled;
    }
}
