/*
 * Asks the signed-in user to re-enter their login password, showing their name and avatar, and
 * sends it with the session token through VerfiyLoginPwdModel. LaunchSelf starts the screen for a
 * result, and its purpose extra decides whether GestureEditActivity opens after success and with
 * which flag. initViews wires the views and a text watcher that enables submit once enough
 * characters are typed. initData creates the model that the submit click uses. Failed attempts
 * count down retryCount to choose which toast appears, and the back key sets RESULT_CANCELED.
 */
package com.eltedor.modules.setting.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.model.VerfiyLoginPwdModel;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.BitmapUtil;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.ImageManager;

/**
 * <p>Title:VerifyLoginPwdActivity </p>
 * <p>Description: --验证登录密码-- </p>
 */
public class VerifyLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData; the finish button click dereferences it, so initData must have run
     * before the user can submit.
     */
    private VerfiyLoginPwdModel verifyModel;
    /**
     * Password field, always read through getData, which strips spaces, both by the
     * button-enabling watcher and for the request.
     */
    EditText mLoginPwd;
    /**
     * Attempts left before the second tip is shown; each counted failure decrements it, so
     * failures one to six (values 5 down to 0) show tip 1 and the seventh (value -1) onward shows
     * tip 2.
     */
    int retryCount = 6;

    /**
     * <p>Description: --启动本页面-- </p>
     *
     * @param context
     * @param purpose
     *              --页面用途，为2或0时验证成功后进入手势密码编辑页--
     */
    public static void LaunchSelf(Activity context, int purpose) {
        // Request code 100 lets the caller match the RESULT_OK or RESULT_CANCELED this screen
        // sets.
        Intent intent = new Intent();
        intent.setClass(context, VerifyLoginPwdActivity.class);
        intent.putExtra("purpose", purpose);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * <p>Title: setLayoutById</p>
     * <p>Description: --初始化layout-- </p>
     */
    @Override
    public int setLayoutById() {
        return R.layout.activity_verify_login_pwd_layout;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        WalletTitleView setTitleLayout = (WalletTitleView) findViewById(R.id.title);
        setTitleLayout.setTitle(getString(R.string.verify_login_pwd));
        setTitleLayout.setLeftText("返回");
        setTitleLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The name line takes the first available of: UserBean.realname as is, the saved real name
        // prefixed with the welcome-back text, or the formatted current account.
        TextView mTvAccount = (TextView) findViewById(R.id.tv_account);
        UserBean user = ElteDorApplication.getInstance().getUserBean();
        if (user != null && !TextUtils.isEmpty(user.realname)) {
            mTvAccount.setText(user.realname);
        } else {
            // 如果userbean为空或没有真实姓名，获得当前登录用户的姓名
            String realName = (String) AppPreferences.getValue(this,
                    AppPreferences.realNameKey, "");
            if (!StringUtils.isEmpty(realName)) {
                String s = getString(R.string.welcome_back);
                mTvAccount.setText(s + realName);
            } else {
                String account = AppPreferences.getCurrentAccount(this);
                mTvAccount.setText(StringUtils.formatAccount(account));
            }
        }
        // The avatar URL is stored under a key built from the saved user name plus "_header"; when
        // it is empty, no image is requested and the logo keeps what it already shows.
        Object user_name = AppPreferences.getValue(this,
                AppPreferences.userNameKey, "");
        String header_url = (String) AppPreferences.getValue(this,
                user_name + "_header", "");
        ImageView logo = (ImageView) findViewById(R.id.user_logo);
        if (!TextUtils.isEmpty(header_url)) {
            ImageManager.getInstance(this).displayImage(
                    header_url,
                    new ImageManager.LoadImageCallback() {
                        @Override
                        public void loadImage(ImageView imageView, Bitmap bitmap) {
                            if (null != bitmap) {
                                imageView.setImageBitmap(BitmapUtil.toRoundBitmap(
                                        bitmap, 2.0F));
                            }
                        }
                    }, logo);
        }

        mLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        final Button button = (Button) findViewById(R.id.btn_finish);
        button.setOnClickListener(this);
        // Starts disabled because the field starts empty; the text watcher below enables it.
        button.setEnabled(false);
        findViewById(R.id.ImageV_clean_pswd).setOnClickListener(this);
        CheckBox eye = (CheckBox) findViewById(R.id.cb_eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecked shows the password in plain text and checked masks it.
                if (!isChecked) {
                    mLoginPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    mLoginPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mLoginPwd.setSelection(mLoginPwd.length());
            }
        });
        mLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String login_pwd = getData(mLoginPwd);
                // The clear icon is shown only while the space-stripped text is non-empty, so a
                // field holding only spaces hides it.
                if (login_pwd.length() > 0) {
                    findViewById(R.id.ImageV_clean_pswd).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ImageV_clean_pswd).setVisibility(View.GONE);
                }
                // Six or more non-space characters enable submit; e.g. "abc de" strips to "abcde"
                // (5) and stays disabled.
                if (login_pwd.length() > 5) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        verifyModel = new VerfiyLoginPwdModel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_finish:
                // Sends the session token and the space-stripped password; the callback below
                // handles the result.
                verifyModel.getData(this, ElteDorApplication.getInstance().getToken(), getData(mLoginPwd), new RequestCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        // The result is set before launching the gesture screen and finishing, so
                        // the caller of LaunchSelf receives RESULT_OK.
                        setResult(RESULT_OK);
                        // purpose为2或0时进入手势密码编辑页
                        int purpose = getIntent().getIntExtra("purpose", 1);
                        // A missing extra defaults to 1, which opens nothing and only finishes; 2
                        // passes true and 0 passes false to GestureEditActivity.
                        if (purpose == 2){
                            GestureEditActivity.LaunchSelf(VerifyLoginPwdActivity.this, true);
                        } else if (purpose == 0) {
                            GestureEditActivity.LaunchSelf(VerifyLoginPwdActivity.this, false);
                        }
                        finish();
                    }

                    @Override
                    public <T> void onFail(T data) {
                        if (data instanceof BaseBean) {
                            BaseBean error = (BaseBean) data;
                            // Failures with status "-1" neither use up a retry nor show a toast;
                            // failures that are not BaseBean are ignored.
                            if (!"-1".equals(error.getRespStatusCode())){
                                retryCount--;
                                // With retryCount starting at 6, the seventh counted failure takes
                                // it to -1 and switches to tip 2, formatted with 6.
                                if (retryCount < 0) {
                                    StringUtils.showToast(VerifyLoginPwdActivity.this,
                                            String.format(getString(R.string.verify_login_pwd_err_tips_2), 6));
                                } else {
                                    StringUtils.showToast(VerifyLoginPwdActivity.this,
                                            getString(R.string.verify_login_pwd_err_tips_1));
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.ImageV_clean_pswd:
                // Clearing the text fires the watcher, which hides this icon and disables submit.
                mLoginPwd.setText("");
                break;
        }
    }

    public String getData(EditText view) {
        // Removes every space, not only leading or trailing ones, so "ab c" becomes "abc".
        return view.getText().toString().replaceAll(" ", "");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // The back key runs onBack and is still passed on to super.dispatchKeyEvent, so the
            // default back handling also happens.
            case KeyEvent.KEYCODE_BACK:
                onBack();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBack() {
        super.onBack();
        // Marks the result as cancelled after the base handling, so a caller of LaunchSelf can
        // tell a dismissal from a verified password.
        setResult(RESULT_CANCELED);
    }

}
