/*
 * Process-wide static app fields; DeviceInfo reads edition and channel and lazily fills
 * versionName and packageInfo.
 */
package com.torsanor.utils;

import android.content.pm.PackageInfo;

public class AppInfo
{
    /**
     * 版本号
     */
    public static int edition;

    /**
     * 渠道
     */
    public static String channel;

    /**
     * 版本名字
     */
    public static String versionName;

    public static PackageInfo packageInfo;

}
