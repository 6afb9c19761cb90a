package com.eltedor.util;

import android.view.View;

import com.eltedor.modules.customviews.UcfDialog;

/**
 * The dialog is dismissed before the wrapped listener runs, so the listener always sees it closed.
 */
final class DismissingClickListener implements View.OnClickListener {

    final UcfDialog dialog;
    final View.OnClickListener listener;
    DismissingClickListener(UcfDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
