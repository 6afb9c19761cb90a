/*
 * Decides what a tapped push notification does. A custom payload is saved to preferences, then
 * either brings MainActivity up in a new task when the app is in the foreground or falls back to
 * the library's launch. A launch whose extras hold a non-empty "h5Url" opens that URL in
 * WebViewActivity instead of the app. An open-URL action shows the message URL in the web view,
 * and open-activity actions only log.
 */
package com.eltedor;

import android.content.Context;
import android.text.TextUtils;

import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.StringUtils;
import com.torsanor.utils.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class CustomNotificationHandler extends UmengNotificationClickHandler {

    final ElteDorApplication application;

    CustomNotificationHandler(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        Logger.logDebug("3333");
        if (!TextUtils.isEmpty(message.custom)) {
            AppPreferences.putValue(context, AppPreferences.notificationContentKey, message.custom);
            if (LockScreenUtil.isAppInForeground(context)) {
                MainActivity.LaunchSelfWithNewTask(context);
            } else {
                // super.launchApp calls the parent implementation directly, so this class's
                // launchApp override and its h5Url check are skipped on this path.
                super.launchApp(context, message);
            }
        }
    }

    @Override
    public void launchApp(Context context, UMessage message) {
        Logger.logDebug("444:" + message.extra);
        if(message.extra != null) {
            String h5key = "h5Url";
            for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only the first entry keyed "h5Url" is acted on. A non-empty value opens the web
                // view and returns, while an empty value ends the search and the app is launched
                // normally; for example, extras {h5Url=""} lead to super.launchApp.
                if(key != null && h5key.equals(key)) {
                    if(!StringUtils.isEmpty(value)) {
                        WebViewActivity.LaunchSelf(context, value,"");
                        return;
                    }
                    break;
                }
            }
        }
        // Without a web URL the app itself is opened.
        super.launchApp(context, message);
    }

    @Override
    public void openUrl(Context context, UMessage message) {
        Logger.logDebug("555");
        // A null message or empty URL leaves the tap with no action.
        if(message != null && !StringUtils.isEmpty(message.url)) {
            WebViewActivity.LaunchSelf(context, message.url, "");
        }
    }

    @Override
    public void openActivity(Context context, UMessage message) {
        Logger.logDebug("666");
    }
}
