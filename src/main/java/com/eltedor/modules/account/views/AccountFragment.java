/*
 * Builds and drives the account screen: a pull-to-refresh scroll view hosts a separately inflated
 * main layout whose labels show the user's name, phone, amounts and fixed-term totals. When the
 * application object holds a token, the presenter is asked for account data and getDataSuccess
 * fills the labels; without a token, initViewNotLogin shows dashes and the login prompt. Clicks go
 * either to login or to feature screens, with the token and cached values passed as extras.
 * Tapping the avatar starts a camera or gallery pick, then a square crop, then an upload whose
 * returned URL is cached and drawn rounded. onCreateView must run before onViewCreated, which
 * binds views in a fixed order.
 */
package com.eltedor.modules.account.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.bean.TipsBean;
import com.eltedor.modules.account.bean.UploadImageBean;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.presenter.AccountPresenter;
import com.eltedor.modules.common.views.BaseFragment;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.CircleBadgeView;
import com.eltedor.modules.customviews.SelectPicPopupWindow;
import com.eltedor.modules.finance.views.MyDingqiActivity;
import com.eltedor.modules.finance.views.MyGoldExchangeActivity;
import com.eltedor.modules.invite.views.InviteActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.BitmapUtil;
import com.eltedor.util.UcfDialogHelper;
import com.eltedor.util.FilePathUtil;
import com.eltedor.util.PhoneUtils;
import com.eltedor.util.RedDotUtil;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.pullToRefresh.PullToRefreshBase;
import com.torsanor.pullToRefresh.PullToRefreshScrollView;
import com.torsanor.utils.ImageManager;
import com.torsanor.utils.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own click listener, presenter callback and pull-to-refresh listener, so all three
 * kinds of events land on the fields below and share mAccountInfoBean.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, IAccountInterface, PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String CLASSNAME = "AccountFragment";

    /**
     * 用户姓名
     */
    String mUserName;
    /**
     * Dialog对象
     */
    ProgressDialog loadingDialog;

    // sdcard缓存路径
    private String photoSavePath;
    // 拍照图片名称
    private String photoSaveName;
    // 拍照标记
    private final static int SELECT_PIC_BY_TAKE_PHOTO = 7;
    // 选照片标记
    private final static int SELECT_PIC_BY_PICK_PHOTO = 8;
    // 结果标记
    private final static int SELECT_PIC_BY_IMGRESOULT = 32;
    /**
     * Path of the image handed to the crop step. onActivityResult sets it from the camera file or
     * the picked URI, and reuses it when the cropped result comes back only as a URI.
     */
    private String path;
    /**
     * 本地保存的数据
     */
    String dtb_new;

    /**
     * 上下文
     */
    Context mContext;
    /**
     * Activity对象
     */
    Activity mActivity;
    /**
     * View对象
     */
    private View view;
    /**
     * ScrollView对象
     */
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Inner scroll view of the pull-to-refresh wrapper; onCreateView adds mainLayout to it as its
     * only child.
     */
    private ScrollView mScrollView;
    /**
     * 主界面布局
     */
    LinearLayout mainLayout;
    /**
     * 界面最顶部布局
     */
    RelativeLayout mAccountTopLayout;

    /**
     * 头像
     */
    ImageView mImIcon;
    /**
     * 设置
     */
    private ImageView mImSetting;
    /**
     * 设置点点
     */
    private CircleBadgeView mBadgeSetting;
    /**
     * 用户信息
     */
    private TextView mTvName;
    /**
     * Phone label. initViews fills it from preferences and getDataSuccess fills it from the
     * response; initViewNotLogin hides it.
     */
    private TextView mTvIphone;
    /**
     * Login prompt. Tapping it opens login only while no token is held; getDataSuccess shows it
     * only when the response carries no phone.
     */
    private TextView mLogin;
    /**
     * 消息中心
     */
    private ImageView mImMsgCenter;
    /**
     * 消息中心点击事件小圆点
     */
    private CircleBadgeView mBadgeMsgCenter;
    /**
     * 待收益
     */
    private TextView mDaishou;
    /**
     * 总资产
     */
    private TextView mAssets;
    /**
     * 昨日收益
     */
    View mLayoutIncomeYesterday;
    /**
     * 累计收益
     */
    private TextView mTvAccumulatedIncome;
    /**
     * Cumulative-income row. initHeaderView widens it and the yesterday row to the full screen
     * width.
     */
    View mLayoutIncomeAll;
    /**
     * 交易记录
     */
    private RelativeLayout mLayFundRecord;
    /**
     * 可用余额
     */
    private TextView mTvBalance;

    /**
     * 定期投标部分
     */
    private RelativeLayout mLayoutDingqi;
    /**
     * Shows the formatted dqcenter total_collected followed by 元, or blank when that total is not
     * above zero.
     */
    private TextView mTextvDingqi;
    /**
     * 交易商定期投标部分
     */
    private View mLayoutDingqi2;
    /**
     * Shows the formatted dqcenter_jhy total_collected followed by 元, or blank when that total is
     * not above zero.
     */
    private TextView mTextvDingqi2;

    /**
     * 充值提现
     */
    private Button mBtRecharge, mBtWithdraw;
    /**
     * 邀请收益
     */
    private View mLayoutInviteIncome;
    /**
     * Shows invite_rebate as a coloured "+amount元" only when it is above zero; otherwise
     * getDataSuccess leaves its previous text.
     */
    private TextView mTextVInviteIncome;

    /**
     * 去评测
     */
    private View mLayoutUserEvaluate;

    /**
     * 界面加载数据
     */
    private AccountInfoBean mAccountInfoBean;
    /**
     * 逻辑对象
     */
    private AccountPresenter mAccountPresenter;

    /**
     * Keeps the host activity in both mActivity and mContext. Later steps read the application
     * object through mActivity and cast mContext to Activity, so both must be set before
     * onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        mContext = getActivity();
    }

    /**
     * Only delegates; nothing is restored from savedInstanceState, so the screen is rebuilt from
     * preferences and a fresh fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates two layouts: the outer one with the pull-to-refresh view, and the main content,
     * which is added by hand into the inner scroll view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view to the container.
        view = View.inflate(mActivity, R.layout.fragment_wealth, null);
        // Kept as a field because every lookup in onViewCreated and getDataSuccess searches
        // mainLayout rather than the returned view.
        mainLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.my_main_layout, null);

        // 最顶部布局全局变量
        mAccountTopLayout = (RelativeLayout) mainLayout.findViewById(R.id.layout_wealth_user_name);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullscrollview);
        mPullRefreshScrollView.setBackgroundColor(ElteDorApplication.getAppContext().getResources().getColor(R.color.main_app_bg));
        // The refreshable view is the inner ScrollView. The settings below turn off overscroll and
        // the scrollbar, and stretch the single child to at least the viewport height.
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        // 将主布局加到scrollView里面
        mScrollView.addView(mainLayout);
        // Registers this fragment, so pull gestures call onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullRefreshScrollView.setOnRefreshListener(this);

        // 获取缓存路径
        photoSavePath = ImageManager.getInstance(mContext).getCachePath() + "/";

        return view;
    }


    /**
     * Binds views in order. initTopLoginView must run first, because initViews attaches listeners
     * to mLogin, mImSetting, mImMsgCenter and mImIcon. initHeaderView must run before initViews,
     * because initViews listens on mLayoutIncomeYesterday and its logged-out branch writes
     * mDaishou, mAssets and mTvAccumulatedIncome.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTopLoginView(mainLayout);
        initHeaderView(mainLayout);
        initViews(mainLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads or resets only when the page becomes visible and the inherited isNeedRefresh flag is
     * set. The flag is then cleared, so repeated visibility changes cause one reload until it is
     * set again. mAccountPresenter is created in initViews, so the logged-in branch needs
     * onViewCreated to have run.
     */
    @Override
    public void setVisible(boolean isVisible) {
        // Forwards the flag as the user-visible hint.
        super.setUserVisibleHint(isVisible);
        Logger.logDebug("是否显示：" + isVisible + "    isNeedRefresh:" + isNeedRefresh);
        if (isVisible && isNeedRefresh) {
            if (((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                mAccountPresenter.getData(((ElteDorApplication) mActivity.getApplication()).getToken());
            } else {
                initViewNotLogin();
            }
            isNeedRefresh = false;
        }
    }

    /**
     * Only delegates; reloading is driven by initViews, setVisible and pull-down.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the fixed CLASSNAME.
     */
    @Override
    public String getFragmentName() {
        return CLASSNAME;
    }

    /**
     * 初始化最顶部头像和个人信息的布局
     *
     * @param view
     */
    private void initTopLoginView(View view) {
        // 头像
        mImIcon = (ImageView) view.findViewById(R.id.im_wealth_icon);
        // 设置
        mImSetting = (ImageView) view.findViewById(R.id.im_wealth_user_setting);
        // 消息
        mImMsgCenter = (ImageView) view.findViewById(R.id.im_message_center);

        // Name and phone labels. initViewNotLogin hides both; initViews or getDataSuccess shows
        // them again.
        mTvName = (TextView) view.findViewById(R.id.tv_wealth_user_name);
        mTvIphone = (TextView) view.findViewById(R.id.tv_wealth_user_iphone);

        mLogin = (TextView) view.findViewById(R.id.tv_wealth_user_login);
    }

    /**
     * Scales the top area's height to the screen width in a 110:350 ratio and truncates to int.
     * For example, 1080 px gives 110*1080/350.0 = 339.43, so 339. The float divisor keeps the
     * division from being done in integers.
     */
    public int getTopHeight(int screenWidth) {
        return (int) (110 * screenWidth / 350.0f);
    }

    /**
     * 初始化首页下半部分数据
     *
     * @param view
     */
    private void initHeaderView(View view) {
        // 待收益
        mDaishou = (TextView) view.findViewById(R.id.tv_wealth_on_profit);
        // 总资产
        mAssets = (TextView) view.findViewById(R.id.tv_wealth_assets);
        // 昨日收益
        mLayoutIncomeYesterday = view.findViewById(R.id.layout_income_yesterday);
        // 累计收益
        mTvAccumulatedIncome = (TextView) view.findViewById(R.id.tv_wealth_down_accumulated_income);
        mLayoutIncomeAll = view.findViewById(R.id.layout_wealth_down_accumulated_income);
        // The width change is posted to run 100 ms later rather than applied now. Both rows must
        // sit in LinearLayout parents, or the casts below fail.
        mLayoutIncomeAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutIncomeYesterday.getLayoutParams();
                LinearLayout.LayoutParams incomeAllParams = (LinearLayout.LayoutParams) mLayoutIncomeAll.getLayoutParams();
                // The chained assignment gives both rows the same pixel width. The cast of
                // mContext holds because onAttach stored the host activity there.
                params.width = incomeAllParams.width = StringUtils.getScreenWidth(((Activity) mContext));
                mLayoutIncomeYesterday.setLayoutParams(params);
                mLayoutIncomeAll.setLayoutParams(incomeAllParams);
            }
        }, 100);
    }

    /**
     * Binds the lower section, wires every clickable view to onClick, creates the presenter and
     * picks the logged-in or logged-out display. It uses fields from initTopLoginView and
     * initHeaderView, so it must run after them.
     */
    private void initViews(View view) {
        // One dialog per view creation, reused for every avatar upload. onActivityResult shows it
        // and both upload callbacks dismiss it.
        loadingDialog = new ProgressDialog(mActivity);
        loadingDialog.setTitle("上传头像...");

        // 获取存放在本地的数据
        dtb_new = (String) AppPreferences.getValue(mActivity, AppPreferences.dtbNewKey, "");

        // 交易记录
        mLayFundRecord = (RelativeLayout) view.findViewById(R.id.layout_wealth_down_fund_record);
        // 余额
        mTvBalance = (TextView) view.findViewById(R.id.tv_wealth_down_balance);
        // 充值提现
        mBtRecharge = (Button) view.findViewById(R.id.btn_wealth_down_recharge);
        mBtWithdraw = (Button) view.findViewById(R.id.btn_wealth_down_withdraw);

        /**
         * 定期投标
         */
        mLayoutDingqi = (RelativeLayout) view.findViewById(R.id.layout_dingqi);
        // TextV_dignqi is the amount label; the surrounding row is the click target.
        mTextvDingqi = (TextView) view.findViewById(R.id.TextV_dignqi);
        mLayoutDingqi.setOnClickListener(this);

        /**
         * 交易商定期投标
         */
        mLayoutDingqi2 = view.findViewById(R.id.layout_dingqi2);
        // Amount label for the second fixed-term row; the row itself takes the click.
        mTextvDingqi2 = (TextView) view.findViewById(R.id.TextV_dignqi2);
        mLayoutDingqi2.setOnClickListener(this);

        /**
         * 邀请收益
         */
        mLayoutInviteIncome = view.findViewById(R.id.layout_invite_income);
        // Label that getDataSuccess fills only with a positive invite_rebate.
        mTextVInviteIncome = (TextView) view.findViewById(R.id.TextV_invite_income);
        /**
         * 去评测
         */
        mLayoutUserEvaluate = view.findViewById(R.id.layout_wealth_risk_assessment);

        // 设置监听器
        // 充值
        mBtRecharge.setOnClickListener(this);
        // 提现
        mBtWithdraw.setOnClickListener(this);
        // 交易记录
        mLayFundRecord.setOnClickListener(this);
        // 登陆
        mLogin.setOnClickListener(this);
        // 设置
        mImSetting.setOnClickListener(this);
        // 消息中心
        mImMsgCenter.setOnClickListener(this);
        // 昨日收益
        mLayoutIncomeYesterday.setOnClickListener(this);
        // 头像
        mImIcon.setOnClickListener(this);

        // 邀请收益
        mLayoutInviteIncome.setOnClickListener(this);
        //去评测
        mLayoutUserEvaluate.setOnClickListener(this);

        // Must follow the lookups above, because the badges are anchored to mImSetting and
        // mImMsgCenter. refurbishBadge and the hide methods later rely on these badge objects
        // existing.
        initBadge();

        // The presenter reports back to this fragment through getDataSuccess and getDataFail.
        mAccountPresenter = new AccountPresenter(mActivity, this);
        // 如果已经登录
        if (((ElteDorApplication) mActivity.getApplication()).hasToken()) {
            // Starts the fetch first, then fills the name and phone from preferences. The header
            // shows these cached values until getDataSuccess replaces them.
            mAccountPresenter.getData(((ElteDorApplication) mActivity.getApplication()).getToken());
            // 头像
            mImIcon.setImageResource(R.drawable.wealth_user_icon);
            // 用户姓名
            mUserName = (String) AppPreferences.getValue(mActivity, AppPreferences.realNameKey, "");
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText(mUserName);

            // 手机号码
            String phoneNumber = (String) AppPreferences.getValue(mActivity, AppPreferences.userNameKey, "");
            // Phone number comes from the stored user name key, the same key later used to build
            // the avatar cache key.
            mTvIphone.setVisibility(View.VISIBLE);
            mTvIphone.setText(phoneNumber);

            // 登录
            mLogin.setVisibility(View.INVISIBLE);
        } else {
            // No token: dashes, blank labels and the login prompt.
            initViewNotLogin();
        }

        // 获取屏幕宽度
        int screenWidth = StringUtils.getScreenWidth(mActivity);
        // mAccountTopLayout must have a LinearLayout parent for this cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAccountTopLayout.getLayoutParams();
        // Height follows width through getTopHeight; for example, 720 px wide gives 110*720/350.0
        // = 226.28, so 226.
        params.height = getTopHeight(screenWidth);
        mAccountTopLayout.setLayoutParams(params);
    }

    /**
     * Resets the screen to the logged-out state. The mTvName check makes this do nothing until
     * initTopLoginView has run. Once it has, the other labels are bound too, because onViewCreated
     * binds all three groups in one pass.
     */
    public void initViewNotLogin() {
        if (mTvName != null) {
            mTvName.setVisibility(View.GONE);
            mTvIphone.setVisibility(View.GONE);

            mLogin.setVisibility(View.VISIBLE);
            // Restores the prompt text, which getDataSuccess may also set.
            mLogin.setText(getResources().getString(R.string.wealth_login));

            // 头像
            mImIcon.setImageResource(R.drawable.wealth_user_icon);

            mDaishou.setText("--");
            // Placeholders for the logged-out state. The fixed-term and invite labels are blanked
            // rather than dashed.
            mTvAccumulatedIncome.setText("--");
            mTvBalance.setText("--");
            mAssets.setText("--");
            mTextVInviteIncome.setText("");

            mTextvDingqi.setText("");
            mTextvDingqi2.setText("");
        }
    }

    /**
     * Dispatches on view id. Every target except the message centre first checks for a token and
     * sends a logged-out user to login. Intents that need the token read it from the application
     * object at click time.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.im_wealth_icon:
                // 头像
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    LoginActivity.LaunchSelf(mActivity);
                } else {
                    // A new popup is made on each tap. Its items go to itemsOnClick, which starts
                    // the camera or the gallery pick.
                    menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
                    // Anchored to the tapped view and shown at the bottom centre of the window
                    // with no offset.
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_wealth_user_login:
                // 登陆
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    LoginActivity.LaunchSelf(mActivity);
                }
                break;
            case R.id.im_message_center:
                //消息中心
                hideBadgeMsgCenter();
                String h5Host = ApiConstants.getH5Host() + ApiConstants.messageDynamicPath;
                HashMap<String, String> urlData = new HashMap<>();
                urlData.put("type", "2");
                // Opens the message page in the web view, passing the host-plus-path URL and the
                // map holding type "2".
                WebViewActivity.LaunchSelf(mContext, h5Host, "", urlData, true);
                break;
            case R.id.im_wealth_user_setting:
                // 设置
                hideBadgeSetting();
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    LoginActivity.LaunchSelf(mActivity);
                } else {
                    SettingActivity.LaunchSelf(mActivity);
                }
                break;
            // Withdraw checks, in order: a token, a bank card on the application object, a
            // non-null user and account, all three bank fields, and a use_money value. A failed
            // bank or balance check returns from onClick with no message; a null user or account
            // reaches break silently.
            case R.id.btn_wealth_down_withdraw:
                // 提现
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity,
                            LoginActivity.class));
                } else {
                    if (!((ElteDorApplication) mActivity.getApplication()).hasBankCard()) {
                        // Without a bank card only a notice dialog shows, and its button handler
                        // does nothing more.
                        UcfDialogHelper.showConfirmDialog(mContext, "未设置提现银行卡",
                                "您需要通过充值1元设置提现银行卡，验证银行卡为您本人所有，充值后可立即提现", "", "我知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, false, null);
                    } else {
                        UserBean user = ((ElteDorApplication) mActivity.getApplication()).getUserBean();
                        AccountBean account = ((ElteDorApplication) mActivity.getApplication()).getAccount();
                        // Tips come from the last response. Before any response, or without tips,
                        // cash_tip is sent as an empty string.
                        TipsBean tipsBean = mAccountInfoBean != null ? mAccountInfoBean.tips : null;
                        if (user != null && account != null) {
                            if (user.bank == null
                                    || StringUtils.isEmpty(user.bank.bank_card_no)
                                    || StringUtils.isEmpty(user.bank.bank_name)
                                    || StringUtils.isEmpty(user.bank.bank_short_name)) {
                                // return and break end the same way here, since nothing follows
                                // the switch.
                                return;
                            }
                            if (account.capital == null || StringUtils.isEmpty(account.capital.use_money)) {
                                return;
                            }
                            // Extras carry the token, the card details and the raw use_money
                            // string, not the formatted label.
                            intent = new Intent(mContext, WithDrawCashActivity.class);
                            intent.putExtra("token", ((ElteDorApplication) mActivity.getApplication()).getToken());
                            intent.putExtra("bank_card_no", user.bank.bank_card_no);
                            intent.putExtra("bank_name", user.bank.bank_name);
                            intent.putExtra("bank_short_name", user.bank.bank_short_name);
                            intent.putExtra("available_money", account.capital.use_money);

                            if (tipsBean != null) {
                                intent.putExtra("cash_tip", tipsBean.cash_tip);
                            } else {
                                intent.putExtra("cash_tip", "");
                            }

                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.btn_wealth_down_recharge:
                // 充值
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // Recharge passes the balance label as displayed: whatever getDataSuccess last
                    // wrote, or the layout's initial text if no response has arrived yet.
                    intent = new Intent(mContext, RechargeActivity.class);
                    intent.putExtra("token", ((ElteDorApplication) mActivity.getApplication()).getToken());
                    intent.putExtra("balance", mTvBalance.getText().toString());

                    startActivity(intent);
                }
                break;
            case R.id.layout_dingqi: {
                /**
                 * 定期
                 */
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // The title extra is added only when the last response had a non-empty
                    // itemize.dqcenter.
                    intent = new Intent(mContext, MyDingqiActivity.class);
                    if (mAccountInfoBean != null && mAccountInfoBean.itemize != null && !TextUtils.isEmpty(mAccountInfoBean.itemize.dqcenter)) {
                        intent.putExtra("title", mAccountInfoBean.itemize.dqcenter);
                    }
                    startActivity(intent);
                }
            }
            break;
            case R.id.layout_dingqi2:
                /**
                 * 交易商定期
                 */
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // The title extra is added only when the last response had a non-empty
                    // itemize.dqcenter_jhy.
                    intent = new Intent(mContext, MyGoldExchangeActivity.class);
                    if (mAccountInfoBean != null && mAccountInfoBean.itemize != null && !TextUtils.isEmpty(mAccountInfoBean.itemize.dqcenter_jhy)) {
                        intent.putExtra("title", mAccountInfoBean.itemize.dqcenter_jhy);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.layout_invite_income:
                //邀请
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    intent = new Intent(mContext, InviteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_wealth_down_fund_record:
                // 资金记录
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // Fund records take the token as an extra.
                    intent = new Intent(mContext, FundRecordActivity.class);
                    intent.putExtra("token", ((ElteDorApplication) mActivity.getApplication()).getToken());
                    startActivity(intent);
                }
                break;
            case R.id.layout_wealth_risk_assessment:
                /**
                 * 风险评测
                 */
                if (!((ElteDorApplication) mActivity.getApplication()).hasToken())
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                else {
                    Logger.logDebug("点击了");
                    {
                        // The builder holds only the host-plus-path URL; trim drops leading and
                        // trailing whitespace before launch.
                        StringBuilder stringBuilder = new StringBuilder();
                        String h5Title = ApiConstants.getH5Host() + ApiConstants.appraisalIndexPath;
                        stringBuilder.append(h5Title);
                        Bundle otherData = new Bundle();
                        // Both flags go to the web view in a Bundle, unlike the message-centre
                        // launch, which passes a map.
                        otherData.putBoolean("fromEvaluate", true);
                        otherData.putBoolean("shownetprogress", true);
                        WebViewActivity.LaunchSelf(mActivity, stringBuilder.toString().trim(), "", otherData);
                    }
                }
                break;
        }
    }

    /**
     * Stores the response so later clicks can read its tips and itemize titles, then updates each
     * section only when its part is present. A null response is stored as well, which clears the
     * tips and titles that onClick reads.
     */
    @Override
    public void getDataSuccess(AccountInfoBean accountInfoBean) {

        this.mAccountInfoBean = accountInfoBean;
        if (this.mAccountInfoBean != null) {
            //显示用户名
            if (ElteDorApplication.getInstance().hasToken() && this.mAccountInfoBean.user != null && !StringUtils.isEmpty(this.mAccountInfoBean.user.realname)) {
                mTvName.setVisibility(View.VISIBLE);
                mTvName.setText(this.mAccountInfoBean.user.realname);
                mLogin.setVisibility(View.INVISIBLE);
            } else {
                mTvName.setVisibility(View.GONE);
                mLogin.setVisibility(View.INVISIBLE);
                mLogin.setText(getResources().getString(R.string.wealth_login));
            }

            //显示电话号码
            if (this.mAccountInfoBean.user != null && !StringUtils.isEmpty(this.mAccountInfoBean.user.phone)) {
                mTvIphone.setVisibility(View.VISIBLE);
                mTvIphone.setText(this.mAccountInfoBean.user.phone);
                mLogin.setVisibility(View.GONE);
            } else {
                mLogin.setVisibility(View.VISIBLE);
            }

            //待收益
            if (this.mAccountInfoBean.account != null && this.mAccountInfoBean.account.capital != null) {
                if (!StringUtils.isEmpty(this.mAccountInfoBean.account.capital.collected_earn)) {
                    mDaishou.setText(StringUtils.formatAmount(PhoneUtils.normalize(this.mAccountInfoBean.account.capital
                            .collected_earn)));
                } else {
                    mDaishou.setText("0.00");
                }

                //累计收益
                if (!StringUtils.isEmpty(this.mAccountInfoBean.account.capital.cumulative_earn)) {
                    mTvAccumulatedIncome.setText(StringUtils.formatAmount(PhoneUtils.normalize(this.mAccountInfoBean.account
                            .capital.cumulative_earn)));
                } else {
                    mTvAccumulatedIncome.setText("0.00");
                }

                // 总资产
                if (!StringUtils.isEmpty(this.mAccountInfoBean.account.capital.total_money)) {
                    // A value with no decimal point gets ".00" appended before normalizing, so
                    // "1500" becomes "1500.00", while "1500.5" passes unchanged.
                    String total_money = this.mAccountInfoBean.account.capital.total_money.contains(".") ? this.mAccountInfoBean.account.capital.total_money : this.mAccountInfoBean.account.capital.total_money + ".00";
                    mAssets.setText(StringUtils.formatAmount(PhoneUtils.normalize(total_money)));
                }

                // 可用余额
                if (!StringUtils.isEmpty(this.mAccountInfoBean.account.capital.use_money)) {
                    // Same padding for the balance, so "80" is formatted from "80.00".
                    String use_money = this.mAccountInfoBean.account.capital.use_money.contains(".") ? this.mAccountInfoBean.account.capital.use_money : this.mAccountInfoBean.account.capital.use_money + ".00";
                    mTvBalance.setText(StringUtils.formatAmount(PhoneUtils.normalize(use_money)));
                }
            }
            /**
             * 定期投资
             */
            if (this.mAccountInfoBean.itemize != null && !TextUtils.isEmpty(this.mAccountInfoBean.itemize.dqcenter)) {
                // The label is looked up in mainLayout on each response, and its title changes
                // only when itemize.dqcenter is non-empty.
                TextView textDQName = (TextView) mainLayout.findViewById(R.id.TextV_dq_name);
                textDQName.setText(this.mAccountInfoBean.itemize.dqcenter);
            }
            if (this.mAccountInfoBean.account != null && this.mAccountInfoBean.account.dqcenter != null) {
                // An empty collected total, or one of zero or less, blanks the label. A positive one
                // is padded like the other amounts, so "300" is formatted from "300.00" and followed by 元.
                if (!TextUtils.isEmpty(this.mAccountInfoBean.account.dqcenter.total_collected) && Double.parseDouble(this.mAccountInfoBean.account.dqcenter.total_collected) > 0.0d) {
                    String totalC = this.mAccountInfoBean.account.dqcenter.total_collected.contains(".") ? this.mAccountInfoBean.account.dqcenter.total_collected : this.mAccountInfoBean.account.dqcenter.total_collected + ".00";
                    totalC = PhoneUtils.normalize(totalC);
                    mTextvDingqi.setText(StringUtils.formatAmount(totalC) + "元");
                } else {
                    mTextvDingqi.setText("");
                }
            }
            /**
             * 交易商定期
             */
            if (this.mAccountInfoBean.itemize != null && !TextUtils.isEmpty(this.mAccountInfoBean.itemize.dqcenter_jhy)) {
                TextView textDQName2 = (TextView) mainLayout.findViewById(R.id.TextV_dq_name2);
                textDQName2.setText(this.mAccountInfoBean.itemize.dqcenter_jhy);
            }
            // Same rule as the dqcenter block, applied to the dqcenter_jhy total: a positive value
            // is padded if needed and followed by 元; any other value blanks the label.
            if (this.mAccountInfoBean.account != null && this.mAccountInfoBean.account.dqcenter_jhy != null) {
                if (!TextUtils.isEmpty(this.mAccountInfoBean.account.dqcenter_jhy.total_collected) && Double.parseDouble(this.mAccountInfoBean.account.dqcenter_jhy.total_collected) > 0.0d) {
                    String totalC = this.mAccountInfoBean.account.dqcenter_jhy.total_collected.contains(".") ? this.mAccountInfoBean.account.dqcenter_jhy.total_collected : this.mAccountInfoBean.account.dqcenter_jhy.total_collected + ".00";
                    totalC = PhoneUtils.normalize(totalC);
                    mTextvDingqi2.setText(StringUtils.formatAmount(totalC) + "元");
                } else {
                    mTextvDingqi2.setText("");
                }
            }
            /**
             * 邀请收益
             */
            if (this.mAccountInfoBean.account != null && this.mAccountInfoBean.account.capital != null
                    && !TextUtils.isEmpty(this.mAccountInfoBean.account.capital.invite_rebate)) {
                // Padded like the other amounts, so "25" becomes "25.00" before normalizing.
                String inviteRebate = this.mAccountInfoBean.account.capital.invite_rebate.contains(".") ? this.mAccountInfoBean.account.capital.invite_rebate : this.mAccountInfoBean.account.capital.invite_rebate + ".00";
                inviteRebate = PhoneUtils.normalize(inviteRebate);

                // Shown only when the normalized text is neither "0.00" nor "00.00" and the raw
                // value parses above zero. For example, "0" becomes "0.00" and is skipped, leaving
                // the label as it was.
                if (!TextUtils.equals(inviteRebate, "0.00") && !TextUtils.equals(inviteRebate, "00.00") && Double.parseDouble(this.mAccountInfoBean.account.capital.invite_rebate) > 0.0d) {
                    // Html renders the plus sign and amount in the given font colour, followed by
                    // 元 in the default colour.
                    mTextVInviteIncome.setText(Html.fromHtml("<font color='#ff5814'>+" + inviteRebate + "</font>元"));
                }
            }
            // The assessment row is made visible only when switch_on is exactly "1"; otherwise its
            // visibility is not touched here. Its description is the type text, or 开始测评 when type
            // is empty.
            if (this.mAccountInfoBean.user_evaluate != null
                    && TextUtils.equals("1", this.mAccountInfoBean.user_evaluate.switch_on)) {
                mLayoutUserEvaluate.setVisibility(View.VISIBLE);
                if (!TextUtils
                        .isEmpty(this.mAccountInfoBean.user_evaluate.type)) {
                    TextView textView = (TextView) mLayoutUserEvaluate
                            .findViewById(R.id.tv_wealth_risk_assessment_desc);
                    textView.setText(this.mAccountInfoBean.user_evaluate.type);
                } else {
                    TextView textView = (TextView) mLayoutUserEvaluate
                            .findViewById(R.id.tv_wealth_risk_assessment_desc);
                    textView.setText("开始测评");
                }
            }
            // 刷新去点点
            refurbishBadge();
            // 设置头像
            if (this.mAccountInfoBean.user != null && !TextUtils.isEmpty(this.mAccountInfoBean.user.image_url)) {
                AppPreferences.putValue(mActivity, AppPreferences
                        .getValue(mActivity, AppPreferences.userNameKey, "") + "_header", this.mAccountInfoBean.user.image_url);
                ImageManager.getInstance(mActivity).displayImage(this.mAccountInfoBean.user.image_url, new ImageManager.LoadImageCallback() {
                    @Override
                    public void loadImage(ImageView imageView, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The avatar changes only when the loader delivers a bitmap, drawn
                            // round; otherwise the placeholder or previous avatar stays.
                            imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap, 2));
                        }
                    }
                }, mImIcon);
            }
        }
    }

    /**
     * Only logs; the labels keep what they last showed and the user sees no message.
     */
    @Override
    public void getDataFail(BaseBean e) {
        Logger.logDebug("数据加载失败");
    }

    /**
     * Closes the refresh indicator at once, before any data arrives, and sets the label to the
     * local time of the pull. A logged-in pull starts a fetch whose result lands in
     * getDataSuccess.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mPullRefreshScrollView.setLastUpdatedLabel("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        mPullRefreshScrollView.onPullDownRefreshComplete();
        if (!((ElteDorApplication) mActivity.getApplication()).hasToken()) {
            StringUtils.showToast(mActivity, "您未登录，请登录后再刷新");
            initViewNotLogin();
        } else {
            mAccountPresenter.getData(((ElteDorApplication) mActivity.getApplication()).getToken());
        }
    }

    /**
     * Pull-up only logs.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        Logger.logDebug("刷新");
    }

    // ************拍照部分******************//
    SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    /**
     * Handles the popup's buttons. Every branch dismisses the popup, and camera and gallery each
     * start an activity whose result comes back through onActivityResult.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍摄照片
                    takePhoto();
                    menuWindow.dismiss();
                    break;
                case R.id.pickPhotoBtn:// 选择照片
                    pickPhoto();
                    menuWindow.dismiss();
                    break;
                case R.id.cancelBtn:// 取消按钮
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拍照
     */
    final void takePhoto() {
        // 刚开始，我的图片名字
        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
        // 调用照相机，并指定原图保存位置
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to photoSavePath plus a millisecond-timestamp name.
        // onActivityResult rebuilds the same path from these two fields, so they must not change
        // between the two calls.
        Uri uri = Uri.fromFile(new File(photoSavePath, photoSaveName));
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Started on the host activity with request code SELECT_PIC_BY_TAKE_PHOTO (7). The three
        // request codes must stay distinct for the routing in onActivityResult to work.
        getActivity().startActivityForResult(openCameraIntent, SELECT_PIC_BY_TAKE_PHOTO);
    }

    /**
     * select the picture
     */
    final void pickPhoto() {
        // 选择照片的时候也一样，我们也为这个运作创建一个Intent
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Picks from the external image store; onActivityResult resolves the returned URI to a
        // file path.
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code SELECT_PIC_BY_PICK_PHOTO (8).
        getActivity().startActivityForResult(pickIntent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * Routes on request code only when the result is OK; any other result does nothing. Camera and
     * gallery results go to zoomPhoto, and the crop's result becomes a Bitmap that is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 当选择拍照时调用
                case SELECT_PIC_BY_TAKE_PHOTO:
                    // The camera result's data is not read here; the file path was fixed in
                    // takePhoto.
                    path = photoSavePath + photoSaveName;
                    // 把图片裁剪成正方形的
                    zoomPhoto(path);
                    break;
                // 当选择从本地获取图片时
                case SELECT_PIC_BY_PICK_PHOTO:
                    // 做非空判断
                    if (data != null) {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        // Resolves the content URI to a file path, since zoomPhoto builds a file
                        // URI.
                        path = FilePathUtil.getPath(mActivity, originalUri);
                        // A picked image without a file path can't be cropped: the retry toast shows.
                        if (TextUtils.isEmpty(path)) {
                            StringUtils.showToast(this.mActivity, "操作失败，请重试");
                            break;
                        }
                        //调用裁剪图片的方法
                        zoomPhoto(path);
                    }
                    break;
                // 调用剪裁后执行的方法
                case SELECT_PIC_BY_IMGRESOULT:
                    // The crop may return the bitmap inline under "data" in the extras, or only a
                    // URI. The extras are tried first, and the URI's file is decoded only when it
                    // exists. Extras without "data" leave bm null.
                    if (data != null) {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        Bitmap bm = null;
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bm = (Bitmap) extras.getParcelable("data");
                        } else if (originalUri != null) {
                            path = FilePathUtil.getPath(mActivity, originalUri);
                            if (!TextUtils.isEmpty(path)) {
                                File mFile = new File(path);
                                if (mFile.exists()) {
                                    bm = BitmapFactory.decodeFile(path);
                                }
                            }
                        }
                        // Any route that yields no bitmap ends in the retry toast.
                        if (bm == null) {
                            StringUtils.showToast(this.mActivity, "操作失败，请重试");
                        } else {
                            //显示上传对话框
                            loadingDialog.show();
                            //上传图片
                            mAccountPresenter.uploadImage(ElteDorApplication.getInstance().getToken(), bm,
                                    new RequestCallback() {
                                        // Dismisses the dialog first. A non-empty image_url is
                                        // cached under the user's "_header" key and drawn round
                                        // into the avatar.
                                        @Override
                                        public <T> void onSuccess(T response) {
                                            //关闭上传对话框
                                            loadingDialog.dismiss();
                                            UploadImageBean uploadImageJsonBean = (UploadImageBean) response;
                                            if (response != null) {
                                                if (!TextUtils.isEmpty(uploadImageJsonBean.image_url)) {
                                                    AppPreferences.putValue(mActivity, AppPreferences.getValue(mActivity, AppPreferences.userNameKey, "") + "_header", uploadImageJsonBean.image_url);
                                                    ImageManager.getInstance(mActivity).displayImage(uploadImageJsonBean.image_url, new ImageManager.LoadImageCallback() {
                                                        @Override
                                                        public void loadImage(ImageView imageView, Bitmap bitmap) {
                                                            if (bitmap != null) {
                                                                imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap, 2));
                                                            }
                                                        }
                                                    }, mImIcon);
                                                }
                                            }
                                        }

                                        // A null response dismisses the dialog without a toast.
                                        // Otherwise the server's message is shown, or 头像上传失败 when
                                        // that message is empty.
                                        @Override
                                        public <T> void onFail(T response) {
                                            loadingDialog.dismiss();
                                            if (response != null) {
                                                BaseBean error = (BaseBean) response;
                                                if (!TextUtils.isEmpty(error.getRespErrorMsg())) {
                                                    StringUtils.showToast(mActivity, error.getRespErrorMsg());
                                                } else {
                                                    StringUtils.showToast(mActivity, "头像上传失败");
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法
     *
     * @param originalUri
     */
    private void zoomPhoto(String originalUri) {
        // 构建一个Intent进行剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The string parameter is a file path, wrapped here as a file URI.
        intent.setDataAndType(Uri.fromFile(new File(originalUri)), "image/*");

        intent.putExtra("crop", "true"); // 发送裁剪信号
        intent.putExtra("aspectX", 1); // X方向上的比例
        intent.putExtra("aspectY", 1); // Y方向上的比例
        intent.putExtra("outputX", 100); // 裁剪区的宽
        intent.putExtra("outputY", 100); // 裁剪区的高
        // return-data asks for the cropped 100x100 bitmap to come back in the result extras, which
        // the SELECT_PIC_BY_IMGRESOULT branch reads first.
        intent.putExtra("return-data", true); // 是否返回
        // The result comes back with request code SELECT_PIC_BY_IMGRESOULT (32).
        getActivity().startActivityForResult(intent, SELECT_PIC_BY_IMGRESOULT);
    }

    /**
     * Creates both badges, attached to the setting and message icons. Each is shown only when its
     * flag is exactly "1": getAccountTypeE for setting, getAccountTypeD for the message centre. A
     * badge is created even when hidden, so later show and toggle calls have an object.
     */
    public void initBadge() {
        mBadgeSetting = new CircleBadgeView(mActivity, mImSetting);
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeE())) {
            mBadgeSetting.setText("");
            mBadgeSetting.setBackgroundColor(Color.RED);
            mBadgeSetting.setTextSize(2);
            mBadgeSetting.setGravity(Gravity.CENTER);
            mBadgeSetting.show();
        }

        mBadgeMsgCenter = new CircleBadgeView(mActivity, mImMsgCenter);
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeD())) {
            mBadgeMsgCenter.setText("");
            mBadgeMsgCenter.setBackgroundColor(Color.RED);
            mBadgeMsgCenter.setTextSize(2);
            mBadgeMsgCenter.setGravity(Gravity.CENTER);
            mBadgeMsgCenter.show();
        }
    }

    /**
     * Shows each badge whose flag is "1". It never hides one, so a flag that has turned "0" leaves
     * an already-shown badge as it is.
     */
    public void refurbishBadge() {
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeE())) {
            mBadgeSetting.setText("");
            mBadgeSetting.setBackgroundColor(Color.RED);
            mBadgeSetting.setTextSize(2);
            mBadgeSetting.setGravity(Gravity.CENTER);
            mBadgeSetting.show();
        }
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeD())) {
            mBadgeMsgCenter.setText("");
            mBadgeMsgCenter.setBackgroundColor(Color.RED);
            mBadgeMsgCenter.setTextSize(2);
            mBadgeMsgCenter.setGravity(Gravity.CENTER);
            mBadgeMsgCenter.show();
        }
    }

    /**
     * Acts only when the flag is "1" and the badge is on screen. toggle is called on the shown
     * badge, the flag is set to "0", and RedDotUtil is told to cancel the "set" dot for the
     * current token. If the badge is not shown, the flag stays "1".
     */
    public void hideBadgeSetting(){
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeE())) {
            if(mBadgeSetting.isShown()){
                mBadgeSetting.toggle();
                ElteDorApplication.getInstance().setAccountTypeE("0");
                RedDotUtil.cancelRedDot(mActivity, ElteDorApplication.getInstance().getToken(), "set");
            }
        }
    }
    /**
     * Same steps for the message centre: needs flag "1" and a shown badge, then toggles the badge,
     * sets the flag to "0" and cancels "message_center" for the current token.
     */
    public void hideBadgeMsgCenter(){
        if (TextUtils.equals("1", ElteDorApplication.getInstance().getAccountTypeD())) {
            if(mBadgeMsgCenter.isShown()){
                mBadgeMsgCenter.toggle();
                ElteDorApplication.getInstance().setAccountTypeD("0");
                RedDotUtil.cancelRedDot(mActivity, ElteDorApplication.getInstance().getToken(), "message_center");
            }
        }
    }
}
