/*
 * Debug logging switch: both methods write through Log.d only while the static enabled flag is
 * true, and logDebug uses the fixed bank-finance tag.
 */
package com.torsanor.utils;

import android.util.Log;

/** 写日志的方法封装在这里 */
public class Logger
{
    private static final String TAG = "bank-finance";

    /** 是否写日志 */
    public static boolean enabled = true;

    public static void logDebug(String message)
    {
        if (enabled)
        {
            log(TAG, message);
        }
    }

    public static void log(String tag, String message)
    {
        if (enabled)
        {
            Log.d(tag, message);
        }
    }
}
