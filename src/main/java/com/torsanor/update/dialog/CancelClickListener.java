/*
 * Click handler that cancels the DownloadDialog it was given; that dialog attaches it to its hide
 * text.
 */
package com.torsanor.update.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DownloadDialog dialog;
	CancelClickListener(DownloadDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view) {
		// 关闭对话框
		this.dialog.cancel();
		
	}
}
