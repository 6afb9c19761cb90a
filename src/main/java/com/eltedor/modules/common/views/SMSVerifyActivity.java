/*
 * Collects an SMS verification code for the phone and session passed in by LaunchSelf, then hands
 * verification to SMSVerifyPresenter. A 60-second countdown keeps the resend link disabled until
 * it runs out, and a successful resend restarts it. The countdown is driven by a Timer thread that
 * posts one message per second to a Handler. A content observer on the SMS provider posts
 * recognized codes to mSMSHandler, which fills the input field. When the screen opened after
 * verification returns RESULT_OK, this screen forwards that result and closes.
 */
package com.eltedor.modules.common.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedor.modules.common.interfaces.ISMSSendInterface;
import com.eltedor.modules.common.interfaces.ISMSVerifyInterface;
import com.eltedor.modules.common.presenter.SMSSendPresenter;
import com.eltedor.modules.common.presenter.SMSVerifyPresenter;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.views.LoginPwdSetActivity;
import com.eltedor.util.SmsContentObserver;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;

import java.util.Timer;
import java.util.TimerTask;

public class SMSVerifyActivity extends BaseActivity implements View.OnClickListener {

	EditText etSMSCode;
	TextView get_verify_code_again;
	/**
	 * Seconds left before resend is allowed; startTimeCount resets it to 60 and each timer tick
	 * decrements it by one.
	 */
	int countdown = 60;
	Timer timer;
	Handler handler;

	protected SmsContentObserver mContentObserver;
	private SMSSendPresenter smsSendPresenter;
	private SMSVerifyPresenter smsVerifyPresenter;


	/**
	 * Starts the screen for a result with request code 100. The type is forwarded to both
	 * presenters and to the next screen, and is read back with a default of 1.
	 */
	public static void LaunchSelf(Activity ctx, String phone, String session, int type) {
		Intent intent = new Intent();
		intent.setClass(ctx, SMSVerifyActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("session", session);
		intent.putExtra("type", type);
		ctx.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mSMSHandler is a field initializer, so it already exists here. The observer stays
		// registered until onDestroy unregisters it.
		mContentObserver = new SmsContentObserver(mSMSHandler, this);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mContentObserver);
	}

	@Override
	public int setLayoutById() {
		return R.layout.activity_sms_layout;
	}

	@Override
	public View setLayoutByView() {
		return null;
	}

	@Override
	public void initViews() {
		WalletTitleView walletTitleView = (WalletTitleView) findViewById(R.id.title);
		walletTitleView.setTitle(getString(R.string.input_verify_code));
		walletTitleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tipTv = (TextView) findViewById(R.id.tip_text_sms);
		String phoneStr = StringUtils.maskPhone(getIntent().getStringExtra("phone"));
		String tip = String.format(getString(R.string.sms_tips), phoneStr);
		tipTv.setText(tip);

		final Button confirmBtn = (Button) findViewById(R.id.btn_verification);
		confirmBtn.setOnClickListener(this);
		// The button starts disabled, and the text watcher below enables it only while the field
		// holds at least one character.
		confirmBtn.setEnabled(false);

		get_verify_code_again = (TextView) findViewById(R.id.tv_get_verify_code_again);
		get_verify_code_again.setOnClickListener(this);
		get_verify_code_again.setText(countdown + getString(R.string.resend_later));

		etSMSCode = (EditText) findViewById(R.id.et_sms_code);
		etSMSCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(etSMSCode.getText().toString())) {
					confirmBtn.setEnabled(false);
				} else {
					confirmBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void initPresenter() {
		smsSendPresenter = new SMSSendPresenter(this, new ISMSSendInterface() {
			@Override
			public void onSmsSendSucess() {
				StringUtils.showToast(SMSVerifyActivity.this, R.string.sms_code_sent_tips);
				startTimeCount();
			}

			@Override
			public void onSmsSendFailed(BaseBean error) {

			}
		});

		smsVerifyPresenter = new SMSVerifyPresenter(this, new ISMSVerifyInterface() {
			@Override
			public void onSmsVerifySucess() {
				LoginPwdSetActivity.LaunchSelf(SMSVerifyActivity.this,
						getIntent().getStringExtra("session"),
						getIntent().getStringExtra("phone"),
						getIntent().getIntExtra("type", 1));

			}

			@Override
			public void onSmsVerifyFailed(BaseBean error) {
				if (error != null && !TextUtils.isEmpty(error.getRespErrorMsg()))
					StringUtils.showToast(SMSVerifyActivity.this, error.getRespErrorMsg());
				else
					StringUtils.showToast(SMSVerifyActivity.this, "验证码错误");
			}
		});
	}

	@Override
	public void initData() {
		// This handler must be created before startTimeCount, because the timer task dereferences
		// it on its first tick. Example: starting at 60, the first tick one second later shows 59,
		// and the sixtieth tick reaches 0, which cancels the timer and re-enables the resend link.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
		        super.handleMessage(msg);
		        --countdown;
		        if (countdown > 0) {
		        	get_verify_code_again.setText(countdown + getString(R.string.resend_later));
		        } else {
		        	timer.cancel();
		        	get_verify_code_again.setText(getString(R.string.get_sms_verify_code_again));
		        	get_verify_code_again.setEnabled(true);
		        }
		    };
		};
		startTimeCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        getContentResolver().unregisterContentObserver(mContentObserver);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_get_verify_code_again:
			// Requests a new code. Only the success callback restarts the countdown, so a failed
			// send leaves the link enabled.
			smsSendPresenter.getData(getIntent().getStringExtra("session"),
					getIntent().getIntExtra("type", 1));
			break;

		case R.id.btn_verification:
			String smsCode = etSMSCode.getText().toString();
			// Checks for empty input again even though the button is disabled then, and shows a
			// toast instead of calling the presenter.
			if (!TextUtils.isEmpty(smsCode)) {
				smsVerifyPresenter.getData(getIntent().getStringExtra("session"),
						smsCode,
						getIntent().getIntExtra("type", 1));
			} else {
				StringUtils.showToast(this, getString(R.string.sms_code_not_null));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Cancels any running timer so that two timers never tick the same counter. It then schedules
	 * ticks every 1000 ms after a 1000 ms delay; each tick only posts to the handler. Resetting
	 * countdown after scheduling works because the first tick comes a second later. The code field
	 * is cleared for the new code.
	 */
	final void startTimeCount() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }, 1000L, 1000L);
        get_verify_code_again.setEnabled(false);
        countdown = 60;
        etSMSCode.setText("");
	}

    /**
     * Unlike the handler's final tick, this restores the resend link even if the countdown has not
     * finished.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            get_verify_code_again.setText(getString(R.string.get_sms_verify_code_again));
            get_verify_code_again.setEnabled(true);
        }
    }

	@Override
	public void onBack() {
		super.onBack();

		cancelTimer();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is consumed here and routed through onBack, so the timer is cancelled
		// before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

    // Fills in the verification code read from an incoming SMS
    protected Handler mSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expects msg.obj to hold the code as a String. The null check on etSMSCode covers
            // messages that arrive before the field has been looked up.
            String code = (String) msg.obj;
            if (etSMSCode != null && !TextUtils.isEmpty(code)) {
                etSMSCode.setText(code);
                etSMSCode.selectAll();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 100 is forwarded; any other result leaves this screen
        // open for another attempt.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
