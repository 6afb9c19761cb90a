/*
 * Starts a version check through VersionUpdateModel and passes the reply to VersionCheckCallback,
 * along with this checker, the activity and manualCheck. Download requests go on to UpdateManager.
 * The checker holds the recommended-update dialog so the callback can keep it and dismiss it
 * later.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.Dialog;

import com.eltedor.modules.setting.model.VersionUpdateModel;
import com.torsanor.update.UpdateManager;

/**
 * 版本更新检查
 * manualCheck is true when the user asked for the check (About screen): the recommended dialog is
 * then always shown and "already latest" is toasted. VersionCheckCallback handles the reply.
 */
public class UpdateChecker {

    /**
     * The recommended-update dialog; set by VersionCheckCallback and dismissed by its buttons.
     */
    Dialog updateDialog;

    public void checkUpdate(Activity activity, boolean manualCheck) {
        // When ApiConstants turns the check off, nothing is requested and no callback runs, even
        // for a manual check.
        if (!ApiConstants.isUpdateCheckEnabled()) {
            return;
        }
        new VersionUpdateModel().getData(activity, new VersionCheckCallback(this, activity, manualCheck));
    }

    /**
     * 下载新版本
     * mode 1 is a forced update, 2 a recommended one (UpdateConfig.MODE_FORCE / MODE_OPTIONAL).
     */
    public static void openUpdate(Activity activity, String url, int mode) {
        // mode is passed through unchanged; nothing here checks that it is 1 or 2.
        UpdateManager.startDownload(activity, url, mode);
    }
}
