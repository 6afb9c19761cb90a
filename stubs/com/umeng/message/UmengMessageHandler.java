// Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler): the base class of the
// app's message handler. getNotification builds a plain notification from the message's title and
// text; the icons are the app's own icon.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(msg.title);
        builder.setContentText(msg.text);
        builder.setSmallIcon(getSmallIconId(context, msg));
        builder.setAutoCancel(true);
        return builder.build();
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
