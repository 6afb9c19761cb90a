/*
 * Screen for topping up an account, either by typing an amount or by tapping one of six preset
 * tiles. On setup, initViews wires the amount field and buttons, then initData fills the amount
 * and token from the launching intent and, when a complete bound card is on record, shows its
 * name, the last four digits and the bank's limits fetched through RechargeModel. Both entry paths
 * store the amount in mMoney and call recharge(). That call either charges at once through
 * RechargeService or first sends the user to identity verification or card binding. Success hands
 * off to RechargeSucceseActivity or returns RESULT_OK to the caller.
 */
package com.eltedor.modules.account.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.RechargeLimitBean;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.account.model.RechargeModel;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.RechargeService;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.tencent.open.utils.Util;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, RechargeService.RechargeListener {

    ImageView mIvClose;
    /**
     * Amount that recharge() sends; set from the intent, from each non-empty edit of the field, or
     * from a preset tile's tag.
     */
    String mMoney;

    TextView mTextVLimitOneOrder;
    TextView mTextVLimitOneDay;
    TextView mTextVOverfullTip;
    RechargeLimitBean rechargeLimitBean;

    /**
     * Assigned in setLayoutById, so every later use of mContext relies on that call coming first.
     */
    Context mContext;

    private Button mBtNext;

    private RelativeLayout mLayBankInfo;

    private ImageView mImBankIcon;

    private TextView mTvBankNameAndNum;

    /**
     * Holds the full card number only briefly; initData cuts it down to the last four digits for
     * display.
     */
    private String mBankCardNo;

    private String mBankName;

    private String mBankShortName;

    private WalletTitleView mTitle;

    /**
     * Taken from the intent's "token" extra and passed to both the limit lookup and
     * RechargeService.recharge.
     */
    private String mToken;

    private TextView mTextVLimitLink;

    private TextView mTextVLimitLink0;

    private View mViewLimit;
    /**
     * Request code for the identity screen; onActivityResult resumes the recharge only for this
     * code with RESULT_OK.
     */
    private final static int REQUESTCODE_AUTH = 1;

    EditText mEtMoney;

    @Override
    public int setLayoutById() {
        mContext = this;
        return R.layout.activity_recharge;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mLayBankInfo = (RelativeLayout) findViewById(R.id.lay_recharge_bank);
        mTitle = (WalletTitleView) findViewById(R.id.title);
        mImBankIcon = (ImageView) findViewById(R.id.im_recharge_bank_icon);
        mTvBankNameAndNum = (TextView) findViewById(R.id.tv_recharge_bank_name_and_num);
        mEtMoney = (EditText) findViewById(R.id.et_recharge_money);
        mIvClose = (ImageView) findViewById(R.id.iv_clear);
        mBtNext = (Button) findViewById(R.id.bt_recharge_next_step);
        mTitle.setTitle(getString(R.string.recharge_title));
        mTitle.setLeftClickListener(new TitleLeftOnClickListener());
        mTextVLimitOneOrder = (TextView) findViewById(R.id.TextV_limit_one_order);
        mTextVLimitOneDay = (TextView) findViewById(R.id.TextV_limit_one_day);
        mTextVLimitLink = (TextView) findViewById(R.id.TextV_limit_link);
        mTextVLimitLink0 = (TextView) findViewById(R.id.TextV_limit_link0);
        mViewLimit = findViewById(R.id.layout_limit_info);
        mTextVOverfullTip = (TextView) findViewById(R.id.TextV_overfull_tip);

        // Keeps the next button and clear icon in step with the field and trims the typed text to
        // a valid amount.
        mEtMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.logDebug("beforeTextChanged:" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped before testing, so a field holding only spaces counts as
                // empty and leaves the button disabled.
                String money = getData(mEtMoney);
                if (!StringUtils.isEmpty(money) && money.length() > 0) {
                    setNextBtnState(true);
                } else {
                    setNextBtnState(false);
                }
                if (!StringUtils.isEmpty(money)) {
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mIvClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field does not reset mMoney, so it keeps the last non-empty value
                // while the next button is disabled.
                String money = getData(mEtMoney);
                if (!StringUtils.isEmpty(money)) {
                    mMoney = money;
                }
                // 最多保留两位小数，去掉开头的小数点
                String temp = s.toString();
                // Example: "12.345" has the dot at 2 and three decimals, so delete(5, 6) gives
                // "12.34"; ".5" starts with the dot and becomes "5". Each delete fires the watcher
                // again, which then sees the shortened text.
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    } else if (posDot == 0) {
                        s.delete(posDot, posDot + 1);
                    }
                }
            }
        });
        mEtMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the field has focus and holds text.
                if (hasFocus && !StringUtils.isEmpty(mEtMoney.getText().toString())) {
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mIvClose.setVisibility(View.GONE);
                }
            }
        });
        mBtNext.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTextVLimitLink.setOnClickListener(this);
        mTextVLimitLink0.setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge0).setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge1).setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge2).setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge3).setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge4).setOnClickListener(this);
        findViewById(R.id.layout_quick_recharge5).setOnClickListener(this);

        // Starts disabled because the field is empty until initData fills it.
        setNextBtnState(false);


    }

    @Override
    public void initPresenter() {
        Logger.logDebug("initPresenter");
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            mToken = intent.getStringExtra("token");
            mMoney = intent.getStringExtra("money");
        }
        // Setting the text fires the watcher, which enables the next button for a preset amount.
        if (!StringUtils.isEmpty(mMoney)) {
            mEtMoney.setText(mMoney);
        }
        // The card row and limits appear only when the user, the account, the bank entry, its card
        // number, name and short name and the usable balance are all present; otherwise both
        // sections are hidden.
        if (((ElteDorApplication) getApplication()).hasBankCard()) {
            final UserBean userModel = ((ElteDorApplication) getApplication()).getUserBean();
            AccountBean accountBean = ((ElteDorApplication) getApplication()).getAccount();
            if (userModel != null && accountBean != null && userModel.bank != null && !StringUtils.isEmpty(userModel.bank.bank_card_no)
                    && !StringUtils.isEmpty(userModel.bank.bank_name) && !StringUtils.isEmpty(userModel.bank.bank_short_name)
                    && !StringUtils.isEmpty(accountBean.capital.use_money)) {
                mLayBankInfo.setVisibility(View.VISIBLE);
                mBankCardNo = userModel.bank.bank_card_no;
                mBankName = userModel.bank.bank_name;
                mBankShortName = userModel.bank.bank_short_name;
                int bankResId = StringUtils.getBankIconResId(mContext, mBankShortName);
                // A zero id means no icon was found for the short name, and the layout's default
                // image stays.
                if (bankResId != 0) {
                    Drawable bankIcon2 = mContext.getResources().getDrawable(bankResId);
                    mImBankIcon.setBackgroundDrawable(bankIcon2);
                }

                // Example: "6222020012345678" becomes "5678"; numbers of four or fewer characters
                // are shown whole.
                if (!StringUtils.isEmpty(mBankCardNo) && mBankCardNo.length() > 4) {
                    mBankCardNo = "" + mBankCardNo.subSequence(mBankCardNo.length() - 4, mBankCardNo.length());
                }

                mTvBankNameAndNum.setText(mBankName + "(尾号" + mBankCardNo + ")");

                mViewLimit.setVisibility(View.VISIBLE);
                // 获取限额信息
                RechargeModel rechargeModel = new RechargeModel();
                // Requests the card's limits asynchronously; the labels keep their layout text
                // until the callback fills them, and a failure changes nothing.
                rechargeModel.getBankLimit(mContext, mToken, userModel.bank.bank_short_name, new RechargeModel.BankLimitCallback() {
                    @Override
                    public <T> void onSuccess(T Data) {
                        rechargeLimitBean = (RechargeLimitBean) Data;
                        if (rechargeLimitBean != null) {
                            // An empty bank code means no limits are known, so both labels are
                            // cleared. A limit of "0" means no limit; any other value is formatted
                            // with no decimals, for example "50000" showing as 单笔 plus the
                            // formatted amount plus 元.
                            if (TextUtils.isEmpty(rechargeLimitBean.bankCode)) {
                                mTextVLimitOneOrder.setText("");
                                mTextVLimitOneDay.setText("");
                            } else {
                                if (!TextUtils.isEmpty(rechargeLimitBean.singleLimit)) {
                                    if (TextUtils.equals("0", rechargeLimitBean.singleLimit)) {
                                        mTextVLimitOneOrder.setText("单笔无限额");
                                    } else {
                                        mTextVLimitOneOrder.setText("单笔" + StringUtils.formatAmount(rechargeLimitBean.singleLimit, 0) + "元");
                                    }
                                }
                                if (!TextUtils.isEmpty(rechargeLimitBean.dayLimit)) {
                                    if (TextUtils.equals("0", rechargeLimitBean.dayLimit)) {
                                        mTextVLimitOneDay.setText("单日无限额");
                                    } else {
                                        mTextVLimitOneDay.setText("单日" + StringUtils.formatAmount(rechargeLimitBean.dayLimit, 0) + "元");
                                    }
                                }
                            }
                            // The tip is shown only when the server sends one; otherwise it keeps
                            // its layout visibility.
                            if (!TextUtils.isEmpty(rechargeLimitBean.tips)) {
                                mTextVOverfullTip.setText(rechargeLimitBean.tips);
                                mTextVOverfullTip.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public <T> void onFail(T Data) {

                    }
                });
            } else {
                mLayBankInfo.setVisibility(View.GONE);
                mViewLimit.setVisibility(View.GONE);
                mTextVLimitLink0.setVisibility(View.INVISIBLE);
            }
        } else {
            mLayBankInfo.setVisibility(View.GONE);
            mViewLimit.setVisibility(View.GONE);
            mTextVLimitLink0.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries with the stored mMoney once identity verification reports success.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_AUTH) {

            RechargeService.recharge(mContext, mToken, mMoney, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // 执行清空操作
                mEtMoney.setText("");
                break;
            case R.id.layout_quick_recharge0:
            case R.id.layout_quick_recharge1:
            case R.id.layout_quick_recharge2:
            case R.id.layout_quick_recharge3:
            case R.id.layout_quick_recharge4:
            case R.id.layout_quick_recharge5:
                // Preset tiles carry their amount as the view tag and go straight to recharge(),
                // skipping the checks the next button applies.
                mMoney = (String) v.getTag();
                recharge();
                break;
            case R.id.bt_recharge_next_step:
                // Validation order: empty first, then below 1 (for example "0.5" is refused), then
                // 1000000000 or more.
                if (StringUtils.isEmpty(mMoney)) {
                    StringUtils.showToast(this, "充值金额不能为空");
                    return;
                }
                if (Float.parseFloat(mMoney) < 1) {
                    StringUtils.showToast(this, "充值金额最低1元");
                    return;
                }
                if (Double.parseDouble(mMoney) >= 1000000000) {
                    StringUtils.showToast(this, "超出充值限额，请重新输入金额");
                    return;
                }
                recharge();
                break;
            default:
                Logger.logDebug("default");
                break;
        }
    }

    /**
     * Picks one of three paths: charge now when an identity number is on record, ask for identity
     * verification when no real name is stored, or otherwise start card binding.
     */
    private void recharge() {
        if (((ElteDorApplication) getApplication()).hasIdNumber()) {
            RechargeService.recharge(mContext, mToken, mMoney, this);
        } else {
            String realName = (String) AppPreferences.getValue(this, AppPreferences.realNameKey, "");
            if (Util.isEmpty(realName)) {
                // The confirm button opens IdentityActivity for a result so onActivityResult can
                // resume the recharge; the other button only logs.
                UcfDialogHelper.showConfirmDialog(this,
                        null,
                        getResources()
                                .getString(R.string.recharge_identity),
                        "实名认证", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,
                                        IdentityActivity.class);
                                intent.putExtra(
                                        "token",
                                        ((ElteDorApplication) getApplication())
                                                .getToken());
                                intent.putExtra("from", "1");
                                startActivityForResult(intent, REQUESTCODE_AUTH);
                            }
                        }, null,
                        true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Logger.logDebug("onClick");
                            }
                        });
            } else {
                //没绑卡
                StringUtils.startBindCard(this);
            }
        }
    }

    @Override
    public <T> void rechargeSuccess(T Data) {
        // A "from" extra of 0 or 1 means a caller is waiting for a result, so this screen returns
        // RESULT_OK and closes. Without it, -1 leads to the success screen with the amount.
        if (getIntent().getIntExtra("from", -1) == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (getIntent().getIntExtra("from", -1) == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(mContext, RechargeSucceseActivity.class);
            intent.putExtra("money", mMoney);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public <T> void rechargeFail(T Data, Integer resultCode) {
        Logger.logDebug("rechargeFail");
    }

    /**
     * Enabled and clickable are set together; before initViews finds the button this does nothing.
     */
    final void setNextBtnState(boolean mEnable) {
        if (mBtNext != null) {
            mBtNext.setEnabled(mEnable);
            mBtNext.setClickable(mEnable);
        }

    }

    /**
     * Removes spaces only; other characters are left for callers to handle.
     */
    public String getData(EditText editText) {
        String data = editText.getText().toString().replaceAll(" ", "");
        return data;
    }

    public class TitleLeftOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            RechargeActivity.this.finish();
        }
    }
}
