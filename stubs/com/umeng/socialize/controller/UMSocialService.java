// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {
    SocializeConfig getConfig();

    void setShareMedia(BaseShareContent media);

    void openShare(Activity activity, boolean forceLogin);

    void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
