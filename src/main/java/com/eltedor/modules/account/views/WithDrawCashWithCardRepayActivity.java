/*
 * Runs a two-tab screen: a form that withdraws money to a bank card, and a web page for credit
 * card repayment. Bank card and balance details come from Intent extras. A text watcher checks the
 * amount as it is typed, and the next button passes the token and amount to WithDrawCashPresenter,
 * whose success callback opens the result screen. At startup the presenter also fetches a
 * repayment start URL, which getRepaymentUrlSuccess loads into the WebView; addNewWebview rebuilds
 * that view from the same URL. mCurStatus records the active tab, and tab clicks, back handling
 * and page titles all read it.
 */
package com.eltedor.modules.account.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.eltedor.modules.account.bean.WithDrawCashUrlParameBean;
import com.eltedor.modules.account.interfaces.GetRepaymentUrlInterface;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.interfaces.IWithDrawCashInterface;
import com.eltedor.modules.account.presenter.AccountPresenter;
import com.eltedor.modules.account.presenter.WithDrawCashPresenter;
import com.eltedor.modules.common.bean.WalletCreditCardBean;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.CircleProgressDialog;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;

/**
 * <pre>
 *	提现以及代还款界面
 * </pre>
 */
public class WithDrawCashWithCardRepayActivity extends BaseActivity implements OnClickListener, GetRepaymentUrlInterface,IAccountInterface,IWithDrawCashInterface {
	
	/**
	 * Prefix for this screen's debug log lines.
	 */
	private static final String mClassName = "WithDrawCashWithCardRepayActivity";
	
	private String mCashTip;
	private String mToken;
	private String mBankCardNo;
	private String mBankName;
	private String mBankShortName;
	private String mAvailableMoney;
	/**
	 * Built afresh on every next-step click that passes validation.
	 */
	private WithDrawCashUrlParameBean withDrawCashUrlParameBean;  //提现请求参数
	
	/**
	 * Shared by initWebView and the page callbacks; they set it to null whenever it is dismissed,
	 * and onPageStarted builds a new one when it finds null.
	 */
	protected CircleProgressDialog mReadingProgress; //WebView 加载进度显示
	private View mView_withdraw; //提现界面
	private View mLayout_tab_withdraw;
	private View mLayout_tab_repayment;
	WalletTitleView mTitle;
	private ImageView mImBankIcon;
	private TextView mTvBankNameAndNum;
	private TextView mTvbalance;
	EditText mEtMoney;
	ImageView mIvClose;
	private TextView mTip;
	private Button mBtNext;
	TextView mTextVWithdrawAll; //全部提现
	/**
	 * Set only when the field holds non-blank text, so clearing the field keeps the previous
	 * amount; the disabled next button covers that case.
	 */
	String mMoney; //提现金额
	private WebView mWebView_repayment; //替还款界面
	private LinearLayout mLayout_webview;
	private WithDrawCashPresenter mWithDrawCashPresenter;
	String mH5Title; //存储银行卡替还款界面的标题
	
	private AccountInfoBean mAccountInfoBean;
	private AccountPresenter mAccountPresenter;
	private WalletCreditCardBean mCreditCardBean;
	
	/**
	 * 0 means the withdraw tab is shown and 1 means the repayment tab; onBackClick and
	 * onPageFinished branch on it.
	 */
	int mCurStatus = 0;
	Context mContext;

	@Override
	public int setLayoutById() {
		// initViews and initWebView read mContext, so it must be assigned before they run.
		mContext = this;
		return R.layout.activity_withdraw_cash_card_repay;
	}

	@Override
	public View setLayoutByView() {
		return null;
	}

	@Override
	public void initViews() {
		mTitle = (WalletTitleView)findViewById(R.id.title);
		mImBankIcon = (ImageView)findViewById(R.id.im_withdraw_cash_bank_icon);
		mTvBankNameAndNum = (TextView)findViewById(R.id.tv_withdraw_cash_bank_name_and_num);
		mTvbalance = (TextView)findViewById(R.id.tv_withdraw_cash_balance);
		mEtMoney = (EditText)findViewById(R.id.et_withdraw_cash_money);
		mIvClose = (ImageView)findViewById(R.id.iv_clear);
		mTip = (TextView)findViewById(R.id.tv_tip);
		mBtNext = (Button)findViewById(R.id.bt_withdraw_cash_next_step);
		mTextVWithdrawAll = (TextView)findViewById(R.id.TextV_withdraw_all);
		mLayout_tab_withdraw = findViewById(R.id.layout_tab_withdraw);
		mLayout_tab_repayment = findViewById(R.id.layout_tab_repayment);
		mView_withdraw = findViewById(R.id.scroll_view);  //提现界面
		mLayout_webview = (LinearLayout)findViewById(R.id.layout_webview);  //还款界面
		// The WebView is created in code and added to mLayout_webview, which is also how
		// addNewWebview swaps in a fresh one later.
		mWebView_repayment = new WebView(mContext);
		mLayout_webview.addView(mWebView_repayment, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		initWebView(mWebView_repayment);
		
		mBtNext.setOnClickListener(this);
		
		mTitle.setTitle(getString(R.string.withdraw_cash_title));
		mTitle.setLeftClickListener(new TitleLeftOnClickListener());
		// TitleRightOnClickListener decides at click time whether this button opens the withdraw
		// records or resets the repayment page.
		mTitle.setRightClickListener(new TitleRightOnClickListener(), "提现记录");
		
		mEtMoney.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Moves the cursor to the end after every change, including the deletions that
					// afterTextChanged makes.
					mEtMoney.setSelection(s.length());
					String tempMoney = WithDrawCashWithCardRepayActivity.this.getData(mEtMoney);
					// Spaces are stripped first, so an input of "  " becomes "" and the next
					// button is disabled.
					if (!StringUtils.isEmpty(tempMoney) && tempMoney.length() > 0) {
						setNextBtnState(true);
					} else {
						setNextBtnState(false);
					}
					
					if (!StringUtils.isEmpty(tempMoney)) {
						mIvClose.setVisibility(View.VISIBLE);
						mTextVWithdrawAll.setVisibility(View.INVISIBLE);
					} else {
						mIvClose.setVisibility(View.INVISIBLE);
						mTextVWithdrawAll.setVisibility(View.VISIBLE);
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// mMoney is filled here and is what the next-step validation reads.
					String tempMoney = getData(mEtMoney);
					if (!StringUtils.isEmpty(tempMoney)){
						mMoney = tempMoney;
					}
					// Keeps at most two decimals and removes a leading dot, one character per
					// pass; each delete re-fires the watcher. For example, "1.2345" becomes
					// "1.234" and then "1.23", and ".123" becomes ".12" and then "12".
					String temp = s.toString();  
					int posDot = temp.indexOf(".");  
					if (posDot >= 0) {  
						if (temp.length() - posDot - 1 > 2)  {  
							s.delete(posDot + 3, posDot + 4);  
						} else if (posDot == 0) {
							s.delete(posDot, posDot + 1);
						}
					}
				}
			});
		
		/**
		 * 设置点击editext控件的时候，当editext输入内容不为空的时候
		 * 出现删除editext中的输入内容的按钮；
		 * 当editext输入内容为空的时候，按钮消失。
		 */
		mEtMoney.setFocusable(true);
		mEtMoney.setFocusableInTouchMode(true);
		mEtMoney.requestFocus();
		// The clear icon shows only while the field has focus and holds text.
		mEtMoney.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					if (!StringUtils.isEmpty(mEtMoney.getText().toString()))
					{
						mIvClose.setVisibility(View.VISIBLE);
					} else
					{
						mIvClose.setVisibility(View.INVISIBLE);
					}
				} else
				{
					mIvClose.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// The button starts disabled until the watcher sees non-blank text.
		setNextBtnState(false);
		mIvClose.setOnClickListener(this);
		mTextVWithdrawAll.setOnClickListener(this);
		mLayout_tab_withdraw.setOnClickListener(this);
		mLayout_tab_repayment.setOnClickListener(this);
	}

	@Override
	public void initPresenter() {
		// Each presenter receives this activity as both its context and its callback target.
		mAccountPresenter = new AccountPresenter(this,this);
		mWithDrawCashPresenter = new WithDrawCashPresenter(this, this);
		// The answer arrives in getRepaymentUrlSuccess or getRepaymentUrlFail.
		mWithDrawCashPresenter.getRepayMentUrl(this);
	}

	@Override
	public void initData() {
		// A missing extra leaves its field null, and showWithDrawData then displays it as-is.
		Intent intent = getIntent();
		if (intent != null) {
			mToken = intent.getStringExtra("token");
			mBankCardNo = intent.getStringExtra("bank_card_no");
			mBankName = intent.getStringExtra("bank_name");
			mBankShortName = intent.getStringExtra("bank_short_name");
			mAvailableMoney = intent.getStringExtra("available_money");
			mCashTip = intent.getStringExtra("cash_tip");
		} else {
			Logger.logDebug(mClassName+"--intent is null!");
		}
		
		showWithDrawData();
	}
	
	private void showWithDrawData() {
		//显示银行图片
		int drawableid = StringUtils.getBankIconResId(mContext, mBankShortName);
		Logger.logDebug(mClassName+"--drawableid:"+drawableid);
		if (drawableid != 0) {
			Drawable drawable = mContext.getResources().getDrawable(drawableid);
			mImBankIcon.setBackgroundDrawable(drawable);
		}
		
		//显示银行卡号(取后四位)
		if (!StringUtils.isEmpty(mBankCardNo) && mBankCardNo.length() > 4) {
			mBankCardNo = mBankCardNo.subSequence(mBankCardNo.length() - 4, mBankCardNo.length()) + "";
		}
		mTvBankNameAndNum.setText(mBankName + "(尾号" + mBankCardNo + ")");
		
		mTvbalance.setText(mAvailableMoney + "元");
		
		if (!StringUtils.isEmpty(mCashTip)) {
			mTip.setText(mCashTip);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			mEtMoney.setText("");
			break;
		case R.id.TextV_withdraw_all:
			mEtMoney.setText(mAvailableMoney);
			break;
		case R.id.bt_withdraw_cash_next_step:
			// Checks run in this order: empty, above the balance, not positive, then 1,000,000,000
			// or more. Both mMoney and mAvailableMoney must parse as numbers; for example, balance
			// "100.00" with input "150" shows the balance toast.
			if (StringUtils.isEmpty(mMoney)) {
				StringUtils.showToast(this, getString(R.string.withdraw_cash_money_not_null));
			} else if (Float.parseFloat(mMoney) > Float.parseFloat(mAvailableMoney)) {
				StringUtils.showToast(this, "您当前可用余额为" + mAvailableMoney + "元，小于提现金额" + mMoney + "元");
			} else if(Float.parseFloat(mMoney) <= 0) {
				StringUtils.showToast(this, "请输入正确的提现金额");
			} else if (Double.parseDouble(mMoney) >= 1000000000) {
				StringUtils.showToast(this, "超出充值限额，请重新输入金额");
            } else {
            	//提现接口
            	withDrawCashUrlParameBean = new WithDrawCashUrlParameBean();
            	withDrawCashUrlParameBean.setToken(mToken);
            	withDrawCashUrlParameBean.setMoney(mMoney);
            	// The result comes back through withDrawCashSuccess or withDrawCashFail.
            	mWithDrawCashPresenter.getData(withDrawCashUrlParameBean);
			}
			
			break;
		case R.id.layout_tab_withdraw: //提现
			// Reloads the account info; getDataSuccess then refreshes the card, token and balance
			// shown on this tab.
			mAccountPresenter.getData(((ElteDorApplication) getApplication()).getToken());
			mCurStatus = 0;
			mTitle.setTitle(getString(R.string.withdraw_cash_title));
			mView_withdraw.setVisibility(View.VISIBLE);
			findViewById(R.id.line_tab_withdraw).setVisibility(View.VISIBLE);
			mLayout_webview.setVisibility(View.INVISIBLE);
			findViewById(R.id.line_tab_repayment).setVisibility(View.INVISIBLE);
			break;
		case R.id.layout_tab_repayment: //替还款
			mCurStatus = 1;
			mView_withdraw.setVisibility(View.INVISIBLE);
			findViewById(R.id.line_tab_withdraw).setVisibility(View.INVISIBLE);
			mLayout_webview.setVisibility(View.VISIBLE);
			findViewById(R.id.line_tab_repayment).setVisibility(View.VISIBLE);
			// The page is rebuilt only once the start URL has arrived; before then the tab shows
			// the WebView as it stands.
			if (mCreditCardBean != null && !TextUtils.isEmpty(mCreditCardBean.appStartUrl)) {
				addNewWebview();
			}
			break;
		default:
			break;
		}
		
	}
	
	private void initWebView(final android.webkit.WebView webView) {
    	// Each WebView gets its own dialog, and cancelling it stops loading in that view.
    	mReadingProgress = new CircleProgressDialog(this,R.style.loading_dialog);
		mReadingProgress.setMessage("正在加载，请稍候...");
		mReadingProgress.setCancelable(true);
		mReadingProgress.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				webView.stopLoading();
			}
		});
        webView.setWebViewClient(new WebViewClient() {
        	@Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // A URL containing "backwxpacket" rebuilds the start page in a fresh WebView.
                // Other URLs load in place only when the network is up. Returning true keeps the
                // WebView from navigating by itself.
                if (url.contains("backwxpacket")) {
                	addNewWebview();
                } else if(!StringUtils.isNetworkAvailable(WithDrawCashWithCardRepayActivity.this)) {
                	StringUtils.showToast(mContext, R.string.no_connection);
                } else {
                	webView.loadUrl(url);
                }
                
                return true;
            }

        	@Override
            public void onReceivedSslError(android.webkit.WebView view,SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so that page is not shown.
                handler.cancel();
            }
        	
        	@Override
        	public void onPageStarted(android.webkit.WebView view, String url,Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		
        		// When offline, no spinner is shown, and any existing one is dropped.
        		if(!StringUtils.isNetworkAvailable(WithDrawCashWithCardRepayActivity.this)) {
        			if(mReadingProgress != null) {
        				mReadingProgress.dismiss();
        				mReadingProgress = null;
        			}
                } else {
                	// The dialog that initWebView built is shown; after a dismiss, which sets the
                	// field to null, a new one is created and shown.
                	if(mReadingProgress == null) {
                		 mReadingProgress = new CircleProgressDialog(WithDrawCashWithCardRepayActivity.this,R.style.loading_dialog);
                		 mReadingProgress.setMessage("正在加载，请稍候...");
                		 mReadingProgress.setCancelable(true);
                		 mReadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
	         				@Override
	         				public void onCancel(DialogInterface dialog) {
	         					webView.stopLoading();
	         				}
	         			 });
                		 mReadingProgress.show();
                	} else {
                		 mReadingProgress.show();
                	}
                }
        	}
        	
        	@Override
            public void onPageFinished(android.webkit.WebView view, String url) {
        		super.onPageFinished(view, url);
        		// A back history means a page below the start page: the tabs are hidden and the
        		// right button reads "关闭", which TitleRightOnClickListener treats as a return to
        		// the start page.
        		if (webView.canGoBack()) {
        			findViewById(R.id.layout_tabs).setVisibility(View.GONE);
        			findViewById(R.id.view_bottom_tab).setVisibility(View.GONE);
        			mTitle.setRightText("关闭");
        		}else{
        			findViewById(R.id.layout_tabs).setVisibility(View.VISIBLE);
        			findViewById(R.id.view_bottom_tab).setVisibility(View.VISIBLE);
        			mTitle.setRightText("提现记录");
        		}
        		
        		if(mReadingProgress != null) {
        		    mReadingProgress.dismiss();
        			mReadingProgress = null;
        		}
        		
        		// Falls back to a fixed title when the page supplies none.
        		String title = view.getTitle();
    			mH5Title = title;
    			if (TextUtils.isEmpty(mH5Title)) {
    				mH5Title = "信用卡还款";
    			}
    			
    			Logger.log("ouou", "^^^title:"+title+url);
    			// The page title is used only on the repayment tab and below the start page;
    			// otherwise the withdraw title is restored.
    			if (mCurStatus == 1 && webView.canGoBack()) {
    				mTitle.setTitle(mH5Title);
    			} else {
    				mTitle.setTitle(getString(R.string.withdraw_cash_title));
    			}
            }

        	@Override
        	public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        		// A failed load closes the spinner so it does not stay on screen.
        		if(mReadingProgress != null) {
                    mReadingProgress.dismiss();
        			mReadingProgress = null;
                }
        	}
            
        });
        
        webView.setWebChromeClient(new WebChromeClient() {
        	@Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        	@Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            	return super.onConsoleMessage(consoleMessage);
            }
        });
		
        // Enables JavaScript, DOM storage, database and geolocation, with the app cache, database
        // and geolocation paths all in the app's private "database" directory.
        webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
        WebSettings websettings = webView.getSettings();
        websettings.setAllowFileAccess(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
        websettings.setAppCacheEnabled(true);
        websettings.setAppCachePath(appCachePath);
        websettings.setDatabaseEnabled(true);
        websettings.setDatabasePath(appCachePath);
        websettings.setDomStorageEnabled(true);
        websettings.setGeolocationEnabled(true);
        websettings.setGeolocationDatabasePath(appCachePath);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed to the same logic as the title's left
		// button.
		boolean mReturnSuper = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			mReturnSuper = true;
			break;
		default:
			mReturnSuper = super.onKeyDown(keyCode, event);
		}
		return mReturnSuper;
    }
	
	private void onBackClick() {
		// Closes the screen on the withdraw tab or on the repayment start page; otherwise it steps
		// back in the WebView history.
		if (mCurStatus == 0 || (mCurStatus == 1 && !mWebView_repayment.canGoBack())) {
			finish();
		} else {
			mWebView_repayment.goBack();
		}
	}
	
	/**
	 * 提现成功
	 * @param withDrawCashBean
	 */
	@Override
	public void withDrawCashSuccess(WithDrawCashBean withDrawCashBean) {
		// The result screen receives the returned bean, and finish removes this screen from the
		// back stack.
		Intent intent = new Intent(mContext, WithDrawCashResultActivity.class);
		intent.putExtra("WithDrawCashBean", withDrawCashBean);
		startActivity(intent);
		finish();
		
	}

	/**
	 * 提现失败
	 */
	@Override
	public void withDrawCashFail(BaseBean error) {
		
	}

	@Override
	public <T> void getRepaymentUrlSuccess(T data) {
		if (data != null) {
			// The cast requires the presenter to deliver a WalletCreditCardBean; an empty start
			// URL leaves the WebView unloaded.
			mCreditCardBean = (WalletCreditCardBean) data;
			if (!TextUtils.isEmpty(mCreditCardBean.appStartUrl)) {
				Logger.log("ouou", "^^^" + mCreditCardBean.appStartUrl);
				mWebView_repayment.loadUrl(mCreditCardBean.appStartUrl);
			}
        }
	}
	
	
	@Override
	public <T> void getRepaymentUrlFail(T data) {
		
	}


	/**
	 * Removes and destroys the current WebView, then builds, configures and loads a new one, which
	 * clears its history. It reads mCreditCardBean.appStartUrl, so getRepaymentUrlSuccess must
	 * already have stored the bean.
	 */
	final void addNewWebview() {
		mLayout_webview.removeAllViews();
		if (mWebView_repayment != null) mWebView_repayment.destroy();
		mWebView_repayment = new WebView(mContext);
		initWebView(mWebView_repayment);
		mLayout_webview.addView(mWebView_repayment, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mWebView_repayment.loadUrl(mCreditCardBean.appStartUrl);
	}
	
	/**
	 * Enabled and clickable are changed together; the null check skips the call before mBtNext is
	 * bound.
	 */
	final void setNextBtnState(boolean enable) {
		if(mBtNext != null) {
			mBtNext.setEnabled(enable);
			mBtNext.setClickable(enable);
		}
	}

	@Override
	public void getDataSuccess(AccountInfoBean data) {
		// Reads user.bank and account.capital from the bean and redraws the withdraw tab with the
		// new card and balance.
		mAccountInfoBean = data;
		if (mAccountInfoBean != null) {
			mToken = ((ElteDorApplication) getApplication()).getToken();
			mBankCardNo = mAccountInfoBean.user.bank.bank_card_no;
			mBankName = mAccountInfoBean.user.bank.bank_name;
			mBankShortName = mAccountInfoBean.user.bank.bank_short_name;
			mAvailableMoney = mAccountInfoBean.account.capital.use_money;
			showWithDrawData();
		}
	}

	@Override
	public void getDataFail(BaseBean error) {
		
	}
	
	public class TitleLeftOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackClick();
		}
	}
	
	/**
	 * The history check runs on both tabs: with history it resets the repayment page, and without
	 * it it opens the withdraw records page (H5 host plus records path) in WebViewActivity.
	 */
	public class TitleRightOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (mWebView_repayment.canGoBack()) {
				addNewWebview();
			} else {
				String recodeUrl = ApiConstants.getH5Host()+ApiConstants.cashRecordsPath;
				WebViewActivity.LaunchSelf(WithDrawCashWithCardRepayActivity.this,recodeUrl,"");
			}
		}

	}
	
	/**
	 *	 获取editext控件 text
	 */
	public String getData(EditText et) {
		// Removes spaces only; other characters are returned unchanged.
		return et.getText().toString().replaceAll(" ", "");
	}

}
