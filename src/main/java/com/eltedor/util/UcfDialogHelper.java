/*
 * Builds app dialogs. showConfirmDialog sets up and shows a UcfDialog at once, wrapping each
 * supplied click listener in a DismissDialogClickListener along with the dialog.
 * createContentDialog returns a plain Dialog with confirm and cancel buttons. Those buttons report
 * back to a DialogActionListener, and the caller must show the dialog.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eltedor.modules.customviews.DialogContentView;
import com.eltedor.modules.customviews.UcfDialog;
import com.ucf.jsjr2p2p.R;

/**
 * 显示UcfDialog的帮助方法
 */
public class UcfDialogHelper {

    /**
     * Each callback receives the position given to createContentDialog, so one listener can tell
     * several dialogs apart.
     */
    public interface DialogActionListener {
        void onPositiveClick(int position);
        void onNegativeClick(int position);
    }

    /**
     * Two buttons only when both listeners are non-null. Then rightBtnListener drives the cancel
     * button labelled rightBtnText, and leftBtnListener the confirm button labelled leftBtnText.
     * With one listener, only that one button is set. content must be non-null because toString()
     * is called on it.
     */
    public static void showConfirmDialog(Context context, String title, CharSequence content,
            String rightBtnText, String leftBtnText, View.OnClickListener rightBtnListener,
            View.OnClickListener leftBtnListener, boolean isSinglePopup,
            View.OnClickListener onExitListener) {
        int btnCount = 1;
        if (rightBtnListener != null && leftBtnListener != null) {
            btnCount = 2;
        }
        UcfDialog dialog = new UcfDialog(context, R.style.dialogStyle, btnCount, isSinglePopup);
        // A title that StringUtils.isEmpty reports empty hides the title area instead of showing a
        // blank one.
        if (StringUtils.isEmpty(title)) {
            dialog.setTitleVisible(false);
        } else {
            dialog.setTitleVisible(true);
            dialog.setTitleText(title);
        }
        // Non-empty content is passed through as the original CharSequence, so styled spans
        // survive; empty content becomes the plain "".
        if (!StringUtils.isEmpty(content.toString())) {
            dialog.setContent(content);
        } else {
            dialog.setContent("");
        }

        if (btnCount == 2) {
            if (rightBtnListener != null) {
                dialog.setCancelBtn(rightBtnText, new DismissDialogClickListener(dialog, rightBtnListener));
            }
            if (leftBtnListener != null) {
                dialog.setConfirmBtn(leftBtnText, new DismissDialogClickListener(dialog, leftBtnListener));
            }
        } else {
            // If both button listeners are null, btnCount stays 1 and no button is set at all.
            if (rightBtnListener != null) {
                dialog.setSingleButton(rightBtnText, new DismissDialogClickListener(dialog, rightBtnListener));
            }
            if (leftBtnListener != null) {
                dialog.setSingleButton(leftBtnText, new DismissDialogClickListener(dialog, leftBtnListener));
            }
        }
        // The exit button appears only when onExitListener is supplied.
        if (onExitListener != null) {
            dialog.setExitVisible(true);
            dialog.setExitBtn(new DismissDialogClickListener(dialog, onExitListener));
        } else {
            dialog.setExitVisible(false);
        }
        // Any exception from show() is discarded, so the caller gets no sign that the dialog
        // failed to appear.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the dialog unshown; showing and dismissing it are left to the caller. The button
     * labels are fixed to "确认" and "取消", and both click listeners are built from actionListener
     * and position.
     */
    public static Dialog createContentDialog(Activity activity, final int position, String title,
            String content, final DialogActionListener actionListener) {
        Dialog dialog = new Dialog(activity, R.style.noTitleDialog);
        DialogContentView dialogView = new DialogContentView(activity);
        dialogView.setTitle(title);
        dialogView.setMessage(content);
        dialogView.setOkListener(new IndexedConfirmClickListener(actionListener, position), "确认");
        dialogView.setCancelListener(new IndexedCancelClickListener(actionListener, position), "取消");
        dialog.setContentView(dialogView.getView());
        return dialog;
    }
}
