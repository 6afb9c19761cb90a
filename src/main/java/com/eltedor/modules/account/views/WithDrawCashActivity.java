/*
 * Collects a withdrawal amount for one bank card and submits it through WithDrawCashPresenter.
 * initData reads the token, card number, bank names, balance and tip from the launching Intent and
 * fills the card row, balance and tip text. initViews wires up the amount field: its watcher
 * limits input to two decimals, swaps the clear icon with the withdraw-all link, and enables the
 * next button. The next button checks the amount against the balance and the limits, then sends
 * the token and amount; on success the result bean is passed to WithDrawCashResultActivity and
 * this screen closes, while a failure is only logged.
 */
package com.eltedor.modules.account.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.eltedor.modules.account.bean.WithDrawCashUrlParameBean;
import com.eltedor.modules.account.interfaces.IWithDrawCashInterface;
import com.eltedor.modules.account.presenter.WithDrawCashPresenter;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;

/**
 * 提现
 * 
 */
public class WithDrawCashActivity extends BaseActivity implements
		View.OnClickListener, IWithDrawCashInterface
{
	private WithDrawCashPresenter mWithDrawCashPresenter;
	private Context mContext;
	private WalletTitleView mTitle;
	private ImageView mImBankIcon;
	private TextView mTvBankNameAndNum;
	private TextView mTvbalance;
	EditText mEtMoney;
	ImageView mIvClose;
	/**
	 * Last non-empty amount typed, with spaces removed; the watcher sets it and the next-step
	 * checks read it instead of reading the field again.
	 */
	String mMoney;

	TextView mTextVWithdrawAll;

	private Button mBtNext;// 下一步

	private String mToken;
	private String mBankCardNo;
	private String mBankName;
	private String mBankShortName;
	private String mAvailableMoney;
	private String mCashTip;
	private TextView mTip;
	/**
	 * 布局id
	 */
	@Override
	public int setLayoutById()
	{
		// Kept for initData and withDrawCashSuccess, which use mContext for resources and for the
		// next Intent.
		mContext = this;
		return R.layout.activity_withdraw_cash;
	}

	/**
	 * 布局view
	 */
	@Override
	public View setLayoutByView()
	{
		return null;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews()
	{
		mTitle = (WalletTitleView) findViewById(R.id.title);
		mImBankIcon = (ImageView) findViewById(R.id.im_withdraw_cash_bank_icon);
		mTvBankNameAndNum = (TextView) findViewById(R.id.tv_withdraw_cash_bank_name_and_num);
		mTvbalance = (TextView) findViewById(R.id.tv_withdraw_cash_balance);
		mEtMoney = (EditText) findViewById(R.id.et_withdraw_cash_money);
		mIvClose = (ImageView) findViewById(R.id.iv_clear);
		mTip = (TextView) findViewById(R.id.tv_tip);
		mBtNext = (Button) findViewById(R.id.bt_withdraw_cash_next_step);
		mTextVWithdrawAll = (TextView) findViewById(R.id.TextV_withdraw_all);

		mBtNext.setOnClickListener(this);

		mTitle.setTitle(getString(R.string.withdraw_cash_title));
		mTitle.setLeftClickListener(new TitleLeftOnClickListener());
 
		mEtMoney.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Moves the cursor to the end after every edit, so typing always appends.
				mEtMoney.setSelection(s.length());
				// Spaces are stripped first, so an entry of only spaces counts as empty: the next
				// button stays disabled and the withdraw-all link shows instead of the clear icon.
				String moneyStr = getData(mEtMoney);

				// 下一步按钮状态
				if (!StringUtils.isEmpty(moneyStr) && moneyStr.length() > 0)
				{
					setNextBtnState(true);
				}
				else
				{
					setNextBtnState(false);
				}

				// 删除按钮
				if (!StringUtils.isEmpty(moneyStr))
				{
					mIvClose.setVisibility(View.VISIBLE);
					mTextVWithdrawAll.setVisibility(View.INVISIBLE);
				}
				else
				{
					mIvClose.setVisibility(View.INVISIBLE);
					mTextVWithdrawAll.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// 保存输入金额
				String moneyStr = getData(mEtMoney);
				if (!StringUtils.isEmpty(moneyStr))
				{
					mMoney = moneyStr;
				}
				String str = s.toString();
				// Trims the amount to two decimal places. For "12.345" the point is at index 2 and
				// three digits follow, so the character at index 5 is deleted, giving "12.34". A
				// leading point, as in ".5", is removed, giving "5". Each delete runs this watcher
				// again on the shorter text.
				int i = str.indexOf(".");
				// 有小数点
				if (i >= 0)
				{
					// 小数最大2位
					if (str.length() - i - 1 > 2)
					{
						// 删除小数点后第3位
						s.delete(i + 3, i + 4);
					}
					else
					{
						// 以"."开头时删除开头的小数点
						if (i == 0)
						{
							s.delete(i, i + 1);
						}
					}
				}

			}
		});
		
		//输入框获取焦点
		mEtMoney.setFocusable(true);
		mEtMoney.setFocusableInTouchMode(true);
		mEtMoney.requestFocus();
		// 输入框焦点变化
		mEtMoney.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The clear icon shows only while the field has focus and holds text; losing focus
				// hides it even if text remains.
				if (hasFocus && !StringUtils.isEmpty(mEtMoney.getText().toString()))
				{
					mIvClose.setVisibility(View.VISIBLE);
				}
				else
				{
					mIvClose.setVisibility(View.INVISIBLE);
				}
			}
		});
		// The button starts disabled until the watcher sees a non-empty amount.
		setNextBtnState(false);
		mIvClose.setOnClickListener(this);
		mTextVWithdrawAll.setOnClickListener(this);
	}
	
	public class TitleLeftOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}

	/**
	 * 初始化Presenter
	 */
	@Override
	public void initPresenter()
	{
		mWithDrawCashPresenter = new WithDrawCashPresenter(this, this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Any missing extra stays null; mAvailableMoney is later shown as text and parsed as a
			// number for the balance check.
			mToken = intent.getStringExtra("token");
			mBankCardNo = intent.getStringExtra("bank_card_no");
			mBankName = intent.getStringExtra("bank_name");
			mBankShortName = intent.getStringExtra("bank_short_name");
			mAvailableMoney = intent.getStringExtra("available_money");
			mCashTip = intent.getStringExtra("cash_tip");

		}

		// 显示银行图标
		int resId = StringUtils.getBankIconResId(mContext, mBankShortName);
		// A zero id means no icon matched the short name, so the icon view keeps its layout
		// background.
		if (resId != 0)
		{
			@SuppressWarnings("deprecation")
			final Drawable drawable = mContext.getResources().getDrawable(
					resId);
			mImBankIcon.setBackgroundDrawable(drawable);
		}

		// 显示银行名称和尾数
		if (!StringUtils.isEmpty(mBankCardNo) && mBankCardNo.length() > 4)
		{
			// Keeps only the last four characters, so "6222021234567890" becomes "7890"; a number
			// of four characters or fewer is shown whole.
			mBankCardNo = "" + mBankCardNo.subSequence(mBankCardNo.length() - 4, mBankCardNo.length());
		}
		mTvBankNameAndNum.setText(mBankName + "(尾号" + mBankCardNo + ")");
		// 显示可用余额
		mTvbalance.setText(mAvailableMoney + "元");
		
		if(!StringUtils.isEmpty(mCashTip))
		{
			mTip.setText(mCashTip);
		}
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 删除输入框内容
		case R.id.iv_clear:
			mEtMoney.setText("");
			break;

		// 全部提现
		case R.id.TextV_withdraw_all:
			// Fills the field with the full balance; the watcher then copies it into mMoney and
			// enables the next button.
			mEtMoney.setText(mAvailableMoney);
			break;
		// Checks run in this order: empty, above the balance, zero or negative, then 1E09 or more.
		// The first check that fails shows a toast and stops. For example, "100.5" against a
		// balance of "50" fails the balance check because 100.5 > 50.
		case R.id.bt_withdraw_cash_next_step:
			// 判断输入提现金额是否为空
			if (StringUtils.isEmpty(mMoney)){
				StringUtils.showToast(this,
						getString(R.string.withdraw_cash_money_not_null));
				return;
			}
			// 判断输入提现金额是否大于余额
			if (Float.parseFloat(mMoney) > Float
					.parseFloat(mAvailableMoney))
			{
				StringUtils.showToast(this,
						"您当前可用余额为" + mAvailableMoney + "元，" + "小于提现金额"
								+ mMoney + "元");
				return;
			}
			// 判断输入提现金额小于等于0
			if (Float.parseFloat(mMoney) <= 0)
			{
				StringUtils.showToast(this, "请输入正确的提现金额");
				return;
			}
			// 输入金额超出最大值
			if (Double.parseDouble(mMoney) >= 1E09)
			{
				StringUtils.showToast(this, "超出充值限额，请重新输入金额");
				return;
			}
			// Only the token and amount are sent; the presenter reports back through
			// withDrawCashSuccess or withDrawCashFail.
			WithDrawCashUrlParameBean mBean = new WithDrawCashUrlParameBean();
			mBean.setToken(mToken);
			mBean.setMoney(mMoney);
			mWithDrawCashPresenter.getData(mBean);
			break;
		default:
			Logger.logDebug("default");
			break;
		}
	}

	/**
	 * 提现成功
	 */
	@Override
	public void withDrawCashSuccess(WithDrawCashBean beans)
	{

		Intent intent = new Intent(mContext, WithDrawCashResultActivity.class);
		// This key matches the one WithDrawCashResultActivity reads with getSerializableExtra.
		intent.putExtra("WithDrawCashBean", beans);
		startActivity(intent);
		// Finishing here keeps this form off the back stack once the result screen opens.
		finish();
	}

	@Override
	public void withDrawCashFail(BaseBean e)
	{
		Logger.logDebug("提现失败");
	}

	public String getData(EditText tagEditText)
	{
		// Removes every space, not just leading and trailing ones; replaceAll treats " " as a
		// regex that matches one space.
		return tagEditText.getText().toString().replaceAll(" ", "");
	}

	final void setNextBtnState(boolean state)
	{
		// Skips the update if the button has not been looked up yet.
		if (mBtNext != null)
		{
			mBtNext.setEnabled(state);
			mBtNext.setClickable(state);
		}
	}
}
