/*
 * Hosts a two-tab home screen, swapping a home fragment (index 0) and an account fragment (index
 * 1) in R.id.center_layout through onTabSelected, which the tab widget, onResume, push handling
 * and broadcasts all use. The static mIndex and preIndex hold the current and last chosen tab;
 * broadcasts and static setters only rewrite mIndex, and the next onResume applies it. Push
 * payloads saved in preferences are read and cleared on resume, then handleCustomMsg opens a web
 * page at once or posts a delayed message that mHandler turns into a tab switch or activity
 * launch. Tab badges follow application-held flags refreshed by a red-dot request, and an ad
 * request may overlay a pop-up on the decor view.
 */
package com.eltedor.modules.common.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.views.AccountFragment;
import com.eltedor.modules.account.views.FundRecordActivity;
import com.eltedor.modules.common.bean.AdBean;
import com.eltedor.modules.common.bean.AdInfoBean;
import com.eltedor.modules.common.bean.CustomMsgBean;
import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.common.interfaces.IAdInterface;
import com.eltedor.modules.common.interfaces.IRedDotInerface;
import com.eltedor.modules.common.presenter.AdPresenter;
import com.eltedor.modules.customviews.TabWidgetLayout;
import com.eltedor.modules.finance.views.DingqiListViewActivity;
import com.eltedor.modules.finance.views.HomeDingqiFragment;
import com.eltedor.modules.finance.views.MyDingqiActivity;
import com.eltedor.modules.invite.views.InviteActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.PreferencesHelper;
import com.eltedor.util.RedDotUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UpdateChecker;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.parser.JsonParser;
import com.torsanor.utils.Logger;
import com.ucfwallet.plugin.utils.UcfWalletInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener, IAdInterface, IRedDotInerface, TabWidgetLayout.OnTabSelectedListener {

    /**
     * Delay in milliseconds that handleCustomMsg puts before mHandler acts on a push target.
     */
    private static final int MESSAGE_DEL_TIME = 1400;
    /**
     * What-code of the deferred ad request that initData posts and mHandler turns into getAdData.
     */
    private static final int MESSAGE_CODE_FOR_GETAD = 10010;
    /**
     * What-code of a message whose obj is a CustomMsgBean naming the screen or tab to open.
     */
    private static final int MESSAGE_CODE_FOR_NOTIFICATION = 17;
    /**
     * Key in the "ucf_wallet" store behind isShowNewFunctionIntroduction; an unset key reads as
     * false.
     */
    public static final String KEY_IS_SHOW_NEW_FUNCTION = "is_show_new_function_introduction";
    /**
     * Tab indexes matching the two cases handled in onTabSelected.
     */
    public static final int HOME_TAB_INDEX_0 = 0;
    public static final int HOME_TAB_INDEX_1 = 1;
    /**
     * 页面窗体顶级View
     **/
    private ViewGroup mRootView;
    TabWidgetLayout mTabWidget;
    /**
     * Static, so it outlives this instance and can be set from outside; onResume re-selects
     * whatever tab it holds.
     */
    static int mIndex = 0;
    private HomeDingqiFragment mHomeDingqiFragment;
    AccountFragment mAccountFragment;
    private FragmentManager mFragmentManager;

    /**
     * Last tab actually chosen in onTabSelected; copied back into mIndex after push navigation and
     * after a login that came from the login screen.
     */
    static int preIndex;
    private AdPresenter mAdPresenter;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    long mBackTime;
    /**
     * 广告展示层 *
     */
    AdLayout mAdLayout;

    public final static String STORE_NAME = "ucf_wallet";
    private SharedPreferences sp;
    boolean isFromLogin;

    /**
     * Cached status bar height; 0 means not measured yet.
     */
    int statusBarHeight;


    /**
     * Created on the thread that builds the activity, so both message types run on the main
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_CODE_FOR_NOTIFICATION) {
                CustomMsgBean obj = (CustomMsgBean) msg.obj;
                if (obj != null) {
                    if (TextUtils.equals("life", obj.content)) {
                        // onTabSelected(1) sets both preIndex and mIndex to 1, so copying preIndex
                        // back keeps mIndex at 1 and setTabsDisplay highlights the account tab to
                        // match.
                        onTabSelected(1, TabWidgetLayout.ONRESUME);
                        mIndex = preIndex;
                        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
                    } else if (TextUtils.equals("finance_dingqi", obj.content)) {
                        Intent intent = new Intent(MainActivity.this, DingqiListViewActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("invitation", obj.content)) {
                        Intent intent = new Intent(MainActivity.this, InviteActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("invitation_rebates", obj.content)) {
                        // Both rebate branches use the same H5 host plus inviteRebatePath and
                        // differ only in the "type" parameter, "1" here and "2" below.
                        StringBuilder url = new StringBuilder();
                        HashMap<String, String> requestParams = new HashMap<String, String>();
                        url.append(ApiConstants.getH5Host()).append(ApiConstants.inviteRebatePath);
                        requestParams.put("type", "1");
                        WebViewActivity.LaunchSelf(MainActivity.this, url.toString(), "", requestParams);
                    } else if (TextUtils.equals("invitation_InviteList", obj.content)) {
                        StringBuilder url = new StringBuilder();
                        HashMap<String, String> requestParams = new HashMap<String, String>();
                        url.append(ApiConstants.getH5Host()).append(ApiConstants.inviteRebatePath);
                        requestParams.put("type", "2");
                        WebViewActivity.LaunchSelf(MainActivity.this, url.toString(), "", requestParams);
                    } else if (TextUtils.equals("wealth", obj.content)) {
                        onTabSelected(1, TabWidgetLayout.ONRESUME);
                        mIndex = preIndex;
                        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
                    } else if (TextUtils.equals("wealth_setting", obj.content)) {
                        onTabSelected(1, TabWidgetLayout.ONRESUME);
                        mIndex = preIndex;
                        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
                        SettingActivity.LaunchSelf(MainActivity.this);
                    } else if (TextUtils.equals("wealth_dingqi", obj.content)) {
                        onTabSelected(1, TabWidgetLayout.ONRESUME);
                        mIndex = preIndex;
                        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
                        Intent intent = new Intent(MainActivity.this, MyDingqiActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("wealth_money_record", obj.content)) {
                        onTabSelected(1, TabWidgetLayout.ONRESUME);
                        mIndex = preIndex;
                        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
                        Intent intent = new Intent(MainActivity.this, FundRecordActivity.class);
                        // Hands the fund record screen the application's current session token.
                        intent.putExtra("token", ((ElteDorApplication) getApplication()).getToken());
                        startActivity(intent);
                    }
                }
            } else if (msg.what == MESSAGE_CODE_FOR_GETAD) {
                // Runs 500 ms after initData, once per run of the app.
                getAdData();
            }
        }
    };

    public static void LaunchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void LaunchSelfWithNewTask(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent, so content lays out beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Logger.log("push", "mainActivity_onCreate");
        // The update check runs only while the application login flag is unset and no gesture
        // password exists; setting the flag stops repeats on later creations.
        if (!ElteDorApplication.getInstance().isLoginFlag() && !LockScreenUtil.hasGesturePassword(this)) {
            UpdateChecker mUpdateChecker = new UpdateChecker();
            mUpdateChecker.checkUpdate(this, false);
            ElteDorApplication.getInstance().setLoginFlag(true);
        }
        // Without a token no badge request is made; with one, the result returns to
        // getRedHotSuccess or getRedHotFail since this activity is the listener.
        if (((ElteDorApplication)getApplication()).hasToken()) {
            RedDotUtil redDotUtil = new RedDotUtil();
            redDotUtil.loadRedDot(this, ((ElteDorApplication)getApplication()).getToken(), this);
        }
        ElteDorApplication.getInstance().setReady(true);
        // Login, logout, invite and coupon broadcasts are handled by broadcastReceiver below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ApiConstants.broadcastLogin);
        filter.addAction(ApiConstants.broadcastLogout);
        filter.addAction(ApiConstants.broadcastLoginSucceedIndex);
        filter.addAction(ApiConstants.broadcastInvite);
        filter.addAction(ApiConstants.broadcastCancelJiaxiquan);
        // 广播分发
        ElteDorApplication.registerAppReceiver(this, broadcastReceiver, filter);
        // Must run before the new-function preference methods, which read sp without a null check.
        initSharedPreferences();
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_home;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        // The fragment manager is also stored on the application object so code outside this
        // activity can reach it.
        mFragmentManager = getSupportFragmentManager();
        ElteDorApplication.getInstance().setFragmentManager(mFragmentManager);
        mTabWidget = (TabWidgetLayout) findViewById(R.id.tab_widget);
        // Taps on the tab bar come back to onTabSelected.
        mTabWidget.setOnTabSelectedListener(this);
    }

    @Override
    public void initPresenter() {
        // The presenter reports back through getAdDataSuccess and getAdDataFail.
        mAdPresenter = new AdPresenter(this, this);
    }

    @Override
    public void initData() {
        // The application-level flag limits the ad request to one per run; handleCustomMsg clears
        // it when it sends the user to login, so a later initData requests ads again.
        if (!ElteDorApplication.getInstance().isIndexInit()) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_CODE_FOR_GETAD, 500);
            ElteDorApplication.getInstance().setIndexInit(true);
        }
    }

    /**
     * 广告接口请求
     */
    public void getAdData() {
        mAdPresenter.netAdData(ElteDorApplication.getInstance().getToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("mIndex:" + mIndex);
        // Re-selecting the stored tab here is what applies any mIndex change made by broadcasts or
        // static setters while the activity was in the background.
        onTabSelected(mIndex, TabWidgetLayout.ONRESUME);
        mTabWidget.setTabsDisplay(MainActivity.this, mIndex);
        // Fragments are tagged with their index as a string in onTabSelected, so the tag lookup
        // finds the current tab's fragment and marks it visible after the delay.
        if (mFragmentManager != null && mFragmentManager.getFragments() != null && mFragmentManager.getFragments().size() > 0) {
            setFragmentVisible((BaseFragment) mFragmentManager.findFragmentByTag(String.valueOf(mIndex)));
        }
        // The pending push payload is JSON in AppPreferences; it is cleared before handling so
        // each payload runs once even if handling launches a screen and resume runs again.
        if (!TextUtils.isEmpty((String) AppPreferences.getValue(this, AppPreferences.notificationContentKey, ""))) {
            CustomMsgBean customMsgBean = JsonParser.fromJson((String) AppPreferences.getValue(this, AppPreferences.notificationContentKey, ""), CustomMsgBean.class);
            AppPreferences.putValue(this, AppPreferences.notificationContentKey, "");
            if (customMsgBean != null) {
                handleCustomMsg(customMsgBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ad, push and visibility work so none of it runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
    }

    // 使fragment可见
    public void setFragmentVisible(final BaseFragment fragment) {
        // mHandler is not final, so a plain Handler is made if it was ever cleared.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After 500 ms the fragment is told it is visible; a null fragment is skipped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.setVisible(true);
                }
            }
        }, 500);
    }

    @Override
    public void onTabSelected(int index, int way) {
        // One transaction hides both fragments and then adds or shows the chosen one; it commits
        // allowing state loss so calls from broadcasts or onActivityResult after state is saved
        // still go through.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Runs before mIndex changes, so the badges are computed against the previous tab;
        // hideBadge below then clears the new tab's dot.
        initBadge();
        switch (index) {
            case 0:
                preIndex = 0;
                hideFragments(transaction);
                if (mHomeDingqiFragment == null) {
                    mHomeDingqiFragment = new HomeDingqiFragment();
                    // The first visit adds the fragment with tag "0" or "1", which onResume later
                    // looks up.
                    transaction.add(R.id.center_layout, mHomeDingqiFragment, String.valueOf(index));
                } else {
                    transaction.show(mHomeDingqiFragment);
                }
                setFragmentVisible(mHomeDingqiFragment);
                hideBadge(index);
                break;
            case 1:
                preIndex = 1;
                hideFragments(transaction);
                if (mAccountFragment == null) {
                    mAccountFragment = new AccountFragment();
                    transaction.add(R.id.center_layout, mAccountFragment, String.valueOf(index));
                } else {
                    transaction.show(mAccountFragment);
                }
                setFragmentVisible(mAccountFragment);
                hideBadge(index);
                break;
        }
        // An index other than 0 or 1 changes no fragment but is still stored, and an empty
        // transaction is committed.
        mIndex = index;
        transaction.commitAllowingStateLoss();
    }


    /*
     * 处理推送消息打开界面
     */
    public void handleCustomMsg(CustomMsgBean obj) {
        // A push marked login_status "1" while no token exists opens login instead of its target.
        if (TextUtils.equals("1", obj.login_status) && !((ElteDorApplication)getApplication()).hasToken()) {
            LoginActivity.LaunchSelf(this);
            ElteDorApplication.getInstance().setIndexInit(false);
        } else {
            if (TextUtils.equals(CustomMsgBean.GOACTIVITY, obj.action)) {
                Message message = mHandler.obtainMessage(MESSAGE_CODE_FOR_NOTIFICATION);
                message.obj = obj;
                if (TextUtils.equals("life", obj.content)) {
                    // "life" is queued without a token check, while the listed targets are queued
                    // only with a token and are otherwise dropped.
                    mHandler.sendMessageDelayed(message, MESSAGE_DEL_TIME);
                } else if (TextUtils.equals("invitation", obj.content) || TextUtils.equals("invitation_rebates", obj.content) || TextUtils.equals("invitation_InviteList", obj.content)
                        || TextUtils.equals("wealth_setting", obj.content) || TextUtils.equals("wealth_dingqi", obj.content) || TextUtils.equals("wealth", obj.content)
                        || TextUtils.equals("wealth_money_record", obj.content) || TextUtils.equals("finance_dingqi", obj.content)) {
                    if (ElteDorApplication.getInstance().hasToken()) {
                        mHandler.sendMessageDelayed(message, MESSAGE_DEL_TIME);
                    }
                } else if (TextUtils.equals("wealth", obj.content)) {
                    mHandler.sendMessageDelayed(message, MESSAGE_DEL_TIME);
                }
            }
            else if (TextUtils.equals(CustomMsgBean.OPENURL, obj.action)) {

                // An OPENURL push with empty content does nothing; share data is attached only
                // when both message and URL are present.
                if (!TextUtils.isEmpty(obj.content)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this, WebViewActivity.class);
                    if (!TextUtils.isEmpty(obj.share_msg) && !TextUtils.isEmpty(obj.share_url)) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.invite_share_title = obj.share_title;
                        shareBean.invite_share_icon = obj.share_icon;
                        shareBean.invite_share_url = obj.share_url;
                        shareBean.invite_share_msg = obj.share_msg;
                        intent.putExtra("share", shareBean);
                    }
                    intent.putExtra("url", obj.content);
                    intent.putExtra("title", "");
                    intent.putExtra("method", "get");
                    startActivity(intent);
                }
            }
            else {
                // Any other action opens the content as a URL, with no "method" extra and no empty
                // check.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", obj.content);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        }
    }

    /*
     * 前往“钱包”
     */
    public boolean checkGotoWallet() {
        // Returns whether a token exists, opening login when it does not; checkGotoVoucher below
        // behaves the same.
        boolean hasToken;
        if (!((ElteDorApplication)getApplication()).hasToken()) {
            LoginActivity.LaunchSelf(this);
            hasToken = false;
        } else {
            hasToken = true;
        }
        return hasToken;
    }

    /*
     * 前往“代金券”
     */
    public boolean checkGotoVoucher() {
        boolean hasToken;
        if (!((ElteDorApplication)getApplication()).hasToken()) {
            LoginActivity.LaunchSelf(this);
            hasToken = false;
        } else {
            hasToken = true;
        }
        return hasToken;
    }

    // 隐藏fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Hides only fragments already created, so it is safe to call before either tab has been
        // visited.
        if (mHomeDingqiFragment != null) {
            transaction.hide(mHomeDingqiFragment);
        }
        if (mAccountFragment != null) {
            transaction.hide(mAccountFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity can restore the tab even if the static value was lost with
        // the process.
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onResume, so the restored value is the tab onResume
        // selects.
        mIndex = savedInstanceState.getInt("index");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On tab 1 the wallet plugin gets the back key first; if it does not consume it, control
        // falls through into the double-press exit below.
        switch (mIndex) {
            case 1:
                if (keyCode == KeyEvent.KEYCODE_BACK && UcfWalletInterface.onKeyDown(keyCode, event)) {
                    return true;
                }
            default:
                // Example: a press at 10000 ms shows the toast; a press at 11000 ms (gap 1000)
                // exits; a press at 11600 ms instead (gap 1600) shows the toast again and resets
                // the time.
                int timeGaP = 1500;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 如果两次按键时间间隔不小于1.5秒，则不退出
                    if (System.currentTimeMillis() - mBackTime >= timeGaP) {
                        mBackTime = System.currentTimeMillis();
                        StringUtils.showToast(this, "再按一次离开" + this.getResources().getString(R.string.app_name));
                        return true;
                    } else {
                        // After exitApp the code still reaches break and passes the key to the
                        // superclass.
                        StringUtils.exitApp(this);
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Badges are refreshed and the current tab's dot cleared before the result is routed to
        // that tab's fragment.
        initBadge();
        hideBadge(mIndex);
        // A recreated activity may get the result before onResume has made the tab's fragment.
        switch (mIndex) {
            case 0:
                if (mHomeDingqiFragment != null) mHomeDingqiFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                if (mAccountFragment != null) mAccountFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The change only takes effect when onResume next selects mIndex.
     */
    public static void setIndexByPre() {
        mIndex = preIndex;
    }

    public static void setIndexInit() {
        mIndex = 0;
    }

    public void initBadge() {
        // A flag of "1" marks a pending dot; it is shown only on a tab that is not current
        // (AccountTypeC drives tab 0, AccountTypeA tab 1).
        if ("1".equals(ElteDorApplication.getInstance().getAccountTypeC()) && mIndex != 0) {
            mTabWidget.setIndicateDisplay(this, 0, true);
        } else {
            mTabWidget.setIndicateDisplay(this, 0, false);
        }
        if ("1".equals(ElteDorApplication.getInstance().getAccountTypeA()) && mIndex != 1) {
            mTabWidget.setIndicateDisplay(this, 1, true);
        } else {
            mTabWidget.setIndicateDisplay(this, 1, false);
        }
    }

    public void hideBadge(int index) {
        switch (index) {
            case 0:
                // Clears the flag to "0" and sends cancelRedDot with "discover" or "account"; when
                // the flag is not "1" nothing happens, so repeat calls are cheap.
                if ("1".equals(ElteDorApplication.getInstance().getAccountTypeC())) {
                    mTabWidget.setIndicateDisplay(this, 0, false);
                    ElteDorApplication.getInstance().setAccountTypeC("0");
                    RedDotUtil.cancelRedDot(this, ElteDorApplication.getInstance().getToken(), "discover");
                }
                break;
            case 1:
                if ("1".equals(ElteDorApplication.getInstance().getAccountTypeA())) {
                    mTabWidget.setIndicateDisplay(this, 1, false);
                    ElteDorApplication.getInstance().setAccountTypeA("0");
                    RedDotUtil.cancelRedDot(this, ElteDorApplication.getInstance().getToken(), "account");
                }
                break;
        }
    }

    @Override
    public void getRedHotSuccess() {
        // On the account tab a new dot is cancelled at once, locally and remotely; elsewhere it is
        // shown. initBadge then resets both tabs from the flags.
        if ("1".equals(ElteDorApplication.getInstance().getAccountTypeA())) {
            if (mIndex == 1) {
                mTabWidget.setIndicateDisplay(this, 1, false);
                ElteDorApplication.getInstance().setAccountTypeA("0");
                RedDotUtil.cancelRedDot(this, ElteDorApplication.getInstance().getToken(), "account");
            } else {
                mTabWidget.setIndicateDisplay(this, 1, true);
            }
        } else {
            mTabWidget.setIndicateDisplay(this, 1, false);
        }
        initBadge();
    }

    @Override
    public void getRedHotFail() {
        Logger.logDebug("获取小红点失败");
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions not handled below, including broadcastLoginSucceedIndex, are ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                LockScreenUtil.onEnterBackground(context);

            } else if (action.equals(ApiConstants.broadcastLogout)) {
                // Logout sends the user back to the home tab on the next resume.
                mIndex = 0;
            } else if (action.equals(ApiConstants.broadcastLogin)) {

                // Login defaults to the home tab, but a broadcast carrying isFromLogin true
                // restores the last chosen tab instead.
                isFromLogin = intent.getBooleanExtra("isFromLogin", false);
                mIndex = 0;
                Logger.logDebug("preIndex:" + preIndex);
                Logger.logDebug("mIndex:" + mIndex);
                if (isFromLogin) {
                    mIndex = preIndex;
                }

            } else if (action.equals(ApiConstants.broadcastInvite)) {
                // onTabSelected(1) sets preIndex to 1, so mIndex ends at 1.
                ElteDorApplication.getInstance().refreshFragments();
                onTabSelected(1, TabWidgetLayout.ONRESUME);
                mIndex = preIndex;
            }else if (action.equals(ApiConstants.broadcastCancelJiaxiquan)) {

            	// The badge refresh runs only when the account tab is current and its fragment
            	// exists.
            	if(mIndex==1&&mAccountFragment!=null){

                	mAccountFragment.refurbishBadge();
                }
            }
        }
    };

    public void initSharedPreferences() {
        sp = getSharedPreferences(STORE_NAME,MODE_PRIVATE);
    }

    public boolean isShowNewFunctionIntroduction(){
        return sp.getBoolean(KEY_IS_SHOW_NEW_FUNCTION, false);
    }
    public void setIsShowNewFunctionIntroduction(boolean show){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_SHOW_NEW_FUNCTION, show);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    @Override
    public <T> void getAdDataSuccess(T data) {
        if (data == null) {
            return;
        }
        AdBean adBean = (AdBean) data;
        // show_freq "0" limits the pop-up to once a day: if the stored date equals today's,
        // nothing happens; any other value shows it each time.
        if (TextUtils.equals("0", adBean.show_freq) && TextUtils.equals((String) PreferencesHelper.getValue(this, AppPreferences.adShowKey, ""), StringUtils.getCurrentDate())) {
            return;
        }
        // The date is stored even when the response has no pop-up below.
        PreferencesHelper.putValue(this, AppPreferences.adShowKey, StringUtils.getCurrentDate());
        if (mRootView == null) {
            mRootView = (ViewGroup) this.getWindow().getDecorView();
        }
        // 弹窗广告
        if(adBean.pop_up!=null &&!StringUtils.isEmpty(adBean.pop_up.img_url)){
            // Removes the previous ad view from the decor view before a new AdLayout is built with
            // a one-item list.
            if (mAdLayout != null && mAdLayout.getView().getParent() != null) {
                mRootView.removeView(mAdLayout.getView());
            }
            ArrayList<AdInfoBean> prizeList = new ArrayList<AdInfoBean>();
            prizeList.add(adBean.pop_up);
            mAdLayout = new AdLayout(this, prizeList, mRootView);
        }
    }

    @Override
    public <T> void getAdDataFail(T data) {
    }

    public int getStatusBarHeight(){
        // Measured on first use; a height of 0 counts as unmeasured, so it is measured again on
        // the next call.
        if(statusBarHeight==0){
            statusBarHeight = StringUtils.getStatusBarHeight(this);
        }
        return statusBarHeight;
    }

}
