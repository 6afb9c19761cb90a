/*
 * Decides how incoming push messages are handled once ElteDorApplication.initPush installs this
 * handler through createMessageHandler. Custom messages are handed to a MessageClickTracker on the
 * main thread. Notifications are built either from the app's own notification_view layout or by
 * the SDK's default builder, depending on builder_id.
 */
package com.eltedor;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class AppMessageHandler extends UmengMessageHandler {
    final ElteDorApplication application;

    AppMessageHandler(ElteDorApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context,final UMessage msg) {
        Logger.logDebug("11111");
        // The Handler is bound to the application's main looper, so the tracker runs on the UI
        // thread whichever thread the SDK calls this method from.
        new Handler(application.getMainLooper()).post(new MessageClickTracker(this,msg));


    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Logger.logDebug("2222");
        Notification notification;
        switch (msg.builder_id) {
            // For builder_id 1, the message title, text and icons are filled into a RemoteViews
            // layout, and the notification is auto-cancelled when tapped.
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                builder.setContent(myNotificationView);
                builder.setAutoCancel(true);
                notification = builder.build();
                // The custom view is set on the built notification directly, as well as through
                // setContent.
                notification.contentView = myNotificationView;
                break;
            default:
                //默认为0，若填写的builder_id并不存在，也使用默认。
                notification = super.getNotification(context, msg);
                break;
        }
        return notification;
    }
}
