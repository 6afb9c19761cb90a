/*
 * Collects a phone number to start resetting a forgotten login password. While typing, the next
 * button is enabled only when more than 10 characters remain after spaces are removed, and a clear
 * button shows while there is text. Tapping next checks the number again, then
 * ForgetLoginPasswordPresenter requests an SMS session. Success opens SMSVerifyActivity with the
 * phone and session id, and a RESULT_OK for request code 100 closes this screen. Failures show as
 * toasts with the server message.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.SMSVerifyActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.bean.ForgetPasswordBean;
import com.eltedor.modules.setting.interfaces.IForgetPasswordInterface;
import com.eltedor.modules.setting.presenter.ForgetLoginPasswordPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;

/*
 * 模块    ：忘记登录密码
 * 描述    ：View层
 */
public class ForgetLoginPasswordActivity extends BaseActivity implements View.OnClickListener, IForgetPasswordInterface
{

    private WalletTitleView mTitleView;
    private Button          mNextStep;
    EditText etPhone;
    ImageView mIvClose;
    /**
     * Last non-empty phone seen by afterTextChanged; reassigned from the field when next is tapped
     * and passed on to SMS verification.
     */
    String mPhone;
    private ForgetLoginPasswordPresenter mForgetLoginPresenter;
    /**
     * Session id from the last successful request, forwarded to SMSVerifyActivity.
     */
    private String mSessionid;

    private static final String mClassName = "ForgetLoginPasswordActivity";
    private Context mContext;

    public static void LaunchSelf(Context ctx)
    {
        Intent intent = new Intent();
        intent.setClass(ctx, ForgetLoginPasswordActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById()
    {
        return R.layout.activity_forget_login_password_layout;
    }

    @Override
    public View setLayoutByView()
    {
        return null;
    }

    @Override
    public void initViews()
    {
        mTitleView = (WalletTitleView) findViewById(R.id.title);
        mNextStep = (Button) findViewById(R.id.btn_next);
        etPhone = (EditText) findViewById(R.id.et_mobile);
        mIvClose = (ImageView) findViewById(R.id.iv_clear);
        mTitleView.setTitle(getString(R.string.login_password_forget));
        mTitleView.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        mNextStep.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String phone = getData(etPhone);
                // Spaces are stripped first, so 11 digits typed in 3-4-4 groups count as length 11
                // and enable the button, while 10 digits keep it disabled.
                if (phone.length() > 10)
                {
                    setNextBtnState(true);
                } else
                {
                    setNextBtnState(false);
                }
                if (!StringUtils.isEmpty(phone))
                {
                    mIvClose.setVisibility(View.VISIBLE);
                } else
                {
                    mIvClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clearing the field leaves mPhone at its previous value, because empty text is
                // ignored here.
                String phone = getData(etPhone);
                if (!StringUtils.isEmpty(phone))
                {
                    mPhone = phone;
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // Losing focus always hides the clear button, even with text present;
                // onTextChanged shows it again on the next edit.
                if (hasFocus && !StringUtils.isEmpty(etPhone.getText().toString()))
                {
                    mIvClose.setVisibility(View.VISIBLE);
                } else
                {
                    mIvClose.setVisibility(View.GONE);
                }
            }
        });

        // Starts disabled until onTextChanged sees more than 10 characters.
        setNextBtnState(false);
    }

    @Override
    public void initPresenter()
    {
        mForgetLoginPresenter = new ForgetLoginPasswordPresenter(this, this);
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.iv_clear:
                //手机号清除按钮
                etPhone.setText("");
                break;
            case R.id.btn_next:
                //下一步按钮
                mPhone = etPhone.getText().toString();
                if (TextUtils.isEmpty(mPhone))
                {
                    StringUtils.showToast(this, getString(R.string.phone_num_not_null));
                    return;
                }
                //手机号格式判断
                if (!StringUtils.isPhoneNumber(mPhone))
                {
                    StringUtils.showToast(this, getString(R.string.phone_num_input_wrong));
                    return;
                }
                //调用获取短信验证码接口
                mForgetLoginPresenter.getData(mPhone);
                break;
        }
    }

    /**
     * 获取sessionid成功，跳转短信验证页面
     */
    @Override
    public void success(ForgetPasswordBean bean)
    {
        // A missing bean or an empty session id ends the flow with no toast.
        if (bean == null || StringUtils.isEmpty(bean.getSms_sessionid()))
        {
            return;
        }
        mSessionid = bean.getSms_sessionid();
        // 跳转短信验证页
        if (!StringUtils.isEmpty(mSessionid))
        {
            SMSVerifyActivity.LaunchSelf(this, mPhone, mSessionid,2);
        }
    }
    /**
     * 获取sessionid失败
     */
    @Override
    public void fail(BaseBean error)
    {
        // An error without a message shows nothing.
        if(error != null && !TextUtils.isEmpty(error.getRespErrorMsg()))
        {
            StringUtils.showToast(this,error.getRespErrorMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK closes this screen; other results leave it open.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            finish();
        }
    }
    /**
     * 设置下一步按钮状态
     */
    final void setNextBtnState(boolean enable) {
        // The null check covers calls made before initViews assigns the button.
        if (mNextStep != null) {
            mNextStep.setEnabled(enable);
            mNextStep.setClickable(enable);
        }
    }
    /**
     * 获取EditText 数据（去除空格）
     */
    public String getData(EditText etText) {

        // Removes only space characters; other whitespace such as tabs is kept.
        return etText.getText().toString().replaceAll(" ", "");
    }
}
