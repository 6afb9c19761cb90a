// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeConfig): one process-wide
// config holding the platforms, the SSO handlers (by request code) and the registered listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig extends CallbackConfig {

    private static final SocializeConfig config = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private boolean showToast = true;

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void closeToast() {
        showToast = false;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequstCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
