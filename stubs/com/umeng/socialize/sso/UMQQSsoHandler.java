// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.sso.UMQQSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity);
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public int getRequstCode() {
        return 5658;
    }
}
