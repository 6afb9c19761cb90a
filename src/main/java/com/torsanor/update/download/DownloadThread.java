/*
 * Runs the whole download on its own thread: it streams the response to the file, posts each
 * percent change to the main thread for the dialog and the notification, then posts one final
 * update. The static flags UpdateConfig.isUpdating and isFinished are set here, and
 * UpdateManager.downloadThread holds the running instance.
 */
package com.torsanor.update.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torsanor.update.UpdateManager;
import com.torsanor.update.config.UpdateConfig;
import com.torsanor.update.dialog.DownloadDialog;
import com.torsanor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk: fetches UpdateConfig.downloadUrl into apkSavePath (the app's cache directory when
 * unset) + apkFileName, shows the progress in the dialog and the notification, and opens the
 * installer when done. Hiding the dialog does not stop it; an interrupt
 * (UpdateManager.cancelDownload) does, and removes the partial file.
 */
public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread";
	/**
	 * Connect and read timeout in ms; a stalled read throws and ends as a failed download.
	 */
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final DownloadDialog dialog;
	private final Notification.Builder builder;
	private final NotificationManager manager;
	/**
	 * Every dialog and notification update goes through this main-looper handler instead of being
	 * made from this thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public DownloadThread(Context context, DownloadDialog dialog, Notification.Builder builder,
			NotificationManager manager) {
		this.context = context;
		this.dialog = dialog;
		this.builder = builder;
		this.manager = manager;
	}

	/**
	 * The started thread is recorded in UpdateManager, so that a new download or cancelDownload
	 * can stop it.
	 */
	@Override
	public synchronized void start() {
		UpdateManager.downloadThread = this;
		super.start();
	}

	@Override
	public void run() {
		UpdateConfig.isUpdating = true;
		UpdateConfig.isFinished = false;
		File dir = UpdateConfig.apkSavePath != null ? new File(UpdateConfig.apkSavePath) : context.getCacheDir();
		final File apkFile = new File(dir, UpdateConfig.apkFileName);
		HttpURLConnection conn = null;
		boolean ok = false;
		try {
			// The return value is ignored; a directory that cannot be made shows up as an
			// exception from FileOutputStream.
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(UpdateConfig.downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A non-200 reply is thrown so it takes the same path as a network error: it is logged
			// and ok stays false.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length; percent then stays 0 until the final
			// showProgress(100).
			long total = conn.getContentLength();
			long done = 0;
			int lastPercent = -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Checked after each read, so a cancel stops the copy at most one buffer
					// later.
					if (isInterrupted()) {
						break;
					}
					out.write(buffer, 0, n);
					done += n;
					// Long arithmetic avoids overflow, e.g. 5,000,000 of 20,000,000 bytes gives
					// 25.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Posting only on change keeps the posts to about 101 instead of one per 8 KB
					// buffer.
					if (percent != lastPercent) {
						lastPercent = percent;
						showProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// An interrupt during the loop leaves the file partial, so it does not count as
			// success.
			ok = !isInterrupted();
		} catch (Exception e) {
			Logger.log(TAG, "download failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		UpdateConfig.isUpdating = false;
		if (isInterrupted()) {
			// Cancelled: cancelDownload has removed the notification already.
			apkFile.delete();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			});
			return;
		}
		UpdateConfig.isFinished = ok;
		if (ok) {
			// Makes the bar reach 100 even when the length was unknown.
			showProgress(100);
		} else {
			apkFile.delete();
		}
		// Copied into a final local so the anonymous Runnable can capture it.
		final boolean success = ok;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// setProgress(0, 0, false) removes the progress bar from the notification and
				// leaves only the result text.
				builder.setProgress(0, 0, false).setContentText(success ? "下载完成" : "下载失败");
				manager.notify(UpdateConfig.notificationId, builder.build());
				dialog.dismiss();
				if (success) {
					install(apkFile);
				}
			}
		});
	}

	private void showProgress(final int percent) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dialog.progressBar.setMax(100);
				dialog.progressBar.setProgress(percent);
				dialog.countText.setText(percent + "%");
				builder.setProgress(100, percent, false).setContentText("正在更新 " + percent + "%");
				manager.notify(UpdateConfig.notificationId, builder.build());
			}
		});
	}

	private void install(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is required because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure to start the installer is only logged, and the downloaded file is kept.
			Logger.log(TAG, "cannot open installer: " + e);
		}
	}
}
