/*
 * Builds the device-describing parameters added to each HTTP request, plus the helpers behind
 * them. addDeviceHeaders puts channel, platform, edition and version name into RequestParams. It
 * then joins device ID, model, OS release and SDK level, Wi-Fi MAC, IMSI and a root flag into one
 * pipe-separated string, sent URL-encoded as t_location. getVersionName and getPackageInfo keep
 * their results in AppInfo's static fields once found. getMacAddress may switch Wi-Fi on briefly
 * to read the address.
 */
package com.torsanor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torsanor.net.http.RequestParams;

import java.io.File;

/**
 * 设备参数配置
 * 
 * 
 */
public class DeviceInfo
{
    /**
     * 为http请求添加设备信息
     * 
     * @param params
     */
    public static void addDeviceHeaders(RequestParams params, Context context)
    {

        // 设备信息
        params.putParam("t_channel", AppInfo.channel);
        params.putParam("t_platform", "android");
        // Concatenating with an empty string turns the int version code into a String value.
        params.putParam("t_edition", "" + AppInfo.edition);

        params.putParam("version", getVersionName(context));
        // 手机基本信息
        StringBuffer phoneinfo = new StringBuffer();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 手机唯一标识
        String deviceId = tm.getDeviceId();
        // A null or empty ID leaves the slot blank, but the separators are still written, so every
        // field keeps its position: ID||MODEL|RELEASE,sdk,SDK_INT|MAC|IMSI|ROOT|.
        if (deviceId != null && deviceId.length() > 0)
        {
            phoneinfo.append(deviceId);
        }
        phoneinfo.append("||");

        // 型号
        phoneinfo.append(android.os.Build.MODEL);
        phoneinfo.append("|");
        // Android系统版本号
        phoneinfo.append(Build.VERSION.RELEASE);
        phoneinfo.append(",sdk,");
        phoneinfo.append(Build.VERSION.SDK_INT);
        phoneinfo.append("|");

        // Mac地址
        String macAddress = getMacAddress(context);
        if (macAddress != null && macAddress.length() > 0)
        {
            phoneinfo.append(macAddress);
        }
        phoneinfo.append("|");

        // 用户识别码(IMSI)
        try
        {
            // Only the IMSI read is inside try, so a failure here leaves that slot empty and the
            // rest of the string is still built.
            String IMSI = tm.getSubscriberId();
            if (IMSI != null)
            {
                phoneinfo.append(IMSI);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        phoneinfo.append("|");

        // 是否ROOT
        phoneinfo.append(isRooted(context) ? "1" : "0");
        // The string always ends with a separator after the root flag.
        phoneinfo.append("|");

        // Uri.encode percent-escapes the pipes, commas and other reserved characters, so the whole
        // string travels as a single parameter value.
        params.putParam("t_location", Uri.encode(phoneinfo.toString()));

        // t_exten is always sent, with an empty value.
        params.putParam("t_exten", "");
    }

    /**
     * Returns the MAC from the current Wi-Fi connection info, or null when the Wi-Fi service, the
     * connection info or the address is unavailable. Any exception also yields null.
     */
    public static String getMacAddress(Context context)
    {
        try
        {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null)
            {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null)
                {
                    // When no address is reported, Wi-Fi is switched on and the read is retried up
                    // to 3 times with 200 ms sleeps, which can block the caller for about 600 ms.
                    if (info.getMacAddress() == null)
                    {
                        // Remembered so that the finally block switches Wi-Fi back off only if it
                        // was off before this call.
                        boolean wasWifiEnabled = wifi.isWifiEnabled();

                        try
                        {
                            byte i = 0;

                            while (i < 3)
                            {
                                try
                                {
                                    wifi.setWifiEnabled(true);
                                    String mac = wifi.getConnectionInfo().getMacAddress();
                                    if (null != mac)
                                    {
                                        // Returning from inside the try still runs the finally
                                        // block, so Wi-Fi is put back to its earlier state before
                                        // the MAC is returned.
                                        return mac;
                                    }
                                } catch (Exception e)
                                {
                                }

                                // 等待wifi开启后再重试;
                                try
                                {
                                    Thread.sleep(200L);
                                } catch (InterruptedException e)
                                {
                                }

                                ++i;
                            }
                        } finally
                        {
                            if (!wasWifiEnabled)
                            {
                                try
                                {
                                    wifi.setWifiEnabled(false);
                                } catch (Exception e)
                                {
                                }
                            }

                        }

                        // Reached only when all three attempts gave a null address.
                        return null;
                    } else
                    {
                        return info.getMacAddress();
                    }
                }
            }

            return null;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Reports root when an su file exists in any of the five listed directories; an exception
     * during the check counts as not rooted.
     */
    public static boolean isRooted(Context context)
    {
        String[] paths =
            {
                    "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"
            };
        try
        {
            for (String path : paths)
            {
                // Each entry ends in a slash, so this yields paths such as /system/bin/su.
                File file = new File(path + "su");
                if (file != null && file.exists())
                {
                    return true;
                }
            }
        } catch (Exception e)
        {
        }
        return false;
    }

    /**
     * 获取当前版本名称
     * 
     * @param context
     * @return
     */
    public static String getVersionName(Context context)
    {
        // A lookup happens only while the cached name is null or empty.
        if (TextUtils.isEmpty(AppInfo.versionName))
        {
            AppInfo.versionName = getPackageInfo(context).versionName;
        }

        // A null name becomes an empty string, so callers get a non-null value; since an empty
        // string still counts as empty, the lookup is repeated on the next call.
        if (TextUtils.isEmpty(AppInfo.versionName))
        {
            AppInfo.versionName = "";
        }

        return AppInfo.versionName;
    }

    public static PackageInfo getPackageInfo(Context context)
    {
        // Cached in AppInfo after the first successful lookup. If the lookup throws
        // NameNotFoundException, the field stays null and the lookup is retried on the next call.
        if (AppInfo.packageInfo == null)
        {
            try
            {
                AppInfo.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return AppInfo.packageInfo;
    }
}
