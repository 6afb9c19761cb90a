// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.media.BaseShareContent): the common
// supertype of the share contents; it keeps what was set.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String targetUrl;
    private String shareContent;
    private String title;
    private UMImage shareImage;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
