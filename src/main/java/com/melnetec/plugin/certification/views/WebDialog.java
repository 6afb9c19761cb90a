/*
 * Shows a page in a dialog: a title line above a WebView that fills the rest. Set the title and
 * call initUrl after construction; the views are ready once the constructor returns.
 */
package com.melnetec.plugin.certification.views;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示网页的对话框（标题 + WebView）
 */
public class WebDialog extends Dialog {

    private TextView mTitle;
    private WebView mWebView;

    public WebDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(17);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(padding, padding, padding, padding);
        layout.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(context);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // passing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        layout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    /**
     * Overloads Dialog.setTitle for a String argument and writes to the dialog's own title view,
     * because the window title bar is turned off.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void initUrl(String url) {
        mWebView.loadUrl(url);
    }
}
