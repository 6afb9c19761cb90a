// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). It records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /**
     * This is ignored here, whereas in Umeng it sets how long the app may stay in the background
     * before a new session starts.
     */
    public static void setSessionContinueMillis(long millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
