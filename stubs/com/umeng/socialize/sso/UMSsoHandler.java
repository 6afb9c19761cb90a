// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.sso.UMSsoHandler): the base of the
// platform handlers. No sign-on happens, so authorizeCallBack does nothing.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    protected final Context mContext;

    protected UMSsoHandler(Context context) {
        this.mContext = context;
    }

    public abstract int getRequstCode();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
