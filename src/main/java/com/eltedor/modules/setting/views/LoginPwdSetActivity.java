/*
 * Collects a new login password after an SMS verification step and submits it through
 * SetLoginPasswordPresenter. LaunchSelf passes the session id, phone and type as intent extras.
 * initData copies them into fields, and initViews wires a masked input with an eye toggle, a clear
 * icon and a text watcher that keeps mPWD current and enables the finish button. Tapping finish
 * builds a SetLoginPasswordUrlParameBean from those values and hands it to the presenter, which
 * reports back through setLoginPasswordSuccess or setLoginPasswordFail. On success it refreshes
 * the application's fragments, stores any tips, opens gesture setup for type 1, and returns
 * RESULT_OK to the caller.
 */
package com.eltedor.modules.setting.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.setting.bean.SetLoginPasswordUrlParameBean;
import com.eltedor.modules.setting.interfaces.ISetLoginPasswordInterface;
import com.eltedor.modules.setting.presenter.SetLoginPasswordPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;

/**
 * Implements ISetLoginPasswordInterface so the presenter, built with this activity as both
 * arguments, can report the outcome back through setLoginPasswordSuccess and setLoginPasswordFail.
 */
public class LoginPwdSetActivity extends BaseActivity implements View.OnClickListener, ISetLoginPasswordInterface {
    private static final String mClassName = "LoginPwdSetActivity";
    private SetLoginPasswordPresenter mSetLoginPasswordPresenter;
    private WalletTitleView mTitleView;

    private Button mBtnSet;
    private Context mContext;
    EditText mLoginPwd;
    private String mSessionid;
    /**
     * Password that the finish click sends; afterTextChanged decides when it changes.
     */
    String mPWD;
    private String mPhone;
    private CheckBox mLook;
    /**
     * Flow selector from the launch intent, defaulting to 1; type 1 opens gesture setup after
     * success, type 2 does not.
     */
    private int mType;

    /**
     * 各界面跳转到当前界面的跳转方法
     *
     * @param activity   跳转前的上下文
     * @param sessionid 验证码索引号
     */
    public static void LaunchSelf(Activity activity, String sessionid, String phone, int type) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, LoginPwdSetActivity.class);
        mIntent.putExtra("session", sessionid);
        mIntent.putExtra("phone", phone);
        mIntent.putExtra("type", type);

        // Started with request code 100, so the caller's onActivityResult receives RESULT_OK with
        // that code once the password is set.
        activity.startActivityForResult(mIntent, 100);
    }

    /*
     * (non-Javadoc)
     * @see com.eltedor.modules.common.views.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById() {
        mContext = this;
        return R.layout.activity_set_login_pwd_layout;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mTitleView = findViewById(R.id.title);
        mLoginPwd = findViewById(R.id.et_login_pwd);
        mBtnSet = findViewById(R.id.btn_finish);
        mLook = findViewById(R.id.cb_eye);

        mTitleView.setTitle(getString(R.string.set_login_tips));
        TextView tvPwdTypeTips = findViewById(R.id.tv_pwd_type_tips);
        // Type 1 (also the default when the extra is missing) shows the set-login tip and type 2
        // the new-password text; any other value keeps the layout's own text.
        if (getIntent().getIntExtra("type", 1) == 1) {
            tvPwdTypeTips.setText(getString(R.string.set_login_tips));
        } else if (getIntent().getIntExtra("type", 1) == 2) {
            tvPwdTypeTips.setText(getString(R.string.new_password));
        }

        mTitleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 密码可见和不可见的切换
        mLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows the password in clear text, and checked masks it.
                if (!isChecked) {
                    // 显示为普通文本
                    mLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 显示为密文
                    mLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end to
                // keep typing appending.
                mLoginPwd.setSelection(mLoginPwd.length());// 游标移到最后
            }
        });

        // The field starts masked, and the checkbox listener only changes this once the box is
        // toggled.
        mLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密文开始显示

        mLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = getData(mLoginPwd);
                // 密码可见和清空按钮
                if (pwd.length() > 0) {
                    findViewById(R.id.ImageV_clean_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_pswd).setVisibility(View.GONE);
                }

                // At least six characters after stripping spaces enable the finish button; for
                // example "ab c 12" becomes "abc12", five characters, so the button stays
                // disabled.
                if (pwd.length() > 5) {
                    setNextBtnState(true);
                } else {
                    setNextBtnState(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = getData(mLoginPwd);
                // Only non-empty text is copied, so mPWD is null until something is typed, and
                // after the field is cleared it still holds the previous value while the button is
                // disabled.
                if (!StringUtils.isEmpty(pwd)) {
                    mPWD = pwd;
                }
            }
        });

        // Disabled until the watcher sees a long enough password.
        setNextBtnState(false);

        mBtnSet.setOnClickListener(this);

        findViewById(R.id.ImageV_clean_pswd).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        mSetLoginPasswordPresenter = new SetLoginPasswordPresenter(this, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSessionid = intent.getStringExtra("session");
            mPhone = intent.getStringExtra("phone");
            mType = intent.getIntExtra("type", 1);
        } else {
            Logger.logDebug(mClassName + "--intent is null!");
        }
    }

    /**
     * 设置登录密码成功
     */
    @Override
    public void setLoginPasswordSuccess(LoginBean bean) {
        // A null bean is ignored, leaving the screen open with no message.
        if (null != bean) {
            ElteDorApplication.getInstance().refreshFragments();
            if (null != bean.tips) {
                ElteDorApplication.getInstance().setTips(
                        bean.tips);
            }
            StringUtils.showToast(this, this.getString(R.string.setting_login_password_success));

            if (mType == 1) {
                GestureEditActivity.LaunchSelf(this, false);

            } else if (mType == 2) {
            }

            // The result is set before finish so the caller that used LaunchSelf sees RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 设置登录密码失败
     */
    @Override
    public void setLoginPasswordFail(BaseBean err) {

    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first, then the view id selects the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_finish: { // 完成

                // Stops a request when no password text has been captured yet.
                if (TextUtils.isEmpty(mPWD)) {
                    StringUtils.showToast(this, getString(R.string.pwd_not_null));
                    return;
                }

                SetLoginPasswordUrlParameBean parameBean = new SetLoginPasswordUrlParameBean();
                parameBean.setSms_sessionid(mSessionid);
                parameBean.setPassword(mPWD);
                parameBean.setPhone(mPhone);
                // The type is read again from the intent with the same default of 1 rather than
                // taken from mType.
                parameBean.setType(getIntent().getIntExtra("type", 1));
                mSetLoginPasswordPresenter.getData(parameBean);
                break;
            }
            case R.id.ImageV_clean_pswd: // 清除密码文本框中的内容
                mLoginPwd.setText("");
                break;

            default:
                break;
        }
    }

    final void setNextBtnState(boolean isEnabled) {
        // The null check skips the calls if the button has not been bound yet.
        if (mBtnSet != null) {
            mBtnSet.setEnabled(isEnabled);
            mBtnSet.setClickable(isEnabled);
        }
    }

    public String getData(EditText editText) {
        // replaceAll with a single-space pattern removes every space anywhere in the text, not
        // just at the ends, while tabs and other whitespace stay.
        return editText.getText().toString().replaceAll(" ", "");
    }
}
