/*
 * Cancels RechargeService's pending requests whenever the dialog it listens to is dismissed.
 */
package com.eltedor.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        RechargeService.cancelRequests();
    }
}
