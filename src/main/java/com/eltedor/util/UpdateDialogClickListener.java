/*
 * OK-button listener for the forced-update dialog. That dialog is held here rather than in
 * host.updateDialog, so this listener dismisses the Dialog passed to it.
 */
package com.eltedor.util;

import android.app.Dialog;
import android.view.View;

import com.eltedor.modules.setting.bean.VersionUpdateBean;

class UpdateDialogClickListener implements View.OnClickListener {

    final VersionUpdateBean versionBean;
    final Dialog dialog;
    final VersionCheckCallback parent;
    UpdateDialogClickListener(VersionCheckCallback parent, VersionUpdateBean versionBean,
                              Dialog dialog) {
        this.parent = parent;
        this.versionBean = versionBean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UpdateChecker.openUpdate(parent.activity, versionBean.updateVersionUrl, 1);
        // Opens the update URL before dismissing, the reverse of the order
        // UpdateDialogActionListener uses.
        dialog.dismiss();
    }
}
