/*
 * Forwards a click on a dialog's cancel button to onNegativeClick, along with the position fixed
 * at construction. This lets one listener serve many indexed items and tell them apart.
 */
package com.eltedor.util;

import android.view.View;

/**
 * 带索引的点击监听：取消按钮
 */
final class IndexedCancelClickListener implements View.OnClickListener {
	final UcfDialogHelper.DialogActionListener listener;
	final int position;

	IndexedCancelClickListener(UcfDialogHelper.DialogActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A null listener is allowed, and the click then does nothing. position is passed on
		// unchanged.
		if (this.listener != null) {
			this.listener.onNegativeClick(this.position);
		}
	}
}
