/*
 * Holds process-wide session state: the login token, user and account beans, account-type flags
 * and fragment refresh hooks. Other code reaches it through getInstance or getAppContext once
 * onCreate has stored the context. onCreate resets stored login state, then configures analytics
 * and push, then registers lifecycle callbacks and one receiver. Several getters fill themselves
 * lazily: the token from preferences, the ID number and bank card from the current UserBean.
 * setUser and logout keep the push alias in step with the user by running AddAliasTask or
 * RemoveAliasTask.
 */
package com.eltedor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.TipsBean;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.common.views.BaseFragment;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.eltedor.util.LockScreenUtil;
import com.torsanor.utils.AppInfo;
import com.torsanor.utils.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.List;

public class ElteDorApplication extends Application {
	private PushAgent pushAgent;

	private PackageInfo packageInfo;
	private UserBean user;
	private String idNumber, bankCardNo;
	private AccountBean account;
	String logTag = "umengtag";
	/**
	 * Set in onCreate, so getInstance and getAppContext return null before then. The cast in
	 * getInstance holds because an Application's getApplicationContext returns the Application
	 * itself.
	 */
	private static Context appContext;
	String token;
	String deviceToken;
	private boolean loginFlag;
	/**
	 * Filled on the first getDisplaySize call and kept for the life of the process.
	 */
	static int[] displaySize;
	FragmentManager fragmentManager;
	private boolean pending;

	Handler handler = new Handler();

	private boolean aboutBadgeViewed;
	private boolean versionBadgeViewed;

	private String accountTypeA;
	private String accountTypeB;
	private String accountTypeC;
	private String accountTypeD;
	private String accountTypeE;

	TipsBean tipsBean;

	/**
	 * Cleared in onCreate. The field is package-private, so classes in com.eltedor can also change
	 * it directly, not only through setReady.
	 */
	boolean ready;

	private boolean indexInit = false;

	int counter = 0;

	public boolean isIndexInit() {
		return indexInit;
	}

	public void setIndexInit(boolean indexInit) {
		this.indexInit = indexInit;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}


	/**
	 * Both are created during field initialisation with this application, and onCreate registers
	 * them later.
	 */
	private ActivityLifecycleCallbacks lifecycleListener = new ActivityLifecycleListener(this);
	private final BroadcastReceiver screenReceiver = new AppBroadcastReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		ready = false;

		initConstants();

		loginFlag = false;
		// Any stored login password is removed at every process start, so it never survives a
		// restart.
		if (AppPreferences.contains(appContext, AppPreferences.loginPwdKey)) {
			AppPreferences.remove(appContext, AppPreferences.loginPwdKey);
		}
		// Each process starts marked as being in the background, with a last-switch time of 0.
		AppPreferences.putValue(appContext, AppPreferences.appInBackgroundStateKey, true);
		// 上一次从前台进入后台的时间
		AppPreferences.putValue(appContext, AppPreferences.appLastSwitchBackgroundTimeKey, 0L);

		MainActivity.setIndexInit();
		// Must run after initConstants, because initPush passes Logger.enabled to the push debug
		// mode.
		initPush();

		// One receiver takes screen on/off and the app's own login, logout, clear-token and invite
		// broadcasts. logout() sends the logout action itself, so that broadcast reaches it too.
		// It is not exported: other apps cannot send it these actions.
		registerActivityLifecycleCallbacks(lifecycleListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ApiConstants.broadcastLogin);
        filter.addAction(ApiConstants.broadcastLogout);
        filter.addAction(ApiConstants.broadcastClearToken);
        filter.addAction(ApiConstants.broadcastInvite);
		registerAppReceiver(this, screenReceiver, filter);
	}

	/**
	 * Registers a receiver for the app's own broadcasts that other apps cannot reach: not exported
	 * from API 33, before that guarded by the app's signature permission (system broadcasts still
	 * arrive).
	 */
	public static Intent registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		// The permission name is the package name plus a fixed suffix; for a package p it is
		// p.permission.APP_BROADCAST.
		return context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.APP_BROADCAST", null);
	}

	protected static void initConstants() {
		// Turning Logger off here also turns off the push SDK's debug mode, which initPush sets
		// from this flag.
		Logger.enabled = false;
		AppInfo.edition = 3;
		AppInfo.channel = "JSJR";
	}

	/**
	 * 初始华额友盟
	 */
	public void initPush() {
		//设置session连续的间隔
		MobclickAgent.setSessionContinueMillis(30000);
		//在线参数配置
		MobclickAgent.updateOnlineConfig(appContext);
		//加密友盟
		AnalyticsConfig.enableEncrypt(true);

		//参数设置
		pushAgent = PushAgent.getInstance(this);
		pushAgent.register(new RegisterCallback(this));//注册PUSH的后台

        //在设置中控制通知栏推送的开关，把enable设置成false就不会再接收到消息
        Boolean switchIsOpen = (Boolean)AppPreferences.getValue(this, AppPreferences.notificationSwitchKey,Boolean.TRUE);
        if (switchIsOpen) {
			pushAgent.enable(new PushOpenCallback(this));   // 推送打开
        } else {
			pushAgent.disable(new PushCloseCallback(this));  // 推送关闭
        }
		pushAgent.setDebugMode(Logger.enabled);
		//添加message处理
		pushAgent.setMessageHandler(createMessageHandler());
		//设置消息点击事件
		pushAgent.setNotificationClickHandler(createClickHandler());

	}

	public UmengMessageHandler createMessageHandler() {
		return new AppMessageHandler(this);
	}

	public UmengNotificationClickHandler createClickHandler() {
		return new CustomNotificationHandler(this);
	}

	public static Context getAppContext() {
		return appContext;
	}

	//获取版本号
	public PackageInfo getPackageInfo() {
		// Looked up once and cached, so later calls return the same PackageInfo.
		if (packageInfo == null) {
			packageInfo = StringUtils.getPackageInfo(this);
		}
		return packageInfo;
	}

	/**
	 * 应用实例
	 */
	public static ElteDorApplication getInstance() {
		return (ElteDorApplication) appContext;
	}

	public boolean hasToken() {
		return !TextUtils.isEmpty(getToken());
	}

	public boolean hasIdNumber() {
		return !TextUtils.isEmpty(getIdNumber());
	}

	public boolean hasBankCard() {
		return !TextUtils.isEmpty(getBankCardNo());
	}

	/**
	 * Clears the in-memory credentials and sets every account type to "0". It blanks the stored
	 * token and resets the gesture lock, then broadcasts and flags fragments. The user field is
	 * left as it is, and RemoveAliasTask later reads user.user_id from it.
	 */
	public void logout() {
		token = null;
		idNumber = null;
		bankCardNo = null;
		accountTypeA = "0";
		accountTypeB = "0";
		accountTypeC = "0";
		accountTypeD = "0";
		accountTypeE = "0";
		// An empty stored token means getToken's fallback to preferences also yields "", so
		// hasToken returns false.
		AppPreferences.putValue(this, AppPreferences.tokenKey, "");
		LockScreenUtil.clearGesturePassword(this);
		LockScreenUtil.resetLockState(this);
        sendBroadcast(new Intent(ApiConstants.broadcastLogout));
		refreshFragments();  //登出时刷新一下Fragment
		// Alias removal runs only when a user was set. Any exception from starting the task is
		// logged and swallowed.
		if (user != null)
		//退出 登录的时 候清除 alias
			try {
				new RemoveAliasTask(user.user_id, ApiConstants.appTag).execute();
			} catch (Exception e) {
				Logger.logDebug("e" + e);
			}
	}

	/**
	 * Computed from appContext on the first call, so onCreate must have run before this is used.
	 */
	public static int[] getDisplaySize() {
		if (displaySize == null) {
			displaySize = StringUtils.getDisplaySize(appContext);
		}
		return displaySize;
	}

	public TipsBean getTips() {
		return tipsBean;
	}

	public void setTips(TipsBean tips) {
		tipsBean = tips;
	}

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	public UserBean getUserBean() {
		return user;
	}

	public void setUser(UserBean user) {
		// A new bean without bank data takes the bank from the previous user, so getBankCardNo
		// keeps returning the old card after a refresh that lacks bank info. Passing null throws
		// NullPointerException here.
		if (user.bank == null && this.user != null) {
			user.bank = this.user.bank;
			this.user = user;
		} else {
			this.user = user;
		}
		// Name and id are stored only when non-empty, so an empty field never overwrites a saved
		// value.
		if (!StringUtils.isEmpty(user.realname))
			AppPreferences.putValue(this, AppPreferences.realNameKey, user.realname);
		if (!StringUtils.isEmpty(user.user_id)){
            AppPreferences.putValue(this, AppPreferences.userIdKey, user.user_id);
        }
		try {
			// The alias is added only once the push agent has a registration id. Exceptions,
			// including a null pushAgent, are logged and swallowed.
			if (TextUtils.isEmpty(pushAgent.getRegistrationId())) {
				Logger.log(logTag, "未注册，不能添加友盟ALIAS");
			} else {
				new AddAliasTask(user.user_id, ApiConstants.appTag).execute();
			}
		} catch (Exception e) {
			Logger.logDebug("e" + e);
		}
	}

	public String getToken() {

		// When the field is null or empty, the value stored under tokenKey is read and cached. It
		// falls back to "" when nothing is stored.
		if (TextUtils.isEmpty(token)) {
			token = (String) AppPreferences.getValue(this, AppPreferences.tokenKey, "");
		}
		// Logs only whether a token exists, masking its value as ***.
		Logger.logDebug("getToken()--->mToken:" + (TextUtils.isEmpty(token) ? "" : "***"));
		return token;
	}

	public String getIdNumber() {
		// idno is copied from the user bean only while the cached value is empty. Once set, it
		// stays even if the bean later changes.
		if (TextUtils.isEmpty(idNumber)) {
			if (getUserBean() != null) {
				if (!StringUtils.isEmpty(getUserBean().idno)) {
					idNumber = getUserBean().idno;
				}
			}
		}
		return idNumber;
	}

	public String getBankCardNo() {
		// The bean's non-empty card number is used when present, and a bank with an empty number
		// gives "". With no bean or no bank, the previous cached value is returned unchanged.
		if (getUserBean() != null && getUserBean().bank != null && !StringUtils.isEmpty(getUserBean().bank.bank_card_no)) {
			bankCardNo = getUserBean().bank.bank_card_no;
		} else if (getUserBean() != null && getUserBean().bank != null && StringUtils.isEmpty(getUserBean().bank.bank_card_no)) {
			bankCardNo = "";
		}
		Logger.logDebug("getUserBankCard()--->mBindCard:" + (TextUtils.isEmpty(bankCardNo) ? "" : "***"));
		return bankCardNo;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * 刷新所有fragments
	 */
	public void refreshFragments() {
		// Does nothing until setFragmentManager has been called.
		if (fragmentManager != null) {
			MainActivity.setIndexByPre();
			List<Fragment> fragments = fragmentManager.getFragments();
			if (fragments != null) {
				for (int i = 0; i < fragments.size(); i++) {
					// Every non-null fragment must be a BaseFragment; any other type throws
					// ClassCastException.
					BaseFragment fragment = (BaseFragment) fragments.get(i);
					if (fragment != null) {
						fragment.isNeedRefresh = true;    //将Fragment的isNeedRefresh赋值为true
					}
				}
			}
		}
	}

	public void refreshFragment(Class clazz) {
		// A null list and null slots are skipped, as in refreshFragments.
		if (fragmentManager != null && fragmentManager.getFragments() != null) {
			List<Fragment> fragments = fragmentManager.getFragments();
			for (Fragment fragment : fragments) {
				// Classes are compared by exact name, so fragments that are subclasses of clazz
				// are not flagged.
				if (fragment != null && fragment.getClass().getName().equals(clazz.getName())) {
					((BaseFragment) fragment).isNeedRefresh = true;
				}
			}
		}
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	public boolean isAboutBadgeViewed() {
		// Read from preferences on every call, defaulting to false; the field only mirrors the
		// last read.
		aboutBadgeViewed = (Boolean) AppPreferences.getValue(this, AppPreferences.isBadgeAboutKey, false);
		return aboutBadgeViewed;
	}

	public void setAboutBadgeViewed(boolean aboutBadgeViewed) {
		// The value is saved to preferences first, so the next isAboutBadgeViewed call returns it.
		AppPreferences.putValue(this, AppPreferences.isBadgeAboutKey, aboutBadgeViewed);
		this.aboutBadgeViewed = aboutBadgeViewed;
	}

	public boolean isVersionBadgeViewed() {
		// Same pattern as the about badge, under the version-update key.
		versionBadgeViewed = (Boolean) AppPreferences.getValue(this, AppPreferences.isBadgeVersionUpdateKey, false);
		return versionBadgeViewed;
	}

	public void setVersionBadgeViewed(boolean versionBadgeViewed) {
		AppPreferences.putValue(this, AppPreferences.isBadgeVersionUpdateKey, versionBadgeViewed);
		this.versionBadgeViewed = versionBadgeViewed;
	}

	public String getAccountTypeA() {
		return accountTypeA;
	}

	/**
	 * The five account types are null until set, and logout resets each of them to "0".
	 */
	public void setAccountTypeA(String accountTypeA) {
		this.accountTypeA = accountTypeA;
	}

	public String getAccountTypeB() {
		return accountTypeB;
	}

	public void setAccountTypeB(String accountTypeB) {
		this.accountTypeB = accountTypeB;
	}

	public String getAccountTypeC() {
		return accountTypeC;
	}

	public void setAccountTypeC(String accountTypeC) {
		this.accountTypeC = accountTypeC;
	}

	public String getAccountTypeD() {
		return accountTypeD;
	}

	public void setAccountTypeD(String accountTypeD) {
		this.accountTypeD = accountTypeD;
	}

	public String getAccountTypeE() {
		return accountTypeE;
	}

	public void setAccountTypeE(String accountTypeE) {
		this.accountTypeE = accountTypeE;
	}

	/**
	 * Adds the push alias off the main thread for the given alias and platform.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias, platform;

		public AddAliasTask(String alias, String platform) {
			this.alias = alias;
			this.platform = platform;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected Boolean runInBackground(final Void... params) {
			// Returns false without calling the SDK when there is no user, no user_id or no alias.
			if (user != null && !StringUtils.isEmpty(user.user_id) && !StringUtils.isEmpty(alias)) {
				try {
					// true means only that the call was issued without throwing; the SDK reports
					// the actual outcome to AliasCallback.
					pushAgent.addAlias(alias, platform, new AliasCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
			return false;

		}

		protected void handleResult(final Boolean result) {
			if (Boolean.TRUE.equals(result))
				Logger.logDebug("alias was set successfully.");
		}

	}

	/**
	 * Removes the push alias built from user.user_id and ApiConstants.appTag, reading user when
	 * the background step runs.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias, platform;

		public RemoveAliasTask(String alias, String platform) {
			this.alias = alias;
			this.platform = platform;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected Boolean runInBackground(final Void... params) {
			try {
				// Any exception, including user being null by then, is caught, and the task
				// reports false.
				pushAgent.removeAlias(user.user_id, ApiConstants.appTag, new RemoveAliasCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;

		}

		protected void handleResult(final Boolean result) {
			if (Boolean.TRUE.equals(result))
				Logger.logDebug("alias was set successfully.");
		}

	}
}
