/*
 * Handles the buttons of the optional-update dialog that VersionCheckCallback stores in
 * host.updateDialog. Both buttons close that dialog. Confirm also opens the update URL, passing 2
 * where the forced-update listener passes 1. The position argument is ignored.
 */
package com.eltedor.util;

import com.eltedor.modules.setting.bean.VersionUpdateBean;

class UpdateDialogActionListener implements UcfDialogHelper.DialogActionListener {

    final VersionUpdateBean versionBean;
    final VersionCheckCallback parent;
    UpdateDialogActionListener(VersionCheckCallback parent, VersionUpdateBean versionBean) {
        this.parent = parent;
        this.versionBean = versionBean;
    }

    @Override
    public void onPositiveClick(int position) {
        parent.host.updateDialog.dismiss();
        UpdateChecker.openUpdate(parent.activity, versionBean.updateVersionUrl, 2);
    }

    @Override
    public void onNegativeClick(int position) {
        parent.host.updateDialog.dismiss();
    }
}
