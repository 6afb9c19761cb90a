/*
 * When the progress dialog is cancelled, stops the task's read loop through onCancelled, dismisses
 * the dialog, then calls the optional cancel callback.
 */
package com.eltedor.util;

import android.content.DialogInterface;

class PdfCancelListener implements DialogInterface.OnCancelListener {
    final PdfDownloadTask task;

    PdfCancelListener(PdfDownloadTask pdfDownloadTask) {
        task = pdfDownloadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.onCancelled();
        task.progressDialog.dismiss();
        if (null != task.cancelCallback) {
            task.cancelCallback.onCancel();
        }
    }
}
