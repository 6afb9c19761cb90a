/*
 * Shows the outcome of a withdrawal, using the WithDrawCashBean that the launching Intent carries
 * under the "WithDrawCashBean" key. initData builds a message from two string resources around the
 * bean's cash_money and cash_tip. It shows the fee line only when cash_fee_tip is non-empty. The
 * finish button asks the application to refresh its home fragments and then closes this screen.
 */
package com.eltedor.modules.account.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.WithDrawCashBean;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

/**
 * 提现结果
 * 
 */
public class WithDrawCashResultActivity extends BaseActivity implements
		View.OnClickListener
{
	private static final String mClassName = "WithDrawCashResultActivity";
	private Context mContext;
	private WalletTitleView mTitle;
	private TextView mTvMessage;
	private TextView mTvMessage2;
	private TextView mTextVCashFee;// 手续费
	private Button mBtFinish;
	private WithDrawCashBean mWithDrawCashBean;
	/**
	 * 布局id
	 */
	@Override
	public int setLayoutById()
	{
		mContext = this;
		return R.layout.activity_withdraw_cash_result;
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
		mTvMessage = (TextView) findViewById(R.id.message);
		mTvMessage2 = (TextView) findViewById(R.id.sub_message);
		mTextVCashFee = (TextView) findViewById(R.id.TextV_cash_fee);
		mBtFinish = (Button) findViewById(R.id.finish_button);

		mBtFinish.setOnClickListener(this);

		mTitle.setTitle(getString(R.string.withdraw_cash_result_title));
		// With the title's back control hidden, the finish button is the screen's only on-screen
		// way out.
		mTitle.setLeftVisiable(false);
	}

	/**
	 * 初始化Presenter
	 */
	@Override
	public void initPresenter()
	{
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		// 获取数据
		Intent intent = getIntent();
		if (intent != null)
		{
			mWithDrawCashBean = (WithDrawCashBean) intent
					.getSerializableExtra("WithDrawCashBean");
		}
		else
		{
			Logger.logDebug(mClassName + "--intent is null!");
		}

		// 显示数据
		if (mWithDrawCashBean != null)
		{
			// The text is the first resource string, then cash_money, then the second resource
			// string, then cash_tip, joined with no separators.
			mTvMessage2.setText(getResources().getString(
					R.string.withdraw_cash_result_tip)
					+ mWithDrawCashBean.cash_money
					+ getResources().getString(R.string.withdraw_cash_result_tip2)
					+ mWithDrawCashBean.cash_tip
					);

			// Without a fee tip, the fee view keeps whatever visibility the layout gives it.
			if (!TextUtils.isEmpty(mWithDrawCashBean.cash_fee_tip)){
				mTextVCashFee.setVisibility(View.VISIBLE);
				mTextVCashFee.setText(mWithDrawCashBean.cash_fee_tip);
			}

		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Asks the application to refresh its home fragments before finishing, so they are
		// refreshed by the time the user returns to them.
		case R.id.finish_button:
			 
			//刷新首页相关fragment
			ElteDorApplication.getInstance().refreshFragments();

			finish();
			break;

		default:
			break;
		}
	}

}
