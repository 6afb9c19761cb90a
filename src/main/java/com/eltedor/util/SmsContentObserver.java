/*
 * Watches SMS changes and extracts a verification code. Each onChange queries the inbox newest
 * first and looks only at the body of the first row. The first standalone run of 4 to 6 digits
 * goes to the handler with what = 1. The same handler is passed to ContentObserver, so onChange
 * and the message both run on its thread.
 */
package com.eltedor.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码监听
 * Registered on content://sms/. On a change it reads the newest inbox message and sends the first
 * run of 4 to 6 digits to the handler as msg.obj (a String).
 */
public class SmsContentObserver extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject digits inside a longer number: "ref 123456789" has no match, while
     * "code 4821, valid 5 min" gives "4821".
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Handler handler;
    private final Activity activity;

    public SmsContentObserver(Handler handler, Activity activity) {
        super(handler);
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorting by date descending makes the first row the latest message, whichever change
            // triggered the call.
            cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (body != null) {
                    Matcher matcher = CODE_PATTERN.matcher(body);
                    if (matcher.find()) {
                        // Only the first match is sent, as a String in msg.obj; a body without one
                        // sends nothing.
                        handler.obtainMessage(1, matcher.group()).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {
            // no permission to read SMS: the code is typed by hand
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
