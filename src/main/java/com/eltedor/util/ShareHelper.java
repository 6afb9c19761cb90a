/*
 * Drives the Umeng social service for sharing to WEIXIN, WEIXIN_CIRCLE and QQ. init stores the
 * context, registers one WEIXIN handler for sessions, one for the circle and one QQ handler, then
 * restricts the platform list. Each configure method builds one platform's content object and
 * passes it to the shared service. openShareBoard sets both WEIXIN contents and opens the picker,
 * while directShare and postShare configure only the platform they are given. The shareInvite
 * methods call init and then directShare with fields from a ShareBean. ShareEventTracker reads the
 * static appContext and currentShareBean when a share completes.
 */
package com.eltedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltedor.modules.common.bean.ShareBean;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * The helper to perform share function with Umeng social sdk.
 */
public class ShareHelper {

    /**
     * Overwritten by every init call. ShareEventTracker checks whether it is a WebViewActivity
     * before reporting results to it.
     */
    static Context appContext;
    /* App ID/AppKey */
    private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    // the currently share bean.
    static ShareBean currentShareBean;

    // the umeng SDK interface.
    private static final UMSocialService shareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * Registered only by openShareBoard. Results from shares picked on the board go here and are
     * logged, not recorded as analytics events.
     */
    private static CallbackConfig.ICallbackListener callbackListener = new ShareResultLogger();

    // the tracker to record the share events.
    private static SocializeListeners.SnsPostListener snsPostListener = new ShareEventTracker();


    /**
     * Must run before any share. registerQq casts context to Activity, so a non-Activity Context
     * throws ClassCastException. Every call re-creates and re-adds all handlers, and each
     * shareInvite method calls it.
     */
    public static void init(Context context) {
        appContext = context;
        registerWeixin(context);
        registerQq(context);
        // Only these four platforms are offered on the share board.
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        shareService.getConfig().closeToast();
    }

    private static void registerWeixin(Context context) {
        UMWXHandler wxSsoHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        wxSsoHandler.addToSocialSDK();

        UMWXHandler wxTimelineHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        // This second handler, built with the same credentials, is marked for the circle so
        // WEIXIN_CIRCLE has its own handler next to the session one.
        wxTimelineHandler.setToCircle(true);
        wxTimelineHandler.addToSocialSDK();
    }

    private static void registerQq(Context context) {
        UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) context, QQ_APP_ID, QQ_APP_KEY);
        qqHandler.addToSocialSDK();
    }

    /**
     * Used only for the QQ case of directShare and postShare. openShareBoard never sets QQ
     * content.
     */
    private static void configureQqContent(String title, String extraUrl, String shareText, UMImage umImage) {
        QQShareContent qzone = new QQShareContent();
        qzone.setTargetUrl(extraUrl);
        qzone.setShareContent(shareText);
        qzone.setTitle(title);
        qzone.setShareImage(umImage);
        shareService.setShareMedia(qzone);
    }

    private static void configureWeixinContent(String title, String extraUrl, String shareText, UMImage imageBitmap) {
        WeiXinShareContent wxContent = new WeiXinShareContent();
        wxContent.setTargetUrl(extraUrl);
        wxContent.setShareContent(shareText);
        wxContent.setTitle(title);
        wxContent.setShareImage(imageBitmap);
        shareService.setShareMedia(wxContent);
    }

    private static void configureCircleContent(String title, String extraUrl, String shareText, UMImage imageBitmap) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTargetUrl(extraUrl);
        circleMedia.setShareContent(shareText);
        circleMedia.setShareImage(imageBitmap);
        circleMedia.setTitle(title);
        shareService.setShareMedia(circleMedia);
    }

    /**
     * Configures both WEIXIN contents but no QQ content. The callback listener is registered again
     * on every call. currentShareBean is not updated.
     */
    public static void openShareBoard(Context context, String title, String extraUrl, String shareText, UMImage imageBitmap) {
        configureWeixinContent(title, extraUrl, shareText, imageBitmap);
        configureCircleContent(title, extraUrl, shareText, imageBitmap);
        shareService.getConfig().registerListener(callbackListener);
        shareService.openShare((Activity) context, false);
    }

    /**
     * currentShareBean is stored before sharing so ShareEventTracker can read its URL on
     * completion. The parameter named weixin accepts any SHARE_MEDIA; QZONE and other values fall
     * to default, so no new content is set for them.
     */
    public static void directShare(Context context, SHARE_MEDIA weixin, String title, String extraUrl, String shareText, UMImage imageBitmap, ShareBean shareBean) {
        currentShareBean = shareBean;
        switch (weixin) {
            case WEIXIN:
                configureWeixinContent(title, extraUrl, shareText, imageBitmap);
                break;
            case WEIXIN_CIRCLE:
                configureCircleContent(title, extraUrl, shareText, imageBitmap);
                break;
            case QQ:
                configureQqContent(title, extraUrl, shareText, imageBitmap);
                break;
            default:
                break;
        }
        shareService.directShare(context, weixin, snsPostListener);
    }

    /**
     * Same platform switch as directShare, but goes through the service's postShare and leaves
     * currentShareBean unchanged.
     */
    public static void postShare(Context context, SHARE_MEDIA weixin, String title, String extraUrl, String shareText, UMImage imageBitmap) {
        switch (weixin) {
            case WEIXIN:
                configureWeixinContent(title, extraUrl, shareText, imageBitmap);
                break;
            case WEIXIN_CIRCLE:
                configureCircleContent(title, extraUrl, shareText, imageBitmap);
                break;
            case QQ:
                configureQqContent(title, extraUrl, shareText, imageBitmap);
                break;
            default:
                break;
        }
        shareService.postShare(context, weixin, snsPostListener);
    }

    /**
     * Intended to be called from the host activity's onActivityResult. The requestCode selects the
     * SSO handler, and codes with no registered handler are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void shareInviteToWeixin(Context context, ShareBean shareBean) {
        init(context);
        // Maps the ShareBean fields to the share: title, target URL, message text and an image
        // built from invite_share_icon.
        directShare(context, SHARE_MEDIA.WEIXIN, shareBean.invite_share_title,
                shareBean.invite_share_url, shareBean.invite_share_msg,
                new UMImage(context, shareBean.invite_share_icon), shareBean);
    }

    public static void shareInviteToCircle(Context context, ShareBean shareBean) {
        init(context);
        directShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean.invite_share_title,
                shareBean.invite_share_url, shareBean.invite_share_msg,
                new UMImage(context, shareBean.invite_share_icon), shareBean);
    }

    public static void shareInviteToQq(Context context, ShareBean shareBean) {
        init(context);
        directShare(context, SHARE_MEDIA.QQ, shareBean.invite_share_title,
                shareBean.invite_share_url, shareBean.invite_share_msg,
                new UMImage(context, shareBean.invite_share_icon), shareBean);
    }
}
