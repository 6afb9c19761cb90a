/*
 * Runnable that reports a click on one push message to the push library's tracker, using the
 * application context of the handler that created it. The message is fixed at construction.
 */
package com.eltedor;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTracker implements Runnable {

    final AppMessageHandler pushHandler;
    final UMessage message;

    MessageClickTracker(AppMessageHandler pushHandler, UMessage message) {
        this.pushHandler = pushHandler;
        this.message = message;
    }

    @Override
    public void run() {
        UTrack.getInstance(pushHandler.application.getApplicationContext())
                .trackMsgClick(message);
    }
}
