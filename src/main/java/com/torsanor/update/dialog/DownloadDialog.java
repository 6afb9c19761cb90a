/*
 * Progress dialog for the update download. Building it inflates the layout, applies the update
 * mode and at once starts a DownloadThread, passing itself and the notification objects. The
 * progress bar and count text are public so that thread can reach them.
 */
package com.torsanor.update.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsanor.R;
import com.torsanor.update.config.UpdateConfig;
import com.torsanor.update.download.DownloadThread;

public class DownloadDialog extends Dialog {
	private TextView hideText;
	public ProgressBar progressBar;
	public TextView countText;
	private Context context;
	Notification.Builder builder;
	NotificationManager manager;
	public DownloadDialog(Context context,Notification.Builder builder,NotificationManager manager) {
		super(context,R.style.downloadDialogStyle);
		this.builder=builder;
		this.manager=manager;
		initView(context);
	}

	protected void initView(Context context) {
		this.context=context;
		setContentView(LayoutInflater.from(this.context).inflate(R.layout.download_dialog, null));
		
		hideText=(TextView)findViewById(R.id.hide_update);
		progressBar=(ProgressBar)findViewById(R.id.downloaddialog_progress);
		countText=(TextView)findViewById(R.id.downloaddialog_count);
		if (UpdateConfig.updateMode == UpdateConfig.MODE_FORCE) {
			// 强制更新时隐藏取消按钮
			setCancelable(false);
			hideText.setVisibility(View.GONE);
		}else{
			// Even in optional mode the dialog ignores back presses and outside touches; only the
			// hide text closes it.
			setCancelable(false);
			hideText.setVisibility(View.VISIBLE);
		}
		
		// The shared updating flag is cleared before a new download begins.
		if (UpdateConfig.isUpdating) {
			UpdateConfig.isUpdating = false;
		}
		// The thread starts during construction, before UpdateManager calls show().
		new DownloadThread(context,this,builder,manager).start();
		
		hideText.setOnClickListener(new CancelClickListener(this));
	}
}
