/*
 * Runs the phone-and-password login screen. initViews finds the views, reads the "close" and
 * "not_mianact" launch extras and attaches watchers that copy the space-stripped field text into
 * mPhone and mPW while toggling the login button and clear icons. initData and onResume fill the
 * phone field from the stored user name and load the avatar URL kept under that name. A login
 * click validates mPhone and mPW and hands them to LoginPresenter, which reports back through
 * loginSuccess or loginFail. initData touches etPhone, so it needs initViews to have run first.
 */
package com.eltedor.modules.login.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.UcfToast;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.login.bean.LoginUrlParameBean;
import com.eltedor.modules.login.interfaces.ILoginInterface;
import com.eltedor.modules.login.presenter.LoginPresenter;
import com.eltedor.modules.setting.views.ForgetLoginPasswordActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.BitmapUtil;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.RedDotUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.ImageManager;
import com.torsanor.utils.Logger;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginInterface {
	/**
	 * Prefix for the debug log written in initData.
	 */
	private static final String mClassName = "LoginActivity";
	Context mContext;

	private WalletTitleView mTitleView;
	/**
	 * Set from the "close" extra; it relabels the title's left button and makes onBack log the
	 * application out.
	 */
	private boolean backToClose;
	private CheckBox mLook;
	EditText etPhone;
	EditText mPassword;
	private TextView mForgetPWD;
	ImageView mIvClose;
	ImageView mIvClosePasswd;
	private Button mLogin;
	private Button mNewUserRegiste;
	/**
	 * Set from the "not_mianact" extra; it picks which GestureEditActivity launch runs after a
	 * successful login.
	 */
	private boolean isNotMainAct;
	/**
	 * Written by the phone field's focus listener and read by the phone watcher, so the clear icon
	 * appears only while that field has focus.
	 */
	boolean mHaveFocus;
	private LoginPresenter mLoginPresenter;

	public static void LaunchSelf(Context mContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(mIntent);
	}

	/**
	 * Adds the "not_mianact" extra under that exact spelling, which initViews reads back.
	 */
	public static void LaunchSelfNotMainact(Context mContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, LoginActivity.class);
		mIntent.putExtra("not_mianact", true);
		mContext.startActivity(mIntent);
	}

	/**
	 * Adds the "close" extra read in initViews, which turns back navigation into close-and-logout.
	 */
	public static void LaunchSelfWithClose(Context mContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, LoginActivity.class);
		mIntent.putExtra("close", true);
		mContext.startActivity(mIntent);
	}

	String mUserName;
	String mPW;
	String mPhone;
	ImageView userIcon;
	/**
	 * Avatar URL read from preferences under the stored user name plus "_header".
	 */
	String mHeaderUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setLayoutById() {
		// mContext is set here and is later used by loginSuccess and the forget-password dialog
		// click.
		mContext = this;
		return R.layout.activity_login_layout;
	}

	@Override
	public View setLayoutByView() {
		return null;
	}

	@Override
	public void initViews() {
		userIcon = (ImageView) findViewById(R.id.mIcon);
		mTitleView = (WalletTitleView) findViewById(R.id.title);
		mLogin = (Button) findViewById(R.id.btn_login);
		mIvClose = (ImageView) findViewById(R.id.iv_clear);
		mIvClosePasswd = (ImageView) findViewById(R.id.iv_clear_paswd);
		etPhone = (EditText) findViewById(R.id.et_account);
		mPassword = (EditText) findViewById(R.id.et_login_pwd);
		mLook = (CheckBox) findViewById(R.id.cb_eye);
		mNewUserRegiste = (Button) findViewById(R.id.btn_new_user_register);
		mForgetPWD = (TextView) findViewById(R.id.forget_psw);

		mTitleView.setTitle(getString(R.string.login_title));
		backToClose = getIntent().getBooleanExtra("close", false);
		if (backToClose) {
			mTitleView.setLeftText(getString(R.string.close));
		}
		isNotMainAct = getIntent().getBooleanExtra("not_mianact", false);
		mTitleView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		mLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// An unchecked eye box shows the password as plain text; a checked one masks it.
				if (!isChecked) {
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				} else {
					mPassword.setInputType(
							InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

				// Moves the cursor back to the end so typing continues after the input type
				// change.
				mPassword.setSelection(mPassword.length());
			}
		});

		// The password starts masked whatever state the eye box begins in.
		this.mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		this.etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = getData(etPhone);
				String pw = getData(mPassword);
				// The login button is enabled only when the phone has at least 11 and the password
				// at least 6 characters after spaces are removed. For example, "138 0013 8000"
				// becomes 11 digits, but with password "abc12" (5 characters) the button stays
				// disabled. The password watcher repeats this rule, so change both together.
				if (StringUtils.isEmpty(phone) || phone.length() <= 10 || StringUtils.isEmpty(pw) || pw.length() <= 5) {
					setNextBtnState(false);
				} else {
					setNextBtnState(true);
				}
				if (!StringUtils.isEmpty(phone)) {
					if (mHaveFocus) {
						mIvClose.setVisibility(View.VISIBLE);
					} else {
						mIvClose.setVisibility(View.INVISIBLE);
					}
				} else {
					mIvClose.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String p = getData(etPhone);
				if (!StringUtils.isEmpty(p)) {
					mPhone = p;
				}

				// Show the saved avatar only for the remembered account
				if (TextUtils.equals(p, mUserName)) {
					// mHeaderUrl comes from initData or onResume; a loaded bitmap is drawn
					// rounded, and a null bitmap leaves the icon as it was.
					ImageManager.getInstance(LoginActivity.this).displayImage(mHeaderUrl,
							new ImageManager.LoadImageCallback() {
								@Override
								public void loadImage(ImageView imageView, Bitmap bitmap) {
									if (bitmap != null) {
										imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap, 2.0F));
									}
								}
							}, userIcon);
				} else {
					// Any other text, including an empty field, falls back to the default user
					// icon.
					userIcon.setImageResource(R.drawable.wealth_user_icon);
				}
			}
		});

		etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mHaveFocus = hasFocus;
				if (hasFocus) {
					if (!StringUtils.isEmpty(etPhone.getText().toString())) {
						mIvClose.setVisibility(View.VISIBLE);
					} else {
						mIvClose.setVisibility(View.INVISIBLE);
					}

				} else {
					mIvClose.setVisibility(View.INVISIBLE);
				}

			}
		});

		this.mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = getData(etPhone);
				String pw = getData(mPassword);
				if (StringUtils.isEmpty(phone) || phone.length() <= 10 || StringUtils.isEmpty(pw) || pw.length() <= 5) {
					setNextBtnState(false);
				} else {
					setNextBtnState(true);
				}

				// Typing in the password always hides the phone clear icon, so at most one clear
				// icon shows at a time.
				if (!StringUtils.isEmpty(pw)) {
					mIvClosePasswd.setVisibility(View.VISIBLE);
					mIvClose.setVisibility(View.INVISIBLE);
				} else {
					mIvClosePasswd.setVisibility(View.INVISIBLE);
					mIvClose.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String p = getData(mPassword);
				if (!StringUtils.isEmpty(p)) {
					mPW = p;
				}
			}
		});

		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!StringUtils.isEmpty(mPassword.getText().toString())) {
						mIvClosePasswd.setVisibility(View.VISIBLE);
						mIvClose.setVisibility(View.INVISIBLE);

					} else {
						mIvClosePasswd.setVisibility(View.INVISIBLE);
						mIvClose.setVisibility(View.INVISIBLE);
					}

				} else {
					mIvClosePasswd.setVisibility(View.INVISIBLE);
					mIvClose.setVisibility(View.INVISIBLE);

				}
			}
		});

		this.mIvClose.setOnClickListener(this);
		this.mIvClosePasswd.setOnClickListener(this);
		this.mLogin.setOnClickListener(this);
		this.mForgetPWD.setOnClickListener(this);
		this.mNewUserRegiste.setOnClickListener(this);
		// The button starts disabled until a watcher sees input that meets the length rule.
		setNextBtnState(false);
		userIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}

	@Override
	public void initPresenter() {
		this.mLoginPresenter = new LoginPresenter(this, this);

	}

	@Override
	public void initData() {
		// A user name already held is kept; otherwise the stored name is read, with "" when none
		// is saved.
		if (TextUtils.isEmpty(mUserName)) {
			mUserName = (String) AppPreferences.getValue(this, AppPreferences.userNameKey, "");
		}
		etPhone.setText(mUserName);
		etPhone.setSelection(etPhone.length());
		Logger.logDebug(mClassName + "-->mUserName:" + mUserName);
		// The key is built from the stored name rather than mUserName. For example, stored name
		// "13800138000" gives the key "13800138000_header".
		mHeaderUrl = (String) AppPreferences.getValue(this,
				AppPreferences.getValue(this, AppPreferences.userNameKey, "") + "_header", "");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a stored name that another screen changed replaces mUserName and the field, so a
		// phone the user typed is kept when the preference is empty or unchanged.
		String userName = (String) AppPreferences.getValue(this, AppPreferences.userNameKey, "");
		// Only a stored name that another screen changed replaces mUserName and the field, so a
		// phone the user typed is kept when the preference is empty or unchanged.
		if (!TextUtils.isEmpty(userName) && !TextUtils.equals(userName, mUserName)) {
			mUserName = userName;
			etPhone.setText(mUserName);
			etPhone.setSelection(etPhone.length());
		}

		// The avatar URL is re-read on every resume so it follows any change to the stored name.
		mHeaderUrl = (String) AppPreferences.getValue(this,
				AppPreferences.getValue(this, AppPreferences.userNameKey, "") + "_header", "");
	}

	@Override
	public void loginSuccess(LoginBean t) {
		// Loads red-dot state in the background using the token the application holds after login.
		new RedDotUtil().loadRedDotSilently(LoginActivity.this,
				((ElteDorApplication) getApplication()).getToken());

		UcfToast.makeText(this, "登录成功");
		Intent intent = new Intent();
		// Callers started for a result receive RESULT_OK with backType 1 before this screen
		// finishes.
		intent.putExtra("backType", 1);
		setResult(Activity.RESULT_OK, intent);
		finish();
		AppPreferences.putValue(mContext, AppPreferences.keyWealthAnimaKey, false);

		// Lock state and any old gesture password are cleared, then the gesture setup screen is
		// opened.
		LockScreenUtil.resetLockState(this);
		LockScreenUtil.clearGesturePassword(this);
		if (isNotMainAct) {
			GestureEditActivity.LaunchSelf(this, false, isNotMainAct);
		} else {
			GestureEditActivity.LaunchSelf(this, false);
		}

		// Tips from the response are stored on the application only when present.
		if (t.tips != null) {
			ElteDorApplication.getInstance().setTips(t.tips);
		}
	}

	@Override
	public void loginFail(BaseBean e) {
		String code = e.getRespStatusCode();
		String msg = e.getRespErrorMsg();

		// An empty code shows nothing. Codes 41003 and 41004 offer the forget-password screen,
		// 41001 offers registration, -1 is silently ignored, and any other code shows its message
		// as a toast. Each dialog appears only when the message is non-empty.
		if (!StringUtils.isEmpty(code)) {
			if ("41003".equals(code)) {
				if (!StringUtils.isEmpty(msg)) {
					UcfDialogHelper.showConfirmDialog(this, null, msg, "忘记密码", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ForgetLoginPasswordActivity.class);
							startActivity(intent);
						}
					}, null, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else if ("41004".equals(code)) {
				if (!StringUtils.isEmpty(msg)) {
					UcfDialogHelper.showConfirmDialog(this, null, msg, "忘记密码", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ForgetLoginPasswordActivity.class);
							startActivity(intent);
						}
					}, null, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else if ("41001".equals(code)) {
				if (!StringUtils.isEmpty(msg)) {
					UcfDialogHelper.showConfirmDialog(this, null, msg, "去注册", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The phone is taken straight from the field, so spaces the user typed
							// are passed on.
							RegisterActivity.LaunchSelf(LoginActivity.this, etPhone.getText().toString());
						}
					}, null, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else if ("-1".equals(code)) {

			} else if (!StringUtils.isEmpty(msg)) {
				StringUtils.showToast(this, msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, then the view id picks the action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_clear:
			this.etPhone.setText("");
			break;
		case R.id.iv_clear_paswd:
			this.mPassword.setText("");
			break;
		case R.id.btn_login:
			// Checks run in this order: empty phone, then phone format, then empty password, each
			// with its own toast. They use the values held by the watchers, not a fresh read of
			// the fields.
			if (TextUtils.isEmpty(mPhone)) {
				StringUtils.showToast(this, this.getString(R.string.phone_num_not_null));
				return;
			}
			if (!StringUtils.isMobilePhone(mPhone)) {
				StringUtils.showToast(this, this.getString(R.string.phone_num_input_wrong));
				return;
			}
			if (TextUtils.isEmpty(mPW)) {
				StringUtils.showToast(this, this.getString(R.string.pwd_not_null));
				return;
			}
			LoginUrlParameBean currentBean = new LoginUrlParameBean();
			currentBean.setPhone(mPhone);
			currentBean.setPassword(mPW);
			// The presenter answers through loginSuccess or loginFail.
			mLoginPresenter.getData(currentBean);
			break;
		case R.id.forget_psw:
			ForgetLoginPasswordActivity.LaunchSelf(this);
			break;
		case R.id.btn_new_user_register:
			RegisterActivity.LaunchSelf(this, null);
			break;
		}

	}

	/**
	 * Enabled and clickable are set together; before initViews assigns mLogin, the call does
	 * nothing.
	 */
	final void setNextBtnState(boolean enable) {
		if (mLogin != null) {
			mLogin.setEnabled(enable);
			mLogin.setClickable(enable);
		}
	}

	public String getData(EditText view) {
		// Removes only plain space characters, so "138 0013 8000" becomes "13800138000"; tabs and
		// other whitespace stay.
		return view.getText().toString().replaceAll(" ", "");
	}

	@Override
	public void onBack() {
		super.onBack();
		// Logout happens only when the screen was opened through LaunchSelfWithClose.
		if (backToClose) {
			ElteDorApplication.getInstance().logout();
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen through onBack and is then still passed to the base
		// onKeyDown.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			onBack();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
