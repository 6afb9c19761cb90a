/*
 * First registration step. The user enters a phone number and an optional invitation code. Once
 * the phone field holds more than 10 characters, the Next button turns on, and if the invitation
 * field is empty an invitation-code lookup is requested for that number; a returned code fills the
 * field. Next checks the number, keeps it in mPhone and sends it with the code through
 * RegistePresenter. Success opens SMS verification with the returned session id, and status 42002
 * offers to log in instead. The clear icons show or hide by each field's text and focus.
 */
package com.eltedor.modules.login.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.SMSVerifyActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.invite.bean.InviteCodeBean;
import com.eltedor.modules.invite.interfaces.IInviteCodeInterface;
import com.eltedor.modules.invite.presenter.InviteCodePresenter;
import com.eltedor.modules.login.bean.RegisterBean;
import com.eltedor.modules.login.interfaces.IRegisterInterface;
import com.eltedor.modules.login.presenter.RegistePresenter;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.RedDotUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;

public class RegisterActivity extends BaseActivity implements View.OnClickListener ,IInviteCodeInterface, IRegisterInterface{
    private static final String mClassName = "RegisterActivity";
    /**
     * 手机号
     */
    EditText etPhone;
    /**
     * 邀请码
     */
    EditText etInvitationCode;
    //清除用户名
    ImageView mIvCloseName;
    /**
     * Clear button for the invitation field; it is kept hidden while the phone field has focus,
     * even when the invitation field has text.
     */
    ImageView mIvCloseInvitation;
    /**
     * Both presenters are built in initPresenter with this activity as callback, so results come
     * back through showData/showFailed and InviteCodeSuccess/InviteCodeFail.
     */
    private RegistePresenter registePresenter;
    /**
     * Holds the phone passed in the launch intent, then is overwritten on each Next click with the
     * number actually submitted.
     */
    private String mPhone;
    InviteCodePresenter inviteCodePresenter;

    //用户名输入框是否获取焦点
    boolean mHaveFocus;
    /**
     * The "phone" extra is only added when non-empty, so initData reads null otherwise and leaves
     * the field blank.
     */
    public static void LaunchSelf(Context context, String phone) {
        Intent intent = new Intent();
        if(!StringUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_registe_layout;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        WalletTitleView title = (WalletTitleView) findViewById(R.id.title);
        title.setTitle(getString(R.string.register_title));
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etPhone = (EditText) findViewById(R.id.et_phone_num);
        etInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        mIvCloseName = (ImageView) findViewById(R.id.iv_clear_username);
        mIvCloseInvitation = (ImageView) findViewById(R.id.iv_clear_invitation);
        final Button button=(Button)findViewById(R.id.btn_next);
        button.setOnClickListener(this);
        // Stays disabled until the phone watcher sees more than 10 characters.
        button.setEnabled(false);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String phone =etPhone.getText().toString();
                Logger.logDebug("phone:"+phone);
                // Length above 10 means 11 or more characters, e.g. "13800000000" turns the button
                // on; real format checking happens on click. The lookup fires again on every
                // further change while the invitation field is still empty.
                if(phone.length()>10){
                    button.setEnabled(true);
                    if(StringUtils.isEmpty(etInvitationCode.getText().toString())){
                        inviteCodePresenter.getData(phone);
                    }
                }else{
                    button.setEnabled(false);
                }


                // Uses the space-stripped text, so a field holding only spaces counts as empty
                // here, unlike the raw check in the focus listener.
                if(!StringUtils.isEmpty(getData(etPhone))){
                    mIvCloseName.setVisibility(View.VISIBLE);
                }else{
                    mIvCloseName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Shared with the invitation watcher, which reads it to keep the invitation clear
                // icon hidden while the phone field is focused.
                mHaveFocus = hasFocus;
                if (hasFocus && !StringUtils.isEmpty(etPhone.getText().toString())) {
                    mIvCloseName.setVisibility(View.VISIBLE);
                    //隐藏邀请码
                    mIvCloseInvitation.setVisibility(View.INVISIBLE);
                } else {
                    // INVISIBLE keeps the icon's layout space, whereas the invitation field's
                    // focus listener uses GONE.
                    mIvCloseName.setVisibility(View.INVISIBLE);
                }
            }
        });

        etInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!StringUtils.isEmpty(getData(etInvitationCode))) {
                    //如果手机号输入框有焦点，则隐藏邀请码
                    if(mHaveFocus){
                        mIvCloseInvitation.setVisibility(View.INVISIBLE);
                    }else{
                        mIvCloseInvitation.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvCloseInvitation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sets the starting state, because the watcher only runs on later text changes.
        if (StringUtils.isEmpty(etInvitationCode.getText().toString())) {
            mIvCloseInvitation.setVisibility(View.GONE);
        } else {
            mIvCloseInvitation.setVisibility(View.VISIBLE);
        }
        etInvitationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The invitation clear icon shows only while that field is focused and non-empty;
                // losing focus removes it with GONE.
                if (hasFocus && !StringUtils.isEmpty(etInvitationCode.getText().toString())) {
                    mIvCloseInvitation.setVisibility(View.VISIBLE);
                } else {
                    mIvCloseInvitation.setVisibility(View.GONE);
                }
            }
        });

        TextView txtProtocal = (TextView) findViewById(R.id.tv_register_protocal);
        String registeTips = getString(R.string.registe_tips);
        String registeProtocal = getString(R.string.registe_protocal);
        StringBuffer strProtocal = new StringBuffer();
        strProtocal.append(registeTips).append(registeProtocal);
        SpannableString mSpannableString = new SpannableString(strProtocal.toString());
        // Colors only the agreement part, e.g. with tips of 10 characters and agreement text of 6,
        // the span covers offsets 10 to 16; the whole TextView is still the click target.
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), registeTips.length(), registeTips.length() + registeProtocal.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtProtocal.setText(mSpannableString);
        txtProtocal.setOnClickListener(this);
        mIvCloseName.setOnClickListener(this);
        mIvCloseInvitation.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        registePresenter=new RegistePresenter(this,this);
        inviteCodePresenter = new InviteCodePresenter(this, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null ) {
            // Null when LaunchSelf got an empty phone.
            mPhone = intent.getStringExtra("phone");
        } else {
            Logger.logDebug("RegisterActivity--intent is null!");
        }
        if (!StringUtils.isEmpty(mPhone)) {
            // setText fires the phone watcher, which may request an invitation code, so
            // inviteCodePresenter must already exist when this runs.
            etPhone.setText(mPhone);
            etPhone.setSelection(etPhone.length());  //将光标移至文字末尾
        }
    }

    @Override
    public void showData(RegisterBean registerBean) {
        Logger.logDebug("registerBean.getRespErrorMsg():" + registerBean.getRespErrorMsg());
        // The phone is the one the request was sent for, whatever the field holds now.
        SMSVerifyActivity.LaunchSelf(this, mPhone, registerBean.sms_sessionid, 1);
        // After opening SMS verification, loads red-dot state using the application's current
        // token.
        RedDotUtil mRedDotUtil = new RedDotUtil();
        mRedDotUtil.loadRedDotSilently(this, ((ElteDorApplication) getApplication()).getToken());
    }

    @Override
    public void showFailed(BaseBean apiError) {
        String msg=apiError.getRespErrorMsg();
        // Status 42002 gets a dialog rather than a toast, and nothing is shown if the message is
        // empty. Its login action saves the current phone text as the stored user name and
        // finishes this screen, but only when the field is non-empty; the last listener does
        // nothing.
        if(apiError.getRespStatusCode().equals("42002")){
            if(!StringUtils.isEmpty(msg)){
                UcfDialogHelper.showConfirmDialog(this,
                msg, "您可以直接登录，或使用其他手机号注册", "去登录",
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                            AppPreferences.putValue(RegisterActivity.this, AppPreferences.userNameKey, etPhone.getText().toString());
                            finish();
                        }
                    }
                }, null, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }else if (!apiError.getRespStatusCode().equals("-1")) {
            if (!StringUtils.isEmpty(msg)) {
                StringUtils.showToast(this, msg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_next:
                //手机号验证码
                String phoneNum = etPhone.getText().toString();
                // Invalid numbers get a toast and no request is sent.
                if (!StringUtils.isPhoneNumber(phoneNum)) {
                    StringUtils.showToast(this, getString(R.string.phone_num_input_wrong));
                    return;
                }

                // Sent as typed, possibly empty.
                String invitationCode = etInvitationCode.getText().toString();
                // Saved before the request so showData passes the submitted number to SMS
                // verification.
                mPhone = phoneNum;
                registePresenter.getData(phoneNum,invitationCode);
                break;
            case R.id.iv_clear_username:
                // Clearing fires the phone watcher, which turns the button off and hides the clear
                // icon.
                etPhone.setText("");
                break;
            case R.id.iv_clear_invitation:
                etInvitationCode.setText("");
                break;
            case R.id.tv_register_protocal:
                //进入注册协议web页面
                StringBuilder strBuilder = new StringBuilder();
                // The URL ends with "?" and carries no query parameters.
                strBuilder.append(ApiConstants.getH5Host()).append(ApiConstants.regProtocolPath).append("?");
                WebViewActivity.LaunchSelf(RegisterActivity.this, strBuilder.toString(), "注册协议");
                break;
        }
    }

    public String getData(EditText editText) {
        // Removes only plain spaces, e.g. "138 0000 0000" becomes "13800000000"; used only to
        // decide clear-icon visibility.
        return editText.getText().toString().replaceAll(" ", "");//去除空格
    }

    @Override
    public void InviteCodeSuccess(InviteCodeBean inviteCodeBean) {
        // A null bean or empty code leaves the field untouched. setText fires the invitation
        // watcher first, and the icon is then forced INVISIBLE.
        if (inviteCodeBean != null && !StringUtils.isEmpty(inviteCodeBean.invite_code)) {
            etInvitationCode.setText(inviteCodeBean.invite_code);
            mIvCloseInvitation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void InviteCodeFail(BaseBean error) {

    }
}
