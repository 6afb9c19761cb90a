/*
 * Starts and cancels an in-app APK update through static state shared across calls. startDownload
 * stores the mode, URL and file name in UpdateConfig and builds a progress notification. It then
 * shows a DownloadDialog, which starts a DownloadThread with that notification. cancelDownload
 * removes the notification. Both methods interrupt downloadThread only when
 * UpdateConfig.threadInterruptible is true.
 */
package com.torsanor.update;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.torsanor.update.config.UpdateConfig;
import com.torsanor.update.dialog.DownloadDialog;
import com.torsanor.update.util.PackageUtils;

public class UpdateManager {
	/**
	 * Set by startDownload and read by cancelDownload; both stay null until the first start.
	 */
	static Notification.Builder notificationBuilder;
	static NotificationManager notificationManager;
	public static Thread downloadThread;
	private static volatile UpdateManager instance = null;

	/**
	 * 开始下载apk
	 * 
	 * @param context
	 * @param downUrl
	 * @param updateMode
	 */
	public static void startDownload(Context context, String downUrl, int updateMode) {
		UpdateConfig.updateMode = updateMode;
		UpdateConfig.downloadUrl = downUrl;
		// The file name is the app's package name plus .apk, replacing the default in
		// UpdateConfig.
		UpdateConfig.apkFileName = PackageUtils.getPackageName(context) + ".apk";

		notificationBuilder = buildNotification(context);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// An earlier live download is interrupted and dropped only when interrupting is allowed;
		// otherwise it keeps running while the new dialog starts another.
		if (null != downloadThread && downloadThread.isAlive()) {
			if (UpdateConfig.threadInterruptible) {
				downloadThread.interrupt();
				downloadThread = null;
			}
		}

		Dialog downloadDialog = new DownloadDialog(context,notificationBuilder,notificationManager);
		downloadDialog.show();
	}

	/**
	 * 设置通知面板
	 * 
	 * @param context
	 */
	private static Notification.Builder buildNotification(Context context) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(UpdateConfig.smallIconResId)// 设置通知小图标
				.setTicker("开始下载")
				.setContentTitle(PackageUtils.getAppName(context))// 设置通知标题
				.setContentText("正在更新")// 设置通知内容
				.setWhen(System.currentTimeMillis());// 设置通知时间
		// Returned as a builder and handed to DownloadDialog unbuilt.
		return builder;
	}

	/**
	 * 取消下载和通知
	 */
	public static void cancelDownload() {
		// Both are null before the first startDownload, so a cancel before then leaves
		// notifications alone.
		if (null != notificationManager && null != notificationBuilder) {
			notificationManager.cancel(UpdateConfig.notificationId);
		}

		if (null != downloadThread && downloadThread.isAlive()) {
			if (UpdateConfig.threadInterruptible) {
				downloadThread.interrupt();
				downloadThread = null;
			}
		}
	}

}
