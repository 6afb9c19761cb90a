/*
 * Shows a short failure toast in the task's context when the download code sends message
 * CODE_ZERO; every other message code is ignored.
 */
package com.eltedor.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PdfDownloadHandler extends Handler {
    final PdfDownloadTask task;

    PdfDownloadHandler(PdfDownloadTask pdfDownloadTask) {
        task = pdfDownloadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Codes.CODE_ZERO:
                Toast.makeText(task.context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
