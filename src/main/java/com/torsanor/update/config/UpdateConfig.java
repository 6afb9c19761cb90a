/*
 * Process-wide mutable settings for the update flow, written by UpdateManager and read by the
 * dialog; every field is static, so all callers share one set.
 */
package com.torsanor.update.config;

public class UpdateConfig {
	// 强制更新
	public static final int MODE_FORCE = 1;
	// 提示更新
	public static final int MODE_OPTIONAL = 2;
	
	public static boolean threadInterruptible;
	public static String apkSavePath;
	public static Boolean isFinished = false;
	public static String apkFileName = "newversion.apk";
	public static String downloadUrl = "";
	public static boolean isUpdating = false;
	public static int updateMode = MODE_OPTIONAL;
	public static int notificationId = 10010;
	public static int smallIconResId = 17301633;
}
