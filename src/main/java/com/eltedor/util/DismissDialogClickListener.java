/*
 * Wraps a click listener so that each click first dismisses the given dialog and then passes the
 * same view on to the wrapped listener.
 */
package com.eltedor.util;

import android.view.View;

import com.eltedor.modules.customviews.UcfDialog;

final class DismissDialogClickListener implements View.OnClickListener {
	final UcfDialog dialog;
	final View.OnClickListener listener;

	DismissDialogClickListener(UcfDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.listener.onClick(v);
	}
}
