/*
 * Every model request goes through here. The network is checked first, then the call goes to
 * HttpManager together with a TipsListener, which turns a server tip into either a re-login dialog
 * or a toast followed by onFailure. postWithLoading also shows a CircleProgressDialog and hands it
 * to that listener, which closes it quietly when a tip arrives. A user dismissal of a cancelable
 * dialog cancels all pending HttpManager requests. The two entry points differ only in the dialog
 * and in the last argument passed to request: false with loading, true without.
 */
package com.eltedor.modules.common.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.HttpManager;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.NetTipsBean;
import com.torsanor.net.NetTipsListener;
import com.torsanor.net.http.RequestParams;
import com.ucf.jsjr2p2p.R;

/**
 * 所有Model的基类: 发送网络请求。
 * Without a network, onFailure runs at once with status "-1" and no request is sent. Callbacks run
 * on the main thread.
 */
public class BaseModel {

    /**
     * 带loading的请求. The dialog can be cancelled; dismissing it cancels the pending requests.
     */
    public <T> void postWithLoading(Context context, String url, RequestParams params, boolean allowSave,
                                    ModelCallback callback, Class<T> cls) {
        // Delegates with cancelable set to true, so the back key closes the dialog and, through
        // the dismiss listener, cancels every request HttpManager holds, not only this one.
        postWithLoading(context, url, params, allowSave, callback, cls, true);
    }

    /**
     * 带loading的请求. cancelable: whether the dialog can be cancelled (back key); a cancelled
     * dialog cancels the pending requests.
     */
    public <T> void postWithLoading(Context context, String url, RequestParams params, boolean allowSave,
                                    ModelCallback callback, Class<T> cls, boolean cancelable) {
        // The check runs before any dialog exists, so with no connection no dialog appears and the
        // callback receives the -1 failure before this method returns.
        if (noNetwork(context, callback)) {
            return;
        }
        Dialog dialog = new CircleProgressDialog(context, R.style.loading_dialog);
        dialog.setCancelable(cancelable);
        if (cancelable) {
            // The listener is only attached when the dialog can be cancelled; a non-cancelable
            // dialog is only ever closed by TipsListener.closeDialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // cancelAll is called on the HttpManager instance, so requests started
                    // elsewhere through it are cancelled too.
                    HttpManager.getInstance().cancelAll();
                }
            });
        }
        // The dialog is shown before the request is sent, so a quick answer still finds it
        // showing; closeDialog skips dialogs that are not showing.
        dialog.show();
        // The listener gets the same dialog so that a tip can close it.
        HttpManager.getInstance().request(context, url, params, allowSave, callback, cls,
                new TipsListener(context, callback, dialog), false);
    }

    /**
     * 不带loading的请求
     */
    public <T> void postWithoutLoading(Context context, String url, RequestParams params, boolean allowSave,
                                       ModelCallback callback, Class<T> cls) {
        if (noNetwork(context, callback)) {
            return;
        }
        // With a null dialog, the listener's closeDialog does nothing.
        HttpManager.getInstance().request(context, url, params, allowSave, callback, cls,
                new TipsListener(context, callback, null), true);
    }

    /**
     * Returns true only after the failure has been reported and the toast shown, so callers must
     * return without sending anything.
     */
    private static boolean noNetwork(Context context, ModelCallback callback) {
        if (StringUtils.isNetworkAvailable(context)) {
            return false;
        }
        BaseBean error = new BaseBean();
        // -1 is the status code for a missing connection; onFailure runs before the toast.
        error.setRespStatusCode("-1");
        callback.onFailure(error);
        StringUtils.showToast(context, context.getString(R.string.no_connection));
        return true;
    }

    /**
     * dialog: 重新登录 (only the re-login button reports to the callback); toast: the message is
     * shown and the failure reported. closeDialog closes the loading dialog without cancelling.
     */
    private static final class TipsListener implements NetTipsListener {
        /**
         * Context, callback and dialog of one request; dialog is null for requests without
         * loading.
         */
        final Context context;
        final ModelCallback callback;
        final Dialog dialog;

        TipsListener(Context context, ModelCallback callback, Dialog dialog) {
            this.context = context;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public <T> void onNetTipsDialog(final NetTipsBean netTipsBean) {
            // The loading dialog is closed first, so it never sits on top of the confirm dialog.
            closeDialog();
            UcfDialogHelper.showConfirmDialog(context, "", netTipsBean.tipsContent, "", "重新登录", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ElteDorApplication) ElteDorApplication.getAppContext()).logout();
                            LoginActivity.LaunchSelf(context);
                            // The failure reaches the callback last, after the application logout
                            // and the start of LoginActivity from the request's context.
                            callback.onFailure(error(netTipsBean));
                        }
                    }, false, new View.OnClickListener() {
                        // The other button has an empty listener, so choosing it never calls
                        // onFailure for this request.
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

        @Override
        public <T> void onNetTipsToast(NetTipsBean netTipsBean) {
            // Order: toast with errorMsg, then onFailure with the tip's code and message, then the
            // loading dialog closes.
            StringUtils.showToast(context, netTipsBean.errorMsg);
            callback.onFailure(error(netTipsBean));
            closeDialog();
        }

        @Override
        public <T> void closeDialog() {
            // isShowing skips a dialog the user has already dismissed, so dismiss runs at most
            // once here.
            if (dialog != null && dialog.isShowing()) {
                // Finished requests close the dialog without cancelling the others.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }

        /**
         * Copies the tip's status code and error message into a new BaseBean, the type onFailure
         * takes.
         */
        private static BaseBean error(NetTipsBean netTipsBean) {
            BaseBean error = new BaseBean();
            error.setRespStatusCode(netTipsBean.statusCode);
            error.setRespErrorMsg(netTipsBean.errorMsg);
            return error;
        }
    }
}
