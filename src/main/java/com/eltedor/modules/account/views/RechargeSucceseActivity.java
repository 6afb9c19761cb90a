/*
 * Confirmation screen after a top-up, showing the amount passed in the "money" extra. The done and
 * title-right buttons refresh the app's fragments and close the screen. The two finish buttons
 * refresh the fragments and register a receiver instead of closing. That receiver closes the
 * screen when a broadcastFinishRechargeSucceed broadcast arrives. The isRegister flag ties
 * registration to onDestroy, which unregisters the receiver only when it was registered.
 */
package com.eltedor.modules.account.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.ApiConstants;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class RechargeSucceseActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtFinish, mBuyDinghuobao;
    private WalletTitleView mTitle;
    private String mMoney;
    private TextView mTvMessage;
    /**
     * Set by registerBroadCast so onDestroy unregisters only a receiver that was actually
     * registered.
     */
    boolean isRegister;
    private static final String mClassName = "RechargeSucceseActivity";

    /**
     * Closes this screen only for the finish-recharge action; any other action is ignored.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApiConstants.broadcastFinishRechargeSucceed.equals(intent.getAction())) {
                RechargeSucceseActivity.this.finish();
            }
        }
    };

    @Override
    public int setLayoutById() {
        return R.layout.activity_recharge_succese;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mTitle = (WalletTitleView) findViewById(R.id.title);
        mTvMessage = (TextView) findViewById(R.id.sub_message);
        mBtFinish = (Button) findViewById(R.id.finish_button);
        mBuyDinghuobao = (Button) findViewById(R.id.finish_button_dinghuobao);
        mBuyDinghuobao.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);
        findViewById(R.id.Btn_done).setOnClickListener(this);
        findViewById(R.id.bt_right).setOnClickListener(this);
        mTitle.setTitle(getString(R.string.recharge_succese_title));
        // The left title button is hidden, so the screen is left through the buttons wired above
        // or the broadcast.
        mTitle.setLeftVisiable(false);
        mTitle.setRightVisiable(true);

    }

    @Override
    public void initPresenter() {
        Logger.logDebug("initPresenter");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMoney = intent.getStringExtra("money");
        } else {
            Logger.logDebug("RechargeSucceseActivity--intent is null!");
        }
        // Shows the amount string exactly as received, without reformatting.
        mTvMessage.setText("充值金额" + mMoney + "元");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_button:
                // These buttons keep the screen open; it closes later when the finish broadcast
                // arrives.
                ElteDorApplication.getInstance().refreshFragments();
                registerBroadCast();
                break;
            case R.id.finish_button_dinghuobao:
                ElteDorApplication.getInstance().refreshFragments();
                registerBroadCast();
                break;
            case R.id.Btn_done:
            case R.id.bt_right:
                ElteDorApplication.getInstance().refreshFragments();
                finish();
                break;
            default:
                Logger.logDebug("default");
                break;
        }
    }

    public void unRegisterBroadCast() {

        if (isRegister) {
            IntentFilter intFilt = new IntentFilter();
            intFilt.addAction(ApiConstants.broadcastFinishRechargeSucceed);
            // Errors from unregistering are caught and logged so that destroying the screen
            // carries on.
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                Logger.logDebug("e:");
            }
        }

    }

    public void registerBroadCast() {
        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction(ApiConstants.broadcastFinishRechargeSucceed);
        // Registration goes through the application's helper; isRegister is set afterwards so
        // onDestroy knows to undo it.
        ElteDorApplication.registerAppReceiver(this, broadcastReceiver, intFilt);
        isRegister = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCast();
    }
}
