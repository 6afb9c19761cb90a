/*
 * Runs the purchase screen for one fixed-term product, whose borrow_id comes from the launching
 * intent. It loads the product details and the account balance through two presenters, and their
 * callbacks fill mDingqiBean and mUse_money, which the amount watcher and the buy button read. A
 * tap on buy checks the amount against the minimum, the step, the remaining product amount, the
 * login state and the balance. Depending on that check it submits the purchase, opens login with a
 * receiver that reloads the data afterwards, or offers a recharge. Scrolling fades in a second
 * title bar.
 */
package com.eltedor.modules.finance.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.presenter.AccountPresenter;
import com.eltedor.modules.account.views.RechargeActivity;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.ClickSpan;
import com.eltedor.util.ClickableLinkMovementMethod;
import com.eltedor.modules.finance.bean.DingqiDetailBean;
import com.eltedor.modules.finance.bean.DingqiInvestResultBean;
import com.eltedor.modules.finance.interfaces.IDingqiInvestInterface;
import com.eltedor.modules.finance.presenter.DingqiInvestPresenter;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.util.ActivityStackManager;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.PhoneUtils;
import com.eltedor.util.RechargeService;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.ucf.jsjr2p2p.R;
import com.torsanor.customview.ScrollListener;
import com.torsanor.customview.ScrollViewWithListener;
import com.torsanor.utils.Logger;

import java.text.DecimalFormat;

/**
 * Serves as its own click, account, invest, recharge and scroll listener, so the presenters, the
 * recharge helper and the scroll view all call back into the methods below.
 */
public class DingqiInvestActivity extends BaseActivity implements View.OnClickListener, IAccountInterface, IDingqiInvestInterface, RechargeService.RechargeListener ,ScrollListener{
    private static String tag = DingqiInvestActivity.class.getSimpleName();
    Button mBtn_invest;
    String borrow_id;
    private TextView mTextV_rate;
    private TextView mTextV_period;
    private TextView mTextV_deal_type;
    /**
     * Rounds amount / 10000 to five decimals inside calculateIncome before the rate is applied.
     */
    private DecimalFormat mDf_5 = new DecimalFormat("0.00000");
    /**
     * Two-decimal format for the income label, the recharge amount, the dialog text and the
     * balance after a recharge.
     */
    private DecimalFormat mDf_2 = new DecimalFormat("0.00");
    EditText mEditT_amount;
    DingqiInvestPresenter mPresenter;
    TextView mTextV_income;
    AccountBean mAccountBean;
    /**
     * Account balance as a string. initData, the login receiver and getDataSuccess refresh it, and
     * rechargeSuccess adds to it. The buy check and showChargeDialog parse it as a number.
     */
    String mUse_money;
    /**
     * Nothing on this screen changes it from 0.0, but it is still added to the balance in the buy
     * check and in the recharge amount.
     */
    private Double mUse_bonus_money = 0.0;// 红包可用金额
    /**
     * Default minimum until showData replaces it with the product's invest_min_money.
     */
    private Double mInvestMinMoney = 100.0;// 起投金额
    /**
     * Zero means no step rule. Any other value makes the buy check require (amount - minimum) to
     * be a whole multiple of it.
     */
    private Double mIncreaseMoney = 0.0;// 递增金额
    View mLayout_income;
    private TextView mTextV_borrow_money;
    TextView mTextV_redPacket_use;
    View mLayout_redPacket_balance;
    private TextView mTextV_amount_balance;//充值 个人账户余额
    String rechargeMoney;//产品金额减去 个人账户余额
    /**
     * Sent unchanged with each purchase request; initViews sets it to "0" when the intent has no
     * value.
     */
    private String is_force_invest = "0";//是否强制投资
    private String type;
    private ImageView mImBack;
    private ImageView mImBack1;
    private TextView mTvTitle;
    private TextView mTvTitle1;
    private TextView mTextV_tips;
    private TextView mTitlebar,mTitlebarEmpt;

    private TextView tv_disabled;

    @Override
    public int setLayoutById() {
        // mCtx is set here because the later methods pass it to the presenters, the dialogs, the
        // toasts and the helper calls.
        mCtx=this;
        return R.layout.activity_dingqi_invest_main;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        // The type extra is handed to DingqiInvestPresenter in initPresenter.
        type = this.getIntent().getStringExtra("type");
        is_force_invest = this.getIntent().getStringExtra("is_force_invest");
        if (StringUtils.isEmpty(is_force_invest)) {
            is_force_invest="0";
        }
        // On KitKat and later the window draws under a translucent status bar, which is why the
        // two spacer views below are sized to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The scroll view reports its offsets to onScrollChanged, which fades the overlay title
        // bar in and out.
        ScrollViewWithListener mPullScrollView = (ScrollViewWithListener) findViewById(R.id.pullscrollview);
        mPullScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullScrollView.setVerticalScrollBarEnabled(false);
        mPullScrollView.setScrollListener(this);
        mPullScrollView.setFillViewport(true);
        mTitlebar = (TextView) findViewById(R.id.titlebar);
        mImBack1 = (ImageView) findViewById(R.id.im_back1);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitlebarEmpt = (TextView) findViewById(R.id.titlebar_empt);
        mImBack = (ImageView) findViewById(R.id.im_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle1.setText("确认购买");
        mImBack1.setOnClickListener(this);
        mTvTitle.setText("确认购买");
        mImBack.setOnClickListener(this);
        // A height of zero or less leaves the spacers at their layout size.
        int statuH = StringUtils.getStatusBarHeight(mCtx);
        if (statuH > 0) {
            mTitlebarEmpt.getLayoutParams().height = statuH;
            mTitlebar.getLayoutParams().height = statuH;
        }
        // Scroll offset at which the overlay title becomes fully opaque. For example, a 60 px
        // status bar plus 120 px from dip2px gives 180.
        titleHeight = statuH + StringUtils.dip2px(mCtx, 40.0F);
        mLayout_whole = findViewById(R.id.layout_whole);
        mTextV_rate = (TextView) findViewById(R.id.TextV_rate);
        mTextV_period = (TextView) findViewById(R.id.TextV_period);
        mTextV_deal_type = (TextView) findViewById(R.id.TextV_deal_type);
        mTextV_borrow_money = (TextView) findViewById(R.id.TextV_borrow_money);
        mTextV_amount_balance = (TextView) findViewById(R.id.TextV_amount_balance);
        mTextV_income = (TextView) findViewById(R.id.TextV_income);
        // Divider shown and hidden together with the income row.
        devider_1 = (ImageView) findViewById(R.id.devider_1);

        // Shown only when loading the details fails before any details have arrived.
        tv_disabled = (TextView) findViewById(R.id.tv_disabled);

        mTextV_tips = (TextView) findViewById(R.id.TextV_tips);
        // The tips come with the home page or the login; a screen opened before either has none.
        String tip=ElteDorApplication.getInstance().getTips() == null ? null : ElteDorApplication.getInstance().getTips().dbcenter_tip;
        if (!StringUtils.isEmpty(tip)){
            mTextV_tips.setText(tip);
            mTextV_tips.setVisibility(View.VISIBLE);
        }else {
            mTextV_tips.setVisibility(View.GONE);
        }
        // The button starts disabled with tag "0". The text watcher and the agreement checkbox
        // enable it together, and the watcher sets the tag to "1" when it does.
        mBtn_invest = (Button) findViewById(R.id.Btn_buy);
        mBtn_invest.setEnabled(false);
        mBtn_invest.setTag("0");
        mBtn_invest.setOnClickListener(this);
        mLayout_income = findViewById(R.id.layout_income);
        mEditT_amount = (EditText) findViewById(R.id.EditT_purchase_amount);
        cb_link = (CheckBox) findViewById(R.id.cb_link);
        // Re-checks the typed amount on every toggle, so the button is enabled only when the box
        // is checked and the amount parses as more than zero.
        cb_link.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String amount = mEditT_amount.getText().toString();
                if (TextUtils.isEmpty(amount)||Double.parseDouble(amount)<=0){
                    mBtn_invest.setEnabled(false);
                }else {
                    if (isChecked){
                        mBtn_invest.setEnabled(true);
                    }else {
                        mBtn_invest.setEnabled(false);
                    }
                }
            }
        });
        // When the intent carries no name, the layout's own text stays.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("dingqi_name"))) {
            ((TextView) findViewById(R.id.TextV_name)).setText(this.getIntent().getStringExtra("dingqi_name"));

        }
        mLayout_redPacket_balance = findViewById(R.id.layout_redPacket_balance);
        mTextV_redPacket_use = (TextView) findViewById(R.id.TextV_redPacket_amount);
        // onTextChanged runs first and only toggles the clear and buy-all views and the income
        // row. afterTextChanged then normalises the amount, updates the income and enables or
        // disables the button.
        mEditT_amount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String str = sequence.toString().trim();
                // A leading dot is wiped. setText re-enters this watcher with empty text, which
                // takes the empty branch below.
                if (str.startsWith(".")) {
                    mEditT_amount.setText("");
                } else {
                    // Keeps the caret at the end, including after the watcher itself rewrites the
                    // text.
                    mEditT_amount.setSelection(sequence.length());
                    String amount = getData(mEditT_amount);
                    if (!StringUtils.isEmpty(amount)) {
                        findViewById(R.id.View_clear).setVisibility(View.VISIBLE);
                        findViewById(R.id.TextV_purchase_all).setVisibility(View.GONE);
                        // An amount such as "0" or "0.00" keeps the income row hidden.
                        if (Double.parseDouble(amount) > 0) {
                            mLayout_income.setVisibility(View.VISIBLE);
                            devider_1.setVisibility(View.VISIBLE);
                        }else {
                            mLayout_income.setVisibility(View.GONE);
                            devider_1.setVisibility(View.GONE);
                        }
                    }else {
                        findViewById(R.id.TextV_purchase_all).setVisibility(View.VISIBLE);
                        findViewById(R.id.View_clear).setVisibility(View.GONE);
                        mLayout_income.setVisibility(View.GONE);
                        devider_1.setVisibility(View.GONE);
                    }
                }
            }

            public void afterTextChanged(Editable sequence) {
                // Until getDingqiDataSuccess has stored the details, nothing in this method runs,
                // so the button stays disabled.
                if (mDingqiBean != null && mDingqiBean.borrow_info != null) {

                    if (mLayout_redPacket_balance.getVisibility() == View.VISIBLE) {

                        mBtn_invest.setText("立即投资");

                    }
                    String str = sequence.toString().trim();
                    if (str.startsWith(".")) {
                        mEditT_amount.setText("");
                    } else if (!TextUtils.isEmpty(sequence.toString().trim()) && Double.parseDouble(sequence.toString()) > 0) {
                        if (cb_link.isChecked()){
                            mBtn_invest.setTag("1");
                            mBtn_invest.setEnabled(true);
                        }
                        mLayout_income.setVisibility(View.VISIBLE);
                        devider_1.setVisibility(View.VISIBLE);
                        // 0开头自动去0
                        if (sequence.toString().startsWith("0") && sequence.toString().trim().length() > 1 && !sequence.toString().contains(".")) {
                            mEditT_amount.setText(str.substring(1));
                            mTextV_income.setText(calculateIncome(Double.parseDouble(str.substring(1)), mDingqiBean.borrow_info.base_interest));
                        } else if (str.contains(".") && str.substring(str.indexOf(".")).length() > 3) {
                            String latterStr = str.substring(str.indexOf("."));
                            String beforeStr = str.substring(0, str.indexOf("."));
                            String fullStr = beforeStr + latterStr.substring(0, 3);
                            mTextV_income.setText(calculateIncome(Double.parseDouble(fullStr), mDingqiBean.borrow_info.base_interest));
                            mEditT_amount.setText(fullStr);
                        } else {
                            mTextV_income.setText(calculateIncome(Double.parseDouble(sequence.toString().trim()), mDingqiBean.borrow_info.base_interest));
                        }
                    } else {
                        mTextV_redPacket_use.setText("");
                        mBtn_invest.setEnabled(false);
                        mBtn_invest.setTag("0");
                    }
                }
            }
        });

        // The clear icon shows only while the field has focus and holds text.
        mEditT_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !StringUtils.isEmpty(mEditT_amount.getText().toString())) {
                    findViewById(R.id.View_clear).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.View_clear).setVisibility(View.GONE);
                }
            }
        });
        // All of these views are handled in onClick below.
        findViewById(R.id.TextV_purchase_all).setOnClickListener(this);
        findViewById(R.id.View_clear).setOnClickListener(this);
        findViewById(R.id.view_redPacket_rule).setOnClickListener(this);
        findViewById(R.id.View_close_use_tip).setOnClickListener(this);
        mLayout_redPacket_balance.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        // Both presenters report back to this activity through the interface methods further down.
        mPresenter = new DingqiInvestPresenter(mCtx, type, this);
        mAccountPresenter=new AccountPresenter(mCtx,this);
    }

    @Override
    public void initData() {
        // Without a borrow_id the whole content stays invisible and no details are requested, so
        // the buy button can never pass its first check.
        borrow_id = getIntent().getStringExtra("borrow_id");
        ElteDorApplication app = (ElteDorApplication) getApplication();
        mAccountBean = app.getAccount();
        if (mAccountBean != null) {
            mUse_money = mAccountBean.capital.use_money;
        }
        // A missing balance is stored as 0.00, so the buy checks can parse it.
        if (TextUtils.isEmpty(mUse_money)) {
            mUse_money = "0.00";
        }
        if (TextUtils.isEmpty(borrow_id)) {
            mLayout_whole.setVisibility(View.INVISIBLE);
        } else {
            mPresenter.getDingqiData(borrow_id);
        }
        // The balance is fetched only for a logged-in user. getDataSuccess then overwrites the
        // value taken from the application.
        if (ElteDorApplication.getInstance().hasToken()) {
            mAccountPresenter.getData(ElteDorApplication.getInstance().getToken());
        }
    }
    private AccountPresenter mAccountPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUESTCODE_AUTH comes back from the identity screen started in showIdentityDialog. On
        // success the recharge resumes with the rechargeMoney that showChargeDialog last computed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_AUTH) {
                RechargeService.recharge(mCtx, ((ElteDorApplication) getApplication()).getToken(), rechargeMoney, this);
            }
        }
    }


    /**
     * Copies the product's minimum and step into the fields the buy check uses, then fills the
     * hint, the rate, period, type, remaining amount and balance labels, and the agreement links.
     */
    private void showData(DingqiDetailBean data) {
        if (data != null) {
            mDingqiDetailBean = data;
            // A blank increase_money leaves the previous step in place, which is 0.0 on first
            // load.
            if (!StringUtils.isEmpty(data.borrow_info.increase_money)) {
                mIncreaseMoney = Double.parseDouble(data.borrow_info.increase_money);
            }
            mInvestMinMoney = Double.parseDouble(data.borrow_info.invest_min_money);
            // With no step, the hint names only the minimum. Otherwise it names both the minimum
            // and the step.
            if (mIncreaseMoney == 0.0) {
                mEditT_amount.setHint(PhoneUtils.normalize(data.borrow_info.invest_min_money) + "元起投");
            }else{
                String formatStr =StringUtils.formatDecimal(data.borrow_info.increase_money);
                mEditT_amount.setHint(StringUtils.formatAmount(mInvestMinMoney+"")+"元起投，"+ StringUtils.formatAmount(formatStr+"")+"元递增");
            }

            mTextV_rate.setText(data.borrow_info.invest_rate + "%");
            mTextV_period.setText(data.borrow_info.loan_period);
            mTextV_deal_type.setText(data.borrow_info.deal_type);
            mTextV_borrow_money.setText(StringUtils.formatMoney(PhoneUtils.normalize(data.borrow_info.borrow_money)) + "元");
            // An empty balance shows "0.00" with no unit suffix.
            String use_money = TextUtils.isEmpty(mUse_money) ? "0.00" : StringUtils.formatMoney(StringUtils.formatAmount(mUse_money)) + " 元";
            mTextV_amount_balance.setText(use_money);
            // Each contract becomes a clickable span covering its bracketed title. start is read
            // before appending, so the span includes the brackets. A tap opens the contract URL in
            // WebViewActivity.
            if (data.contract != null && data.contract.size() > 0) {
                findViewById(R.id.layout_link).setVisibility(View.VISIBLE);

                SpannableStringBuilder spb = new SpannableStringBuilder();
                spb.append("我已阅读");
                for (final DingqiDetailBean.Contract contract : data.contract) {
                    int start = spb.length();
                    spb.append("《").append(contract.title).append("》");
                    spb.setSpan(new ClickSpan(new ClickSpan.onSpanClickListener() {
                        @Override
                        public void onSpanClick() {

                            WebViewActivity.LaunchSelf(mCtx, contract.url, contract.title);
                        }
                    }), start, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) findViewById(R.id.TextV_link)).setText(spb);
                ((TextView) findViewById(R.id.TextV_link)).setMovementMethod(new ClickableLinkMovementMethod());
            }else{
                findViewById(R.id.layout_link).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Divides the amount by 10000, rounds that to five decimals, multiplies by 100 and the rate,
     * and formats the result to two decimals. For example, 5000 at rate 1.2 gives 0.5, then 60,
     * shown as "60.00". A non-positive amount or rate returns null.
     */
    final String calculateIncome(Double amount, Double rate) {
        if (amount <= 0 || rate <= 0) {
            return null;
        }
        Double result = Double.parseDouble(mDf_5.format(amount / 10000));
        result = 100 * rate * result;
        return mDf_2.format(result);
    }

    /**
     * An empty field counts as 0, which the buy check rejects as below the minimum.
     */
    private Double getBuyAmount() {
        return TextUtils.isEmpty(getData(mEditT_amount)) ? 0 : Double.parseDouble(getData(mEditT_amount));
    }

    /**
     * Spaces are stripped before any parsing.
     */
    public String getData(EditText editT) {
        return editT.getText().toString().replaceAll(" ", "");
    }

    /**
     * Registered only by the buy button when there is no token. On the matching action it
     * unregisters itself, re-reads the balance from the application and reloads the details. The
     * purchase itself is not resubmitted.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ApiConstants.broadcastJiaxiquan)) {
                unregisterBroadcast();
                ElteDorApplication app = (ElteDorApplication) getApplication();
                mAccountBean = app.getAccount();
                if (mAccountBean != null) {
                    mUse_money = mAccountBean.capital.use_money;
                }
                if (TextUtils.isEmpty(mUse_money)) {
                    mUse_money = "0.00";
                }
                mPresenter.getDingqiData(borrow_id);
            }
        }

    };
    private RelativeLayout mTitleLayout;
    private int titleHeight;
    private View mLayout_whole;

    /**
     * Called by the receiver after its first broadcast. A second unregister of the same receiver
     * throws IllegalArgumentException, and onDestroy catches that.
     */
    public void unregisterBroadcast() {
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login receiver is still registered when the user left the login screen without logging in.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Logger.logDebug("e:" + e);
        }
    }

    /**
     * Set by getDingqiDataSuccess; every purchase check and income calculation reads it.
     */
    DingqiDetailBean mDingqiBean;
    /**
     * Assigned in showData.
     */
    DingqiDetailBean mDingqiDetailBean;
    CheckBox cb_link;
    ImageView devider_1;
    /**
     * Shared by showIdentityDialog and onActivityResult so the identity result can be recognised.
     */
    static int REQUESTCODE_AUTH = 1;
    Context mCtx;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
            case R.id.im_back1:
                finish();
                break;
            case R.id.layout_redPacket_balance:
                // The bonus page URL carries the H5 host and the FAQ path as a parameter.
                String webUrl =ApiConstants.getH5Host()+ "/bonus/index?entrance=dInvest&showRightQuestionImage=" + ApiConstants.getH5Host() + ApiConstants.faqsPath;
                WebViewActivity.LaunchSelf(mCtx, webUrl, getString(R.string.wealth_my_tie_bonus));
                break;

            case R.id.View_clear:
                // Clearing the text runs the watcher, which disables the button and hides the
                // income row.
                mEditT_amount.setText("");
                if (mLayout_redPacket_balance.getVisibility() == View.VISIBLE) {
                    mTextV_redPacket_use.setText("");
                }
                break;
            case R.id.TextV_purchase_all:
                // Fills the field with the smaller of the balance and the remaining product
                // amount. A missing or zero balance fills the remaining amount. For example, a
                // balance of 3000 and 10000 remaining gives 3000. The focus, caret and keyboard
                // calls then put the user straight into editing.
                if (mDingqiBean != null && mDingqiBean.borrow_info != null && !StringUtils.isEmpty(mDingqiBean.borrow_info.borrow_money)) {//产品余额> 个人余额 =》 个人余额
                    if (TextUtils.isEmpty(mUse_money) || Double.parseDouble(mUse_money) == 0) {
                        mEditT_amount.setText(mDingqiBean.borrow_info.borrow_money);

                    }else {
                        if (Double.parseDouble(mUse_money) <= Double.parseDouble(mDingqiBean.borrow_info.borrow_money)) {
                            mEditT_amount.setText(mUse_money);
                        } else {
                            mEditT_amount.setText(mDingqiBean.borrow_info.borrow_money);
                        }
                    }
                    mEditT_amount.requestFocus();
                    mEditT_amount.setSelection(mEditT_amount.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEditT_amount, 2);
                }
                break;
            case R.id.view_redPacket_rule:
                findViewById(R.id.layout_use_tip).setVisibility(View.VISIBLE);
                break;
            case R.id.Btn_buy:// 立即购买
                // Nothing can be bought until the product's details have loaded.
                if (mDingqiBean == null || mDingqiBean.borrow_info == null) {
                    break;
                }
                // The checks run in order: minimum, leftover below the minimum, more than
                // remaining, step multiple, login, balance. Only the first failing one is
                // reported.
                Double buy_amount = getBuyAmount();
                if (buy_amount < mInvestMinMoney) {
                    StringUtils.showToast(mCtx, "起投金额" + StringUtils.formatMoney(mInvestMinMoney+"") + "元");
                } else if ((Double.parseDouble(mDingqiBean.borrow_info.borrow_money) - buy_amount < mInvestMinMoney)&&(Double.parseDouble(mDingqiBean.borrow_info.borrow_money)>buy_amount)) {
                    StringUtils.showToast(mCtx, "剩余的金额已不足起投额，不差这一点了亲，全投了吧");

                } else if (Double.parseDouble(mDingqiBean.borrow_info.borrow_money) < buy_amount) {
                    StringUtils.showToast(mCtx, "投资金额必须小于可购金额");

                } else if (mIncreaseMoney != 0 && (buy_amount - mInvestMinMoney) % mIncreaseMoney != 0) {
                    StringUtils.showToast(mCtx, "投资金额应该为递增金额的整数倍");
                } else if (!ElteDorApplication.getInstance().hasToken()) {
                    // When not logged in, the receiver is registered before login opens, so the
                    // data reloads after login. The user then taps buy again.
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ApiConstants.broadcastJiaxiquan);
                    ElteDorApplication.registerAppReceiver(this, broadcastReceiver, intentFilter);
                    LoginActivity.LaunchSelfNotMainact(mCtx);
                } else if (Double.parseDouble(mUse_money) + mUse_bonus_money < buy_amount) {//产品金额减去 个人账户余额
                    showChargeDialog();
                } else {
                    // The amount is sent as the Double's string form, for example "1000.0".
                    mPresenter.dingqiInvest(borrow_id, is_force_invest, buy_amount + "");
                }
                break;
            case R.id.View_close_use_tip:
                findViewById(R.id.layout_use_tip).setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    public <T> void getDingqiDataSuccess(T t) {
        // A null result is ignored, and the content stays in whatever state it had.
        if (t != null) {
            mLayout_whole.setVisibility(View.VISIBLE);
            mDingqiBean = (DingqiDetailBean) t;
            showData(mDingqiBean);
            tv_disabled.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void getDingqiDataFail(T t) {
        // A failed reload after a successful load keeps the shown details and leaves the disabled
        // label hidden.
        if (mDingqiBean == null) {
            tv_disabled.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> void dingqiInvestSuccess(T t) {
        // The result screen receives the server's result bean and the income recomputed from the
        // amount still in the field. The detail screen is closed through the activity stack before
        // this one finishes.
        Intent intent = new Intent(mCtx, DingqiInvestResultActivity.class);
        intent.putExtra("reaultBean", (DingqiInvestResultBean) t);
        intent.putExtra("period_income", calculateIncome(getBuyAmount(), mDingqiBean.borrow_info.base_interest));
        startActivity(intent);
        ActivityStackManager.getInstance().finishActivity(DingqiInvestDetailActivity.class);//购买成功后关闭详情页面
        finish();

    }

    @Override
    public <T> void dingqiInvestFail(T t) {
        // Shows the server's error message when there is one, otherwise a generic failure toast.
        if (t != null) {
            com.torsanor.bean.BaseBean error = (com.torsanor.bean.BaseBean) t;

            if (!TextUtils.isEmpty(error.getRespErrorMsg())) {
                StringUtils.showToast(mCtx, error.getRespErrorMsg());

            } else {
                StringUtils.showToast(mCtx, "投资失败，请稍后重试");
            }
        } else {
            StringUtils.showToast(mCtx, "投资失败，请稍后重试");
        }
    }

    @Override
    public void showChargeDialog() {
        // The recharge is the shortfall at two decimals, with a floor of "1.00". Buying 5000 with
        // a balance of 4200.5 gives 799.50, while a balance of 4999.5 gives 0.5, which becomes
        // "1.00". The value is kept in the field for onActivityResult and rechargeSuccess.
        rechargeMoney = getBuyAmount() - Double.parseDouble(mUse_money) - mUse_bonus_money > 1 ? mDf_2.format(getBuyAmount() - Double.parseDouble(mUse_money) - mUse_bonus_money) : "1.00";//充值金额，等于购买金额与个人余额的差
        UcfDialogHelper.showConfirmDialog(mCtx,
                getString(R.string.purchase_no_money_dialog_title),
                getString(R.string.purchase_no_money_dialog_msg, mUse_money, mDf_2.format(getBuyAmount())),//账户余额不足
                getString(R.string.purchase_no_money_dialog_btn, rechargeMoney),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button hands the prepared intent to the presenter together
                        // with this activity as recharge listener. The cancel handler does
                        // nothing.
                        Intent target = new Intent(mCtx, RechargeActivity.class);
                        target.putExtra("token", ((ElteDorApplication) getApplication()).getToken());
                        target.putExtra("money", rechargeMoney);
                        mPresenter.onRechargeBtnClick(target, DingqiInvestActivity.this);
                    }
                },
                null, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    public void showIdentityDialog() {
        UcfDialogHelper.showConfirmDialog(mCtx,
                "",
                getString(R.string.purchase_finance_dialog_auth_info),
                getString(R.string.purchase_finance_dialog_auth_btn),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started for result with REQUESTCODE_AUTH, so onActivityResult can
                        // continue the recharge once identity is confirmed.
                        Intent target = new Intent(mCtx, IdentityActivity.class);
                        target.putExtra("token", ((ElteDorApplication) ((Activity) mCtx).getApplication()).getToken());
                        target.putExtra("from", "5");
                        ((Activity) mCtx).startActivityForResult(target, REQUESTCODE_AUTH);
                    }
                },
                null, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    public <T> void rechargeSuccess(T t) {

        // Adds the recharged amount to the local balance and reloads the details. For example,
        // 4200.50 plus 799.50 gives "5000.00". The account itself is not refetched here.
        ElteDorApplication app = (ElteDorApplication) getApplication();
        app.refreshFragments();
        mUse_money = mDf_2.format(Double.parseDouble(mUse_money) + Double.parseDouble(rechargeMoney));
        mUse_money = StringUtils.formatMoney(mUse_money);
        mTextV_amount_balance.setText(mUse_money);
        mPresenter.getDingqiData(borrow_id);
    }

    @Override
    public <T> void rechargeFail(T t, Integer resultCode) {
        // Any failure code gets the same toast, and the balance is left unchanged.
        StringUtils.showToast(mCtx, "充值失败");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Below 10 px the overlay is hidden. Up to titleHeight, its background alpha is t /
        // titleHeight * 200 and the title alpha is t / titleHeight, so with titleHeight 180 and t
        // 90 they are 100 and 0.5. Past titleHeight both are fully opaque. mutate() keeps the
        // alpha change from reaching other users of the same drawable.
        if (t < 10) {
            mTitleLayout.setVisibility(View.GONE);
            mTvTitle1.setAlpha(0);
        } else if (t < titleHeight) {
            mTitleLayout.setVisibility(View.VISIBLE);
            int alpha = (int) ((new Float(t) / new Float(titleHeight)) * 200);
            mTitleLayout.getBackground().mutate().setAlpha(alpha);  //0~255
            mTvTitle1.setAlpha(new Float(t) / new Float(titleHeight));
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.getBackground().mutate().setAlpha(255);  //0~255
            mTvTitle1.setAlpha(1);
        }
    }

    @Override
    public void getDataSuccess(AccountInfoBean data) {
        if (data!=null&&data.account!=null){
            mAccountBean=data.account;
            if (mAccountBean != null) {
                mUse_money = mAccountBean.capital.use_money;
                mUse_money = StringUtils.formatMoney(mUse_money);

                String use_money = TextUtils.isEmpty(mUse_money) ? "0.00" : StringUtils.formatMoney(StringUtils.formatAmount(mUse_money)) + " 元";
                mTextV_amount_balance.setText(use_money);
            }
        }

    }

    @Override
    public void getDataFail(com.torsanor.bean.BaseBean error) {

    }
}
