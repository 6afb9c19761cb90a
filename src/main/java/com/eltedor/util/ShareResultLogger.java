/*
 * Listener for shares started from the share board. It only logs the returned eCode through
 * Logger, and onStart does nothing, so unlike ShareEventTracker it records no analytics event.
 */
package com.eltedor.util;

import com.torsanor.utils.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultLogger implements SocializeListeners.SnsPostListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
        Logger.log("ouou", "111eCode:" + eCode);
    }
}
