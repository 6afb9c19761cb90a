// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SHARE_MEDIA): the share platforms
// the app uses. toString gives the platform's lower-case keyword.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
