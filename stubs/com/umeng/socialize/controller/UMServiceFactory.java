// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMServiceFactory). The
// service keeps the content set for each platform; a share reports its outcome (200 when content
// was set for that platform, 40002 when not) to the given listener and to the registered ones.
// openShare shows no share board, so nothing is shared or reported from it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new SocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }

    private static class SocialService implements UMSocialService {
        private final String descriptor;
        private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();

        SocialService(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        public SocializeConfig getConfig() {
            return SocializeConfig.getSocializeConfig();
        }

        @Override
        public void setShareMedia(BaseShareContent media) {
            shareMedia.put(media.getTargetPlatform(), media);
        }

        @Override
        public void openShare(Activity activity, boolean forceLogin) {
        }

        @Override
        public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            share(platform, listener);
        }

        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            share(platform, listener);
        }

        /**
         * No content reaches any platform in this stub, and the outcome is reported at once; the
         * Umeng SDK hands the content to the platform's app or service and reports the outcome
         * after that returns.
         */
        private void share(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            SocializeConfig config = getConfig();
            if (listener != null) {
                listener.onStart();
            }
            config.fireAllListenersOnStart();
            int eCode = shareMedia.containsKey(platform) ? 200 : 40002;
            SocializeEntity entity = new SocializeEntity(descriptor);
            if (listener != null) {
                listener.onComplete(platform, eCode, entity);
            }
            config.fireAllListenersOnComplete(platform, eCode, entity);
        }
    }
}
