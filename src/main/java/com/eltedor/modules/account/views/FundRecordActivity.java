/*
 * Shows the user's fund records as a web page loaded into a WebView from a signed URL, and lets a
 * five-entry title menu pick which kind of record to list. initViews builds the WebView and reads
 * its user agent, then initData and each menu tap call loadUrl, which builds the query in
 * encryUrlToken and appends the page-level marker. The WebViewClient shares the progress dialog
 * field with loadUrl and a 5-second handler that dismisses it. The marker in the last finished URL
 * tells the list page from pages reached inside it, which decides both the title text and what
 * back does.
 */
package com.eltedor.modules.account.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.crypto.CipherUtils;
import com.torsanor.net.crypto.UrlDigest;
import com.torsanor.net.crypto.SignUtils;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FundRecordActivity extends BaseActivity implements OnClickListener{

    /**
     * Set in setLayoutById and used by loadWebview to build the WebView, so it must be assigned
     * before loadWebview runs.
     */
    private Context mContext;

    WebView mWebView;

    LinearLayout webview_layout;

    WalletTitleView mTitle;
    private LinearLayout mLayNoRecord, mLinearLayout;
    private TextView mTvRecharge, mTvAll, mTvBuy, mTvRedeem, mTvWithdrawCash;
    private String mUrl;
    /**
     * Query parameters for the next load; loadUrl clears and refills it, and encryUrlToken copies
     * every entry into the request parameters.
     */
    private HashMap<String, String> urlData = new HashMap<>();
    /**
     * Read once, after the first WebView exists; when empty, mSign stays an empty string in every
     * URL.
     */
    private String userAgent;

    /**
     * Null means no dialog is held; each dismissal also sets it to null so onPageStarted can
     * create a fresh one.
     */
    protected CircleProgressDialog mReadingProgress;
    /**
     * Index of the selected menu entry, 0 to 4, starting at 0 to match the first load with type
     * "0".
     */
    int curMenu;
    int textSelectColor = R.color.white;
    int textNormalColor = R.color.gray;
    ArrayList<TextView> menuList = new ArrayList<>();
    private String[] mMenuStrings;
    Handler mHandler;
    /**
     * Appended to every URL built by loadUrl; a finished URL that lacks it is treated as a page
     * reached from inside the list.
     */
    String mPageLevel = "&pagelevel=1";
    /**
     * Empty until the first page finishes; goBack then falls through to the WebView's own history
     * check.
     */
    String mCurrentUrl = "";

    @Override
    public int setLayoutById() {
        mContext = this;
        return R.layout.activity_fund_record;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mTitle = (WalletTitleView) findViewById(R.id.title);
        mLayNoRecord = (LinearLayout) findViewById(R.id.manage_bank_cards_no_cards);
        // 菜单
        mLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_menu, null);
        mTvAll = (TextView) mLinearLayout.findViewById(R.id.tv_all);
        mTvRecharge = (TextView) mLinearLayout.findViewById(R.id.tv_recharge);
        mTvWithdrawCash = (TextView) mLinearLayout.findViewById(R.id.tv_withdraw_cash);
        mTvBuy = (TextView) mLinearLayout.findViewById(R.id.tv_buy);
        mTvRedeem = (TextView) mLinearLayout.findViewById(R.id.tv_redeem);
        webview_layout = (LinearLayout) findViewById(R.id.webview_layout);
        mMenuStrings = getResources().getStringArray(R.array.title_menu);
        mTitle.setTitle(getString(R.string.fund_record_title));
        mTitle.setLeftClickListener(new TitleLeftOnClickListener());
        mTitle.setTopMenuVisibility(getString(R.string.fund_record_select), mMenuStrings, mLinearLayout);
        mTitle.changeTitle(curMenu);
        // Must come before the user agent is read, because mWebView is null until loadWebview
        // creates it.
        loadWebview();
        userAgent = mWebView.getSettings().getUserAgentString();

        // The add order sets each entry's index, and menuClick compares that index with curMenu.
        menuList.add(mTvAll);
        menuList.add(mTvRecharge);
        menuList.add(mTvBuy);
        menuList.add(mTvRedeem);
        menuList.add(mTvWithdrawCash);

        mTvAll.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mTvWithdrawCash.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mTvRedeem.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        loadUrl("0");
    }

    /**
     * 展示webview
     */
    public void loadWebview() {
        // Removing the old view and destroying the old instance leaves the layout holding one
        // WebView, whose history starts empty.
        webview_layout.removeAllViews();
        if (mWebView != null) mWebView.destroy();
        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mWebView.setLayoutParams(p);
        webview_layout.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the page load in this WebView, so a record's detail page
                // opens and joins the history that goBack() steps through.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load when the certificate check fails, so the page is not
                // shown.
                handler.cancel();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // With no network no dialog is created, and any held one is dismissed.
                if (!StringUtils.isNetworkConnected(FundRecordActivity.this)) {
                    if (mReadingProgress != null) {
                        mReadingProgress.dismiss();
                        mReadingProgress = null;
                    }
                } else {
                    // Only creates a dialog when none is held, so several page starts during one
                    // load do not stack dialogs.
                    if (mReadingProgress == null) {
                        mReadingProgress = new CircleProgressDialog(FundRecordActivity.this,
                                R.style.loading_dialog);
                        mReadingProgress.setMessage("正在加载，请稍候...");
                        mReadingProgress.setCancelable(false);
                        mReadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mWebView.stopLoading();
                            }
                        });
                        mReadingProgress.show();
                    }

                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Kept for goBack, which checks it for the page-level marker.
                mCurrentUrl = url;
                if (mReadingProgress != null) {
                    mReadingProgress.dismiss();
                    mReadingProgress = null;
                }
                // The list page keeps the title from the selected menu entry; any other page hides
                // the menu and shows the page's own title.
                if (url.contains(mPageLevel)) {
                    mTitle.setTitle(mTitle.getTopMenuString());
                } else {
                    mTitle.setTopMenuInvisibility();
                    String title = view.getTitle();
                    Logger.log("ouou", "^^^title:" + title);
                    // Any non-null title, empty or not, is shown as it is; a null title becomes
                    // "".
                    if (!StringUtils.isEmpty(title)) {
                        mTitle.setTitle(title);
                    } else if (title != null) {
                        mTitle.setTitle(title);
                    } else {
                        mTitle.setTitle("");
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 断网或者网络连接超时
                if (mReadingProgress != null) {
                    mReadingProgress.dismiss();
                    mReadingProgress = null;
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Fallback that dismisses a still-showing dialog 5 seconds after this WebView was built,
        // in case neither onPageFinished nor onReceivedError runs.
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

                    default:
                        break;
                }
            }
        };
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    public void loadUrl(String type) {
        // Offline, the no-record layout replaces the web view and nothing is loaded.
        if (!StringUtils.isNetworkConnected(this)) {
            StringUtils.showToast(this, getString(R.string.no_connection));
            webview_layout.setVisibility(View.GONE);
            mLayNoRecord.setVisibility(View.VISIBLE);
            if (mReadingProgress != null) {
                mReadingProgress.dismiss();
                mReadingProgress = null;
            }
        } else {
            webview_layout.setVisibility(View.VISIBLE);
            mLayNoRecord.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            // Base address is the H5 host plus the record path. For type "2" the result is
            // base?tm=…&data=…&mSign=…&pagelevel=1, with the marker added after signing and so
            // outside the signed data.
            builder.append(ApiConstants.getH5Host()).append(ApiConstants.dealInfoItemPath);
            urlData.clear();
            urlData.put("type", type);
            mUrl = encryUrlToken(builder.toString(), mContext)+mPageLevel;

            mWebView.loadUrl(mUrl);
            // The page loads asynchronously, so this only re-shows a dialog still held from an
            // earlier load; otherwise onPageStarted creates one.
            if (mReadingProgress != null)
                mReadingProgress.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView created by the last loadWebview call.
        mWebView.destroy();
    }

    /**
     * 加密url中的参数
     */
    private String encryUrlToken(String url, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String mSign = "";

        /* 生成mSign */
        if (!TextUtils.isEmpty(userAgent)) {
            // 浏览器ua + melnetec
            String strSign = userAgent + "melnetec";
            mSign  = UrlDigest.digest(strSign);
        }

        RequestParams data = new RequestParams();
        if (urlData != null && urlData.size() > 0) {
            for (Map.Entry<String, String> entry : urlData.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }

        /* 添加参数: token */
        data.put("token", ElteDorApplication.getInstance().getToken());

        StringUtils.appendCommonParams(data, context);
        String urlString = data.toString();
        String[] signParams = SignUtils.encrypt(urlString);
        String key = "", tm = "";
        if (signParams.length > 1) {
            key = signParams[1];
            urlString = signParams[2];
            try {
                // If key encryption throws, tm stays "" and the URL is still built and loaded.
                tm = CipherUtils.encryptKey(key);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logDebug("e:" + e);
            }

        }
        // Uses "&" when the base address already has a query, so a second "?" is not added.
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("tm=").append(tm).append("&data=").append(urlString).append("&mSign=").append(mSign);
        return builder.toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Every tap rebuilds the WebView first, so history from the previous selection is dropped
        // and the 5-second dismiss timer restarts.
        loadWebview();
        switch (v.getId()) {
            case R.id.tv_all:
                curMenu = 0;
                menuClick(curMenu, "0");
                break;
            case R.id.tv_recharge:
                curMenu = 1;
                menuClick(curMenu, "1");
                break;

            case R.id.tv_buy:
                curMenu = 2;
                menuClick(curMenu, "2");
                break;

            case R.id.tv_redeem:
                curMenu = 3;
                menuClick(curMenu, "3");
                break;

            case R.id.tv_withdraw_cash:
                curMenu = 4;
                menuClick(curMenu, "4");
                break;

            default:
                break;
        }
    }

    /**
     * Updates the title menu, recolours the entries so only the one at curMenu looks selected,
     * then loads the matching record type.
     */
    public void menuClick(int curMenu, String type) {
        mTitle.changeTitle(curMenu);
        // A list index must equal the curMenu value set in onClick: 0 all, 1 recharge, 2 buy, 3
        // redeem, 4 withdraw.
        for (int i = 0; i < menuList.size(); i++) {
            TextView item = menuList.get(i);
            if (i == curMenu) {
                item.setTextColor(getResources().getColor(textSelectColor));
                item.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_red));
            } else {
                item.setTextColor(getResources().getColor(textNormalColor));
                item.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_border_gray));
            }
        }
        loadUrl(type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        // The back key is always consumed here; goBack decides between leaving the activity and
        // stepping back in the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private void goBack() {
        // The list page closes the activity. A page reached from the list goes back in the WebView
        // and restores the menu and its title. Example: on a detail page whose URL lacks
        // "&pagelevel=1" and with history behind it, back returns to the list with the selected
        // menu title.
        if (!StringUtils.isEmpty(mCurrentUrl) && mCurrentUrl.contains(mPageLevel)) {
            finish();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            mTitle.setTopMenuVisibility(getString(R.string.fund_record_select), mMenuStrings, mLinearLayout);
            mTitle.changeTitle(curMenu);
            mTitle.setTitle(mTitle.getTopMenuString());
        } else {
            finish();
        }
    }

    /**
     * The title's left button runs the same logic as the hardware back key.
     */
    public class TitleLeftOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            goBack();
        }
    }
}
