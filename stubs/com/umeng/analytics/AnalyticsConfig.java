// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig). It records nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
