/*
 * Handles the share-complete callback passed by ShareHelper.directShare and postShare and records
 * a "share_click_event" analytics event through MobclickAgent. The event carries the channel,
 * date, share URL and a user field. For the two WEIXIN targets it also tells the WebViewActivity
 * held in ShareHelper.appContext which target was used. It reads ShareHelper's static appContext
 * and currentShareBean, so those must be set before the share starts.
 */
package com.eltedor.util;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.WebViewActivity;
import com.torsanor.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

final class ShareEventTracker implements SocializeListeners.SnsPostListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
        Logger.log("ouou", "###eCode:" + eCode);
        Map<String, String> map = new HashMap<String, String>();
        // WEIXIN reports "session" and WEIXIN_CIRCLE reports "timeline" to the activity. Any other
        // platform is recorded by its enum toString() and does not notify the activity.
        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            map.put("shareChannel", "weixin");
            if (ShareHelper.appContext instanceof WebViewActivity)
                ((WebViewActivity) ShareHelper.appContext).shareResult("session");
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            map.put("shareChannel", "weixin_circle");
            if (ShareHelper.appContext instanceof WebViewActivity)
                ((WebViewActivity) ShareHelper.appContext).shareResult("timeline");
        } else
            map.put("shareChannel", share_media.toString());
        map.put("shareDate", StringUtils.getCurrentDate());
        // currentShareBean is set only by directShare, so a share sent through postShare reports
        // the URL of the last direct share, or "" if there was none.
        map.put("shareUrl", ShareHelper.currentShareBean == null ? "" : ShareHelper.currentShareBean.invite_share_url);

        if (ElteDorApplication.getInstance().hasToken()) {
            // A logged-in user is identified by the current time in milliseconds joined with
            // user_id, so the value differs on every share; otherwise the field is "noLogin".
            map.put("shareUser", System.currentTimeMillis() + ElteDorApplication.getInstance().getUserBean().user_id);
        } else {
            map.put("shareUser", "noLogin");
        }
        MobclickAgent.onEvent(ShareHelper.appContext, "share_click_event", map);
    }
}
