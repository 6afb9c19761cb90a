/*
 * Looks up the running app's name, version name, package name and icon through PackageManager, and
 * reads the package name stored in an APK file. Failed lookups return an empty string for text and
 * null for the icon or archive name instead of throwing.
 */
package com.torsanor.update.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageUtils {
	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
			// A blank label also falls back to the empty string.
			if (appName != null && appName.length() > 0) {
				return appName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取版本号名称
	 * 
	 * @param context
	 * @return 该app的版本号名称
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取该app的包名
	 * 
	 * @param context
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取该app的应用图标
	 */
	public static Drawable getAppIcon(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		Drawable appIcon = null;
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
			appIcon = applicationInfo.loadIcon(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the application info lookup fails.
		return appIcon;
	}

	/**
	 * @des 通过apk的地址获得该apk的包名
	 * @param ctx
	 * @param apkPath
	 *            apk所在路径
	 * @return 该apk的包名
	 */
	public static String getArchivePackageName(Context ctx, String apkPath) {
		PackageManager manager = ctx.getApplicationContext().getPackageManager();
		// Reads the package information from the APK file without installing it; the result is
		// null when the file cannot be parsed.
		PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			return info.applicationInfo.packageName;
		} else {
			return null;
		}
	}
}
