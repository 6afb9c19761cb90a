/*
 * Handles the result of a version-check request. When a new version exists, it marks the
 * application pending. A forced update then shows a dialog that cannot be cancelled and has only
 * an update button. An optional update shows a confirm/cancel dialog when the server flag
 * show_version_tip is "1" or the check was manual. With no new version, pending is cleared, and a
 * manual check also shows a toast.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.customviews.DialogContentView;
import com.eltedor.modules.setting.bean.VersionUpdateBean;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

class VersionCheckCallback implements RequestCallback {

    final Activity activity;
    /**
     * True for a user-started check. It bypasses the once-per-version gate and enables the
     * "already latest" toast.
     */
    final boolean manualCheck;
    final UpdateChecker host;

    VersionCheckCallback(UpdateChecker host, Activity activity, boolean manualCheck) {
        this.host = host;
        this.activity = activity;
        this.manualCheck = manualCheck;
    }

    @Override
    public <T> void onSuccess(T data) {
        // Success payloads of any other type are ignored.
        if (data instanceof VersionUpdateBean) {
            VersionUpdateBean versionBean = (VersionUpdateBean) data;
            if (versionBean.isNewUpdateVersion == 1) {
                // 判断是否有新版本
                ElteDorApplication.getInstance().setPending(true);
                // The forced dialog is not stored in host.updateDialog. With setCancelable(false)
                // and no cancel button, the update button is its only exit.
                if (versionBean.isForceUpdateVersion == 1) {
                    // 显示强制更新的版本对话框
                    Dialog dialog = new Dialog(activity, R.style.noTitleDialog);
                    DialogContentView dialogView = new DialogContentView(activity);
                    dialogView.setTitle("发现新版本");
                    dialogView.setMessage(versionBean.version_tip);
                    dialogView.setOkListener(new UpdateDialogClickListener(this, versionBean, dialog), "更新");
                    dialog.setContentView(dialogView.getView());
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (TextUtils.equals(versionBean.show_version_tip, "1")
                        || manualCheck) {
                    // 服务端要求提示，或是手动检查
                    if (manualCheck || !TextUtils.equals((String) PreferencesHelper.getValue(activity, AppPreferences.checkUpdateKey, ""), StringUtils.getCurrentVersion())) {
                        // 需要手动检查，或是没有为这次新版本提示过
                        PreferencesHelper.putValue(activity, AppPreferences.checkUpdateKey, StringUtils.getCurrentVersion());
                        // 显示推荐更新的对话框
                        host.updateDialog = UcfDialogHelper.createContentDialog(activity, 0,
                                "发现新版本", versionBean.version_tip, new UpdateDialogActionListener(this, versionBean));
                        // An automatic check skips this dialog when the stored key already equals
                        // the app's current version. Because the key is set just before the dialog
                        // appears, the app's own version, not the offered one, is stored. A later,
                        // newer offer therefore stays silent until the app version changes, while
                        // a manual check always shows the dialog.
                        host.updateDialog.setCancelable(false);
                        host.updateDialog.show();
                    }
                }
            } else {
                // Pending is cleared only in this branch; a forced or optional offer sets it to
                // true above.
                ElteDorApplication.getInstance().setPending(false);
                if (manualCheck) {
                    // 手动检查时，才需要显示当前是最新版本的提示
                    StringUtils.showToast(activity, "当前已经是最新版本");
                }
            }
        }
    }

    @Override
    public <T> void onFail(T data) {
        // Only BaseBean failures show a toast; other failure payloads are dropped.
        if (data instanceof BaseBean) {
            BaseBean appException = (BaseBean) data;
            StringUtils.showToast(activity, appException.getRespErrorMsg());
        }
    }
}
