/*
 * Lets a signed-in user change the login password by entering the old and the new one. Each field
 * has its own eye checkbox for masking, a clear icon, a focus listener for that icon, and a text
 * watcher. The two watchers apply the same rule, so the finish button is enabled only while both
 * space-stripped values are longer than five characters. Tapping finish sends the application
 * token, both passwords and the stored user name to ModifyLoginPasswordPresenter with an anonymous
 * callback. That callback toasts and closes the screen on success, or toasts the server's error
 * message on failure.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.bean.ModifyLoginPasswordBean;
import com.eltedor.modules.setting.interfaces.IModifyLoginPasswordInterface;
import com.eltedor.modules.setting.presenter.ModifyLoginPasswordPresenter;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;

/**
 * Unlike LoginPwdSetActivity it does not implement the presenter's callback interface; a fresh
 * anonymous callback is passed with each request.
 */
public class ModifyLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText oldLoginPwd;

    EditText newLoginPwd;

    private ModifyLoginPasswordPresenter mPresenter;

    /**
     * Latest space-stripped new-password text, refreshed by both text watchers.
     */
    String pwd;

    public static void LaunchSelf(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ModifyLoginPwdActivity.class);
        mContext.startActivity(mIntent);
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
        return R.layout.activity_modify_login_password_layout;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        WalletTitleView titleView = findViewById(R.id.title);
        titleView.setTitle(getString(R.string.modify_login_pwd));
        titleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldLoginPwd = findViewById(R.id.et_old_login_pwd);
        newLoginPwd = findViewById(R.id.et_new_login_pwd);
        // This local button is named finish but is separate from Activity.finish(); the text
        // watchers capture it, so it must stay effectively final.
        Button finish = findViewById(R.id.btn_finish);
        finish.setOnClickListener(this);

        // Starts disabled; only the enabled state is toggled here, not clickability.
        finish.setEnabled(false);
        findViewById(R.id.ImageV_clean_old_pswd).setOnClickListener(this);
        findViewById(R.id.ImageV_clean_new_pswd).setOnClickListener(this);

        CheckBox oldEye = findViewById(R.id.old_cb_eye);
        oldEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // 显示为普通文本
                    oldLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 显示为密文
                    oldLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Restores the cursor to the end after the input type change.
                oldLoginPwd.setSelection(oldLoginPwd.length());// 游标移到最后
            }
        });

        oldLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are re-read on every change, so editing either one re-evaluates the
                // pair.
                String oldpwd = getData(oldLoginPwd);
                pwd = getData(newLoginPwd);

                // 密码可见和清空按钮
                if (oldpwd.length() > 0) {
                    findViewById(R.id.ImageV_clean_old_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_old_pswd).setVisibility(View.GONE);
                }

                // Both values must reach six characters; old "abc123" (6) with new "abc12" (5)
                // keeps the button disabled.
                if (oldpwd.length() > 5 && pwd.length() > 5) {
                    finish.setEnabled(true);
                } else {
                    finish.setEnabled(false);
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

        oldLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while this field is focused and non-empty, so leaving
                // the field hides it even when it holds text.
                if (hasFocus && getData(oldLoginPwd).length() > 0) {
                    findViewById(R.id.ImageV_clean_old_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_old_pswd).setVisibility(View.GONE);
                }
            }
        });

        CheckBox newEye = findViewById(R.id.new_cb_eye);
        newEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // 显示为普通文本
                    newLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 显示为密文
                    newLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                newLoginPwd.setSelection(newLoginPwd.length());// 游标移到最后
            }
        });

        newLoginPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String oldpwd = getData(oldLoginPwd);
                pwd = getData(newLoginPwd);

                if (pwd.length() > 0) {
                    findViewById(R.id.ImageV_clean_new_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_new_pswd).setVisibility(View.GONE);
                }

                // Same rule as the old-password watcher, so the result does not depend on which
                // field was edited last.
                if (oldpwd.length() > 5 && pwd.length() > 5) {
                    finish.setEnabled(true);
                } else {
                    finish.setEnabled(false);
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

        newLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getData(newLoginPwd).length() > 0) {
                    findViewById(R.id.ImageV_clean_new_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_new_pswd).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        // The presenter takes only the activity; results come back through the callback given to
        // getData.
        mPresenter = new ModifyLoginPasswordPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ImageV_clean_old_pswd: // 清除旧登录密码文本框中的内容
                // Setting empty text fires the old field's watcher, which hides its clear icon and
                // disables the finish button.
                oldLoginPwd.setText("");
                break;
            case R.id.ImageV_clean_new_pswd: // 清除新登录密码文本框中的内容
                // Same for the new field through its own watcher.
                newLoginPwd.setText("");
                break;
            case R.id.btn_finish:
                // The request carries the token from getToken, both passwords with spaces
                // removed, and the stored user name as mobile.
                String token = ElteDorApplication.getInstance().getToken();
                // The passwords are read fresh from the fields here rather than from pwd.
                String newPwd = getData(newLoginPwd);
                // Falls back to an empty string when no user name has been stored.
                String mobile = (String) AppPreferences.getValue(this, AppPreferences.userNameKey, "");
                // Argument order is token, old password, new password, callback, and then mobile
                // last.
                mPresenter.getData(token, getData(oldLoginPwd), newPwd, new IModifyLoginPasswordInterface() {
                    @Override
                    public void setModifyPasswordSuccess(ModifyLoginPasswordBean bean) {
                        StringUtils.showToast(ModifyLoginPwdActivity.this, R.string.modify_login_pwd_suc);
                        // This finish() is the Activity method, closing the screen after the
                        // toast.
                        finish();
                    }

                    @Override
                    public void setModifyPasswordFail(BaseBean errorInfo) {
                        // Shows the error text from the server response and keeps the screen open
                        // for another try.
                        StringUtils.showToast(ModifyLoginPwdActivity.this, errorInfo.getRespErrorMsg());
                    }
                }, mobile);
                break;
            default:
                break;
        }
    }

    public String getData(EditText editText) {
        // Same space stripping as in LoginPwdSetActivity: every single space is removed.
        return editText.getText().toString().replaceAll(" ", "");
    }
}
