/*
 * Shows a web page inside the app and turns navigation to custom-scheme URLs into native actions.
 * These actions are login, share, invest, deferred investment, going back and PDF download. The
 * static launch helpers put the page address and its options into intent extras. initViews reads
 * part of them and sets up the title bar, the loading dialog and the WebView clients; initData
 * reads the rest and starts the load. initData must run after initViews, because it uses
 * mTitleView, mWebView and userAgent. The loading dialog field is shared by the page callbacks and
 * a five-second timer, and any of them may dismiss it and set it to null. Login and recharge flows
 * leave the screen and come back through a broadcast receiver, onActivityResult and the recharge
 * listener methods.
 */
package com.eltedor.modules.common.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.views.AccountFragment;
import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.customviews.CardVolumeView;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.eltedor.modules.customviews.SharePopupWindow;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.finance.views.DingqiInvestActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.PdfDownloadTask;
import com.eltedor.util.RechargeService;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.crypto.SignUtils;
import com.torsanor.net.crypto.CipherUtils;
import com.torsanor.net.crypto.UrlDigest;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * Web显示页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements
        RechargeService.RechargeListener {
    /**
     * When true, goBack closes the screen instead of moving back inside the page. It is set by a
     * page URL containing nativeGoBack=1 or by the fromEvaluate flag in otherData.
     */
    boolean nativeGoBack;
    /**
     * Shortfall computed by showRechargeDialog. It is kept here so the recharge can resume with
     * the same amount once the identity screen returns to onActivityResult.
     */
    String rechargeMoney;
    /**
     * Starts as the title extra and is replaced by the loaded page's own title in onPageFinished.
     */
    String title;
    WalletTitleView mTitleView;
    CardVolumeView mCardVolumeView;
    /**
     * Read from the "share" extra, which none of the launch helpers in this class put, so it stays
     * null unless a caller adds that extra itself.
     */
    ShareBean mShareBean;
    /**
     * Besides adding the close button, this keeps the right title button visible when
     * shouldOverrideUrlLoading loads a new page.
     */
    boolean showRightCloseBtn;
    final int REQUEST_LOGIN = 8001;

    /**
     * This is the only overload that passes a caller-chosen method and data; with method "post",
     * initData sends the data extra as the request body. It adds no FLAG_ACTIVITY_NEW_TASK, so the
     * context passed must be an Activity.
     */
    public static void LaunchSelf(final Context context,
                                  final String url, final String title,final String method, final String data) {
        final Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", method);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Plain GET launch. FLAG_ACTIVITY_NEW_TASK lets it start from any Context, including the
     * application context.
     */
    public static void LaunchSelf(final Context context, final String url, final String title) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        context.startActivity(intent);
    }

    /**
     * initData reads the boolean fromEvaluate from otherData to switch the screen into
     * close-on-back mode.
     */
    public static void LaunchSelf(final Context context, final String url, final String title,Bundle otherData) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        intent.putExtra("otherData", otherData);
        context.startActivity(intent);
    }

    /**
     * Carries isNeedEncry with a GET launch. Whether initData appends the encrypted token depends
     * only on the URL not already containing data=.
     */
    public static void LaunchWebview(final Context context, final String url, final String title, boolean isNeedEncry) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        intent.putExtra("isNeedEncry", isNeedEncry);
        context.startActivity(intent);
    }

    /**
     * encryUrlToken adds the urlData entries to the encrypted parameters before the token and the
     * common URL parameters.
     */
    public static void LaunchSelf(final Context context,
                                  final String url, final String title,HashMap<String, String> urlData) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        intent.putExtra("urlData",urlData);
        context.startActivity(intent);
    }

    /**
     * Combines the extra URL parameters with the right-hand close button.
     */
    public static void LaunchSelf(final Context context,
                                  final String url, final String title, HashMap<String, String> urlData, boolean showRightCloseBtn) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        intent.putExtra("urlData",urlData);
        intent.putExtra("showRightCloseBtn",showRightCloseBtn);
        context.startActivity(intent);
    }


    /**
     * GET launch that adds a right-hand close button which finishes the screen.
     */
    public static void LaunchSelf(final Context context, final String url,
                                  final String title,boolean showRightCloseBtn) {
        Logger.logDebug("url:" + url);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("method", "get");
        intent.putExtra("data", "");
        intent.putExtra("showRightCloseBtn",showRightCloseBtn);
        context.startActivity(intent);
    }

    /**
     * initData replaces this with the method extra. Any value other than "post", including null,
     * loads the page by GET.
     */
    private String method = "get";
    private String mUrl;
    /**
     * Last URL seen by shouldOverrideUrlLoading. It is used to recognise the error page and to
     * choose how goBack moves back.
     */
    String mCurUrl;
    /**
     * Captured from the WebView settings in initViews and hashed into mSign by encryUrlToken, so
     * initViews must run before initData.
     */
    private String userAgent;
    /**
     * May be null at any moment, because several callbacks dismiss it and drop the reference;
     * onPageStarted builds a new one when needed.
     */
    protected CircleProgressDialog mReadingProgress;
    WebView mWebView;
    Context mContext;

    Handler mHandler;

    @Override
    public int setLayoutById() {
        // mContext is assigned here, so every later use of it depends on this method having run
        // first.
        mContext = this;
        return R.layout.webview_activity;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }


    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initViews() {
        // The close button and the share data are read before the title bar is set up, because
        // both decide which right-hand controls it shows.
        showRightCloseBtn = getIntent().getBooleanExtra("showRightCloseBtn",false);
        mShareBean = (ShareBean) getIntent().getSerializableExtra("share");

        mTitleView = (WalletTitleView) findViewById(R.id.title);
        title = getIntent().getStringExtra("title");
        mTitleView.setTitle(title);
        if (showRightCloseBtn) {
            mTitleView.setRightClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     finish();
                                                 }
                                             },
                    "关闭");
        }
        // If the application is not ready, the package's launch activity is started with
        // task-reset flags before goBack. This way leaving the page lands in the app's normal
        // entry flow.
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ElteDorApplication.getInstance().isReady()){
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.eltedor");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
                goBack();
                return;
            }
        });
        // The share icon appears only when the share data has a URL and the starting URL does not
        // contain hongdou-mall.
        if (mShareBean != null && !StringUtils.isEmpty(mShareBean.invite_share_url) && !getIntent().getStringExtra("url").contains("hongdou-mall")) {
            mTitleView.setRightVisiable(true);
            mTitleView.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTitleShare(mShareBean);
                }
            }, R.drawable.shareicon_title);
        }
        // The value of the showRightQuestionImage parameter is the help page address, and a
        // comehere marker is added according to the index path in the starting URL. For example, a
        // starting URL that contains couponIndexPath and showRightQuestionImage=Q opens
        // Q?comehere=coupon in a new instance.
        if (getIntent().getStringExtra("url").contains("showRightQuestionImage")) {//显示问号
            mTitleView.setRightClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     String url = StringUtils.getQueryParam(getIntent().getStringExtra("url"), "showRightQuestionImage");
                                                     if (getIntent().getStringExtra("url").contains(ApiConstants.couponIndexPath)) {
                                                         url = url + "?comehere=coupon";
                                                     } else if (getIntent().getStringExtra("url").contains(ApiConstants.bonusIndexPath)) {
                                                         url = url + "?comehere=dInvest";
                                                     } else if (getIntent().getStringExtra("url").contains(ApiConstants.moneyCouponIndexPath)) {
                                                         url = url + "?comehere=moneyCoupon";
                                                     }
                                                     LaunchSelf(mContext, url, "");
                                                 }
                                             },
                    "常见问题");
        }
        mCardVolumeView = (CardVolumeView) findViewById(R.id.card_volume_view);
        // A tap on the card view or on its cancel control hides the view and both of its inner
        // parts, so it cannot stay half visible.
        mCardVolumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardVolumeView.setVisibility(View.GONE);
                mCardVolumeView.mMainBody.setVisibility(View.GONE);
                mCardVolumeView.mAperture.setVisibility(View.GONE);
            }
        });

        mCardVolumeView.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardVolumeView.setVisibility(View.GONE);
                mCardVolumeView.mMainBody.setVisibility(View.GONE);
                mCardVolumeView.mAperture.setVisibility(View.GONE);
            }
        });

        // setCancelable(false) keeps the back key from closing the dialog. The cancel listener
        // stops the page load only if something cancels the dialog in code.
        mReadingProgress = new CircleProgressDialog(
                this, R.style.loading_dialog);
        mReadingProgress.setMessage("正在加载，请稍候...");
        mReadingProgress.setCancelable(false);
        mReadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mWebView.stopLoading();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtils.isNetworkConnected(WebViewActivity.this)) {
                    StringUtils.showToast(mContext, R.string.no_connection);
                } else {
                    //错误页面不开启新的webview
                    String errorPage = ApiConstants.getH5Host().replace("#", "404.html");
                    // While the error page is current, clicks inside it only dismiss the dialog,
                    // and mCurUrl is not updated.
                    if (mCurUrl != null && (mCurUrl.endsWith("404.html") || mCurUrl.startsWith(errorPage))) {
                        if (mReadingProgress != null && mReadingProgress.isShowing()) {
                            mReadingProgress.dismiss();
                        }
                    } else {
                        // mCurUrl is recorded before any branch runs, so goBack sees even the URLs
                        // that were handled natively.
                        mCurUrl = url;
                        Logger.logDebug("shouldOverrideUrlLoading:" + url);
                        // The url parameter is the page to return to after login. With a token the
                        // page gets the answer at once; otherwise a receiver for
                        // broadcastJiaxiquan is registered and the login screen opens, and the
                        // receiver answers the page later.
                        if (url.contains("hongdouh5andnative://login") || url.contains("h5tonative://login")) {
                            loginUrl = StringUtils.getQueryParam(url, "url");
                            if (ElteDorApplication.getInstance().hasToken()) {
                                mWebView.loadUrl("javascript: native_login_callback('" + getTmAndDataString(mContext, loginUrl) + "')");
                            } else {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(ApiConstants.broadcastJiaxiquan);
                                ElteDorApplication.registerAppReceiver(WebViewActivity.this, broadcastReceiver, intentFilter);
                                LoginActivity.LaunchSelfNotMainact(WebViewActivity.this);
                            }
                        } else if (url.contains("hongdouh5andnative://share?")) {
                            // Everything after the scheme prefix is parsed as query parameters
                            // into the share fields. showShare does nothing when getBean returns
                            // null for an empty map.
                            Map<String, String> map = StringUtils.parseParams(url.substring("hongdouh5andnative://share?".length()));
                            ShareBean shareBean = getBean(map);
                            if (map != null) {
                                showShare(shareBean);
                            }
                        } else if (url.contains("h5tonative://invest")) {
                            AccountBean accountBean = ((ElteDorApplication) getApplication()).getAccount();
                            // Without a loaded balance or an amount there is nothing to compare.
                            String useMoney = accountBean == null || accountBean.capital == null ? null : accountBean.capital.use_money;
                            String money = StringUtils.getQueryParam(url, "money");
                            // money and use_money must be numeric, or parseDouble throws. For
                            // example, money=500 with use_money=320.5 opens the recharge dialog,
                            // while money=300 does nothing.
                            if (!TextUtils.isEmpty(useMoney) && !TextUtils.isEmpty(money) && Double.parseDouble(money) > Double.parseDouble(useMoney)) {
                                showRechargeDialog(money);
                            }
                        } else if (url.contains("h5tonative://share")) {
                            // The prefix length is cut from the start of the URL, so the URL must
                            // begin with this scheme followed by "?" for the parameters to parse
                            // correctly.
                            Map<String, String> map = StringUtils.parseParams(url.substring("h5tonative://share?".length()));
                            ShareBean shareBean = getBean(map);
                            if (map != null) {
                                showShare(shareBean);
                            }
                        } else if (url.contains("h5tonative://gobackReload")) {
                            // Only steps back in the WebView history; no reload is started here.
                            mWebView.goBack();
                        } else if (url.contains("h5tonative://dInvest")) {
                            // When logged in, the decoded borrow_id and name are passed to
                            // DingqiInvestActivity and this screen closes; otherwise only the
                            // login screen opens.
                            if (ElteDorApplication.getInstance().hasToken()) {
                                Intent intent = new Intent(mContext,DingqiInvestActivity.class);
                                try {
                                    intent.putExtra("borrow_id", URLDecoder.decode(StringUtils.getQueryParam(url, "borrow_id"), "UTF-8"));
                                    intent.putExtra("dingqi_name", URLDecoder.decode(StringUtils.getQueryParam(url, "name"), "UTF-8"));
                                }catch (UnsupportedEncodingException e){
                                    intent.putExtra("dingqi_name","");
                                    Logger.logDebug("e");
                                }
                                WebViewActivity.this.mContext.startActivity(intent);
                                WebViewActivity.this.finish();
                            } else {
                                LoginActivity.LaunchSelfNotMainact(WebViewActivity.this);
                            }
                        }  else if (url.contains("filetype=pdf")) {//下载功能
                            // The download marker is removed before the task starts. For example,
                            // doc?id=3&filetype=pdf is fetched as doc?id=3.
                            String pdfUrl = url.replace("&filetype=pdf", "");
                            PdfDownloadTask pdfDownLoadTask = new PdfDownloadTask(mContext, pdfUrl);
                            pdfDownLoadTask.execute(pdfUrl);
                        } else if (!(url.contains("showRightQuestionImage") || showRightCloseBtn)) {
                            mTitleView.setRightVisiable(false);
                            mWebView.loadUrl(url);
                        } else {
                            mWebView.loadUrl(url);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes pages with certificate errors fail instead of loading.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!StringUtils.isNetworkConnected(WebViewActivity.this)) {
                    if (mReadingProgress != null) {
                        mReadingProgress.dismiss();
                        mReadingProgress = null;
                    }
                } else {
                    if (mReadingProgress == null) {
                        mReadingProgress = new CircleProgressDialog(
                                WebViewActivity.this, R.style.loading_dialog);
                        mReadingProgress.setMessage("正在加载，请稍候...");
                        mReadingProgress.setCancelable(false);
                        mReadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mWebView.stopLoading();
                            }
                        });
                    }
                    Logger.log("ouou", "联网进度.isShowing()：" + mReadingProgress.isShowing());
                    if (!mReadingProgress.isShowing()) {
                        Logger.log("ouou", "联网进度显示");
                        mReadingProgress.show();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismissing here and setting the field to null makes the five-second timer and
                // onReceivedError do nothing for this load.
                if (mReadingProgress != null) {
                    mReadingProgress.dismiss();
                    mReadingProgress = null;
                }
                // Once any loaded page carries nativeGoBack=1, the flag stays on for the rest of
                // this screen's life.
                if (url != null && url.contains("nativeGoBack=1")) {
                    nativeGoBack = true;
                }
                title = view.getTitle();
                Logger.log("ouou", "^^^title:" + title);
                // Both branches set the page title, or an empty string when it is null, so a page
                // without a title clears the title given at launch.
                if (StringUtils.isEmpty(title)) {
                    if (title != null) {
                        mTitleView.setTitle(title);
                    } else {
                        mTitleView.setTitle("");
                    }
                } else {
                    mTitleView.setTitle(title);
                }
                // After every finished page, the app's versionName is passed to the page's
                // getSdkVersion function.
                mWebView.loadUrl("javascript:getSdkVersion('" + ElteDorApplication.getInstance().getPackageInfo().versionName + "')");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only closes the loading dialog; the WebView shows its own error content.
                if (mReadingProgress != null) {
                    mReadingProgress.dismiss();
                    mReadingProgress = null;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {//当js报错无法获取受会调用js，不再停留当前页面
                    if (!TextUtils.isEmpty(consoleMessage.message())) {
                        if (consoleMessage.message().contains("Uncaught ReferenceError")) {
                            if (consoleMessage.message().contains("nativeGoBackQuitFunc")) {
                                mWebView.goBack();
                            }
                        }
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes Java4Js to page scripts as javaMethod, so a page can answer nativeGoBackQuitFunc
        // by calling javaMethod.isGoback.
        mWebView.addJavascriptInterface(new Java4Js(), "javaMethod");
        WebSettings settings = mWebView.getSettings();
        userAgent = settings.getUserAgentString();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true); //放大缩小
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);//方法替换是因为将其设置为true,加载的页面的HTML标签中含有viewport的属性时，才可能产生效果
        settings.setLoadWithOverviewMode(true);//同上
        // On these versions, https pages are not allowed to load http content.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//5.0以上https页面不加载http内容
        }
        settings.setBlockNetworkImage(false);

        // The app-private directory named database is shared by the app cache, the web database
        // and geolocation storage.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        Logger.log("ouou", "文件路径：" + dir);

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(dir);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // With no network, the WebView is hidden and the dialog dropped; initData still calls
        // loadUrl afterwards.
        if (!StringUtils.isNetworkConnected(this)) {
            StringUtils.showToast(this, getString(R.string.no_connection));
            mWebView.setVisibility(View.GONE);
            if (mReadingProgress != null) {
                mReadingProgress.dismiss();
                mReadingProgress = null;
            }
        } else {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        method = getIntent().getStringExtra("method");
        mUrl = getIntent().getStringExtra("url");
        otherData = getIntent().getBundleExtra("otherData");
        // fromEvaluate switches the screen to close on back, replaces the arrow with a close label
        // and refreshes AccountFragment.
        if(otherData != null && otherData.getBoolean("fromEvaluate")){
            nativeGoBack=true;
            mTitleView.setLeftArrowVisable(false);
            mTitleView.setLeftText("关闭");
            ElteDorApplication.getInstance().refreshFragment(AccountFragment.class);
        }

        Logger.logDebug("原始mUrl:" + mUrl);

        // URLs that already contain data= are loaded unchanged. All others get tm, data and mSign
        // appended by encryUrlToken.
        boolean otherUrl = !mUrl.contains("data=");
        if (otherUrl) {
            mUrl = encryUrlToken(mUrl,mContext);
        }

        Logger.logDebug("加密后mUrl:" + mUrl);

        if ("post".equals(method)) {
            // With POST, no dialog is shown here; onPageStarted shows it once the load begins.
            byte[] postData = EncodingUtils.getBytes(
                    getIntent().getStringExtra("data"), "BASE64");
            mWebView.postUrl(mUrl, postData);
        } else {
            mWebView.loadUrl(mUrl);
            if (mReadingProgress != null) {
                mReadingProgress.show();
            }
        }

        // Bound to the thread that runs initData; message 1 closes the dialog if it is still
        // showing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (mReadingProgress != null && mReadingProgress.isShowing()) {
                            mReadingProgress.dismiss();
                            mReadingProgress = null;
                        }
                        break;
                }
            }
        };

        Message message = new Message();
        message.what = 1;
        // Limits the first loading dialog to five seconds, even if the page has not finished by
        // then.
        mHandler.sendMessageDelayed(message, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isElteDor = false;
        boolean canGoBack = mWebView.canGoBack();
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack) {
            isElteDor = true;
            goBack();
        } else if (!canGoBack && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!ElteDorApplication.getInstance().isReady()) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.eltedor");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
            finish();
            isElteDor = true;
        } else {
            isElteDor = super.onKeyDown(keyCode, event);
        }
        return isElteDor;
    }

    /**
     * Request codes checked in onActivityResult. showAuthDialog starts the identity screen with
     * REQUESTCODE_LICAIGOU_AUTH.
     */
    final int REQUESTCODE_LICAIGOU_AUTH = 17;
    final int REQUESTCODE_LICAIGOU_PRE_RECHARGE = 49;
    final int REQUESTCODE_LICAIGOU_RECHARGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results count. The pre-recharge result reloads the page, and the
        // identity result resumes the recharge with the saved rechargeMoney.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_LICAIGOU_PRE_RECHARGE) {
                mWebView.reload();
            } else if (requestCode == REQUESTCODE_LICAIGOU_AUTH) {
                RechargeService.recharge(mContext, ElteDorApplication.getInstance().getToken(), rechargeMoney, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the load URL. mSign is a digest of the user agent plus a fixed suffix, and stays
     * empty when there is no user agent. The urlData entries, the token and the common URL
     * parameters are serialized and passed to SignUtils.encrypt, whose element 1 is a key and
     * element 2 the data. The key is encrypted again into tm. For example, page becomes
     * page?tm=T&data=D&mSign=S.
     */
    private String encryUrlToken(String url,Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        String sign = "";
        Logger.log("useragent", "useragent==" + userAgent);
        if (!TextUtils.isEmpty(userAgent)) {
            sign = UrlDigest.digest(userAgent + "melnetec");
        }

        String tm = "";
        String data = "";

        HashMap<String, String> urlData = (HashMap<String, String>) getIntent().getSerializableExtra("urlData");
        RequestParams params = new RequestParams();
        if (urlData != null && urlData.size() > 0) {
            for (Map.Entry<String, String> entry : urlData.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("token", ElteDorApplication.getInstance().getToken());
        StringUtils.addUrlParams(params,context);
        String str = params.toString();
        String[] encryStrings = SignUtils.encrypt(str);
        // If encrypt returns a single element, tm and data stay empty but the parameter names are
        // still appended.
        if (encryStrings.length > 1) {
            String key = encryStrings[1];
            data = encryStrings[2];
            try {
                tm = CipherUtils.encryptKey(key);
            } catch (Exception e) {
                Logger.logDebug("e");
            }
        }

        // The separator is "&" when the URL already has a query, so page?a=1 becomes
        // page?a=1&tm=....
        if (url.contains("?"))
            sb.append("&");
        else
            sb.append("?");
        sb.append("tm=").append(tm).append("&data=").append(data).append("&mSign=")
                .append(sign);
        return sb.toString().trim();
    }

    /**
     * Same encryption as encryUrlToken, but with only the token and the common parameters, no
     * signature, and the return URL appended unencoded. The result has the form tm=T&data=D&url=U
     * and is passed to native_login_callback.
     */
    final String getTmAndDataString(Context context, String url) {
        String tm = "";
        String data = "";
        RequestParams params = new RequestParams();
        params.put("token", ElteDorApplication.getInstance().getToken());
        StringUtils.addCommonParams(params, context);
        String str = params.toString();
        String[] encryStrings = SignUtils.encrypt(str);
        if (encryStrings.length > 1) {
            String key = encryStrings[1];
            data = encryStrings[2];
            try {
                tm = CipherUtils.encryptKey(key);
            } catch (Exception e) {
                Logger.logDebug("e");
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("tm=").append(tm).append("&data=").append(data).append("&url=").append(url);
        return sb.toString();
    }

    /**
     * Called by the title arrow and the back key. With history left, the question button comes
     * back when the starting URL asked for it. Pages under the mCurUrl host checked below step
     * back directly; all others are asked to run nativeGoBackQuitFunc. The page answers through
     * Java4Js.isGoback, or onConsoleMessage steps back if the function is missing. With no history
     * the screen finishes.
     */
    final void goBack() {
        if (nativeGoBack) {
            finish();
        }
        if (mWebView.canGoBack()) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("url").contains("showRightQuestionImage")) {//显示问号
                mTitleView.setRightVisiable(true);
            }
            if (mCurUrl != null && mCurUrl.contains("mp.weixin.qq.com/")) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl("javascript:nativeGoBackQuitFunc()");
            }
        } else {
            if(isInvite){
                MainActivity.setIndexInit();
            }
            finish();
        }
    }

    /**
     * Registered only when a login request arrives without a token. After login it sends the saved
     * loginUrl to the page, then unregisters so it answers only once.
     */
    final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ApiConstants.broadcastJiaxiquan)) {
                mWebView.loadUrl("javascript: native_login_callback('" + getTmAndDataString(mContext, loginUrl) + "')");
                unregisterBroadcast();
            }
        }
    };
    /**
     * Return URL from the last login request, read later by broadcastReceiver.
     */
    String loginUrl;
    private boolean isInvite;
    private Bundle otherData;

    public void unregisterBroadcast() {
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login receiver is still registered when the user left the login screen without logging in.
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. The
            // catch covers both the receiver having removed itself and it never being registered.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Logger.logDebug("e:" + e);
        }
    }

    /**
     * Maps the query keys title, icon, url and msg onto the share fields and ignores any other
     * key. A null or empty map gives null.
     */
    public ShareBean getBean(Map<String, String> map) {
        ShareBean bean = null;
        if (map != null && map.size() > 0) {
            bean = new ShareBean();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Logger.log("ouou", "===>key:" + key + "   value:" + value);

                if ("title".equals(key)) {
                    bean.invite_share_title = value;
                } else if ("icon".equals(key)) {
                    bean.invite_share_icon = value;
                } else if ("url".equals(key)) {
                    bean.invite_share_url = value;
                } else if ("msg".equals(key)) {
                    bean.invite_share_msg = value;
                }
            }
        }
        return bean;
    }

    /**
     * A missing message defaults to a welcome text. The fields are then URL-decoded in the order
     * message, title, url, icon. If decoding fails, for example on a null field, the remaining
     * fields stay encoded, but the popup is still shown.
     */
    public void showShare(ShareBean bean) {
        if (bean != null) {
            if (StringUtils.isEmpty(bean.invite_share_msg)) {
                bean.invite_share_msg = "欢迎您";
            }

            try {
                bean.invite_share_msg = URLDecoder.decode(bean.invite_share_msg, "utf-8");
                bean.invite_share_title = URLDecoder.decode(bean.invite_share_title, "utf-8");
                bean.invite_share_url = URLDecoder.decode(bean.invite_share_url, "utf-8");
                bean.invite_share_icon = URLDecoder.decode(bean.invite_share_icon, "utf-8");
            } catch (Exception e) {
                Logger.logDebug("e:" + e);
            }

            SharePopupWindow sm = new SharePopupWindow((Activity) mContext, bean);
            sm.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Unlike showShare, this does not decode, because the bean comes from an intent extra rather
     * than from a URL.
     */
    public void showTitleShare(ShareBean bean) {
        if (bean != null) {
            if (StringUtils.isEmpty(bean.invite_share_msg)) {
                bean.invite_share_msg = "欢迎您";
            }
            SharePopupWindow sm = new SharePopupWindow((Activity) mContext, bean);
            sm.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Reports the share channel and the current token to the page's getShareResult function as a
     * query-style string.
     */
    public void shareResult(String channel) {
        String params = "channel=" + channel + "&token=" + ElteDorApplication.getInstance().getToken();
        mWebView.loadUrl("javascript:getShareResult('" + params + "')");
    }


    /**
     * Called from page script as javaMethod.isGoback. "1" closes the screen; any other value,
     * including null, steps back through the WebView history.
     */
    private class Java4Js {
        @JavascriptInterface
        public void isGoback(String result) {
            if (TextUtils.equals("1",result)) {
                if(isInvite){
                    MainActivity.setIndexInit();
                }
                WebViewActivity.this.finish();
            } else {
                WebViewActivity.this.mWebView.goBack();
            }
        }
    }

    /**
     * Formats amounts with exactly two decimals, for example 179.5 as 179.50.
     */
    private DecimalFormat mDf_2 = new DecimalFormat("0.00");

    /**
     * The shortfall is money minus use_money, with 1.00 as the minimum. For example, 500 against
     * 320.5 gives 179.50, while 321 against 320.5 gives 0.5, which becomes 1.00. Confirming
     * recharges directly if an ID number is on file, and otherwise goes through showAuthDialog
     * first. Cancel does nothing.
     */
    public void showRechargeDialog(String money) {
        AccountBean accountBean = ((ElteDorApplication)this.getApplication()).getAccount();
        Double allMoney = Double.parseDouble(money);
        if (accountBean != null) {
            String useMoney = accountBean.capital.use_money;
            rechargeMoney = allMoney - Double.parseDouble(useMoney) > 1 ? mDf_2.format(allMoney - Double.parseDouble(useMoney)) : "1.00";
            UcfDialogHelper.showConfirmDialog(mContext, getString(R.string.purchase_no_money_dialog_title), getString(R.string.purchase_no_money_dialog_msg, useMoney, mDf_2.format(allMoney)), getString(R.string.purchase_no_money_dialog_btn, rechargeMoney), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ElteDorApplication.getInstance().hasIdNumber()) {
                                showAuthDialog(rechargeMoney);
                            } else {
                                RechargeService.recharge(mContext, ElteDorApplication.getInstance().getToken(), rechargeMoney, WebViewActivity.this);
                            }
                        }
                    },
                    null, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    /**
     * Opens the identity screen with from="4" and the amount. When it returns with RESULT_OK,
     * onActivityResult uses the rechargeMoney field rather than this parameter.
     */
    final void showAuthDialog(final String money) {
        UcfDialogHelper.showConfirmDialog(mContext, "", getString(R.string.purchase_finance_dialog_auth_info), getString(R.string.purchase_finance_dialog_auth_btn), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        IdentityActivity.class);
                intent.putExtra("token", ElteDorApplication.getInstance().getToken());
                intent.putExtra("from", "4");
                intent.putExtra("money", money);
                ((Activity) mContext).startActivityForResult(intent, REQUESTCODE_LICAIGOU_AUTH);
            }
        }, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public <T> void rechargeSuccess(T var) {
        ElteDorApplication.getInstance().refreshFragments();
    }

    @Override
    public <T> void rechargeFail(T var, Integer integer) {

    }
}
