/*
 * Settings hub for the logged-in user: phone number, identity verification, bank card, gesture and
 * login passwords, FAQ, push setting, about, customer service and logout. initViews fills shared
 * row layouts, each with a tv_item_key label and a tv_item_value text, and routes row clicks to
 * onClick. onResume refreshes the status texts from preferences and application state every time
 * the screen returns, so changes made on child screens show up. Binding a card through
 * RechargeActivity comes back through onActivityResult, which asks SettingPresenter to reload. The
 * ISettingInterface callback showSuccess then reruns showData. A badge on the About row marks a
 * pending update until the row is clicked.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.account.views.RechargeActivity;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.CircleBadgeView;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.interfaces.ISettingInterface;
import com.eltedor.modules.setting.presenter.SettingPresenter;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UcfDialogHelper;
import com.tencent.open.utils.Util;
import com.ucf.jsjr2p2p.R;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends BaseActivity implements
        OnClickListener, ISettingInterface {
    private RelativeLayout item_bankcard;
    private TextView userInfo_value;
    private TextView item_gesture_value;
    private TextView item_idcard_value;
    private TextView item_bankcard_value;
    private View div_top_bankcard;
    /**
     * Created in initBadge on every initViews call but only made visible when an update is pending
     * and unseen; onClick hides it.
     */
    private CircleBadgeView mBadge;
    private TextView mTextV_noti_status;
    /**
     * Built in onCreate after super.onCreate; in this class it is only used in onActivityResult to
     * reload user data.
     */
    private SettingPresenter mPresenter;
    private TextView section_about_key;
    /**
     * Filled by showData from preferences, with an empty string when nothing is stored. onClick
     * uses it to tell an identity check still in progress from one never started.
     */
    String mRealName;
    /**
     * Marks the RechargeActivity launch from the bank card dialog so onActivityResult can tell
     * that result apart.
     */
    private static final int REQUESTCODE_BIND_BANK = 0x11;

    /**
     * Starts this screen with an explicit intent and no extras; nothing here reads extras back.
     */
    public static void LaunchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed as both arguments; showSuccess and showFail below are the
        // callbacks the presenter can reach through it.
        mPresenter = new SettingPresenter(this, this); 
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        WalletTitleView titleView = (WalletTitleView) findViewById(R.id.title);
        titleView.setTitle(getString(R.string.setting));
        titleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        // 个人信息
        RelativeLayout section_user_info = (RelativeLayout) findViewById(R.id.section_user_info);
        TextView section_title_userInfo = (TextView) section_user_info
                .findViewById(R.id.tv_section_title);
        section_title_userInfo.setText(getString(R.string.userinfo));

        RelativeLayout user_info = (RelativeLayout) findViewById(R.id.user_info);
        TextView item_userinfo_key = (TextView) user_info
                .findViewById(R.id.tv_item_key);
        item_userinfo_key.setText(getString(R.string.phone_number));

        userInfo_value = (TextView) user_info.findViewById(R.id.tv_item_value);
        ImageView item_userinfo_arrow = (ImageView) user_info
                .findViewById(R.id.iv_item_arrow);
        // The phone row is display-only: its arrow is hidden and, unlike the other rows, it gets
        // no click listener.
        item_userinfo_arrow.setVisibility(View.INVISIBLE);

        RelativeLayout idcrad = (RelativeLayout) findViewById(R.id.idcrad);
        TextView item_idcard_key = (TextView) idcrad
                .findViewById(R.id.tv_item_key);
        item_idcard_key.setText(getString(R.string.ture_name_verify));

        item_idcard_value = (TextView) idcrad.findViewById(R.id.tv_item_value);
        // Placeholder only; showData in onResume replaces it with the real verification state
        // before the screen is used.
        item_idcard_value.setText(getString(R.string.id_verified));
        idcrad.setOnClickListener(this);

        // 银行卡
        div_top_bankcard = findViewById(R.id.div_top_bankcard);
        item_bankcard = (RelativeLayout) findViewById(R.id.bankcard);
        TextView bankcard_key = (TextView) item_bankcard
                .findViewById(R.id.tv_item_key);
        bankcard_key.setText(getString(R.string.bankcard));

        item_bankcard_value = (TextView) item_bankcard
                .findViewById(R.id.tv_item_value);
        // Same placeholder pattern as the identity row; showData sets bound or unbound from the
        // card number.
        item_bankcard_value.setText(getString(R.string.no_bind));

        item_bankcard.setOnClickListener(this);

        // 账户安全
        RelativeLayout section_security = (RelativeLayout) findViewById(R.id.section_security);
        TextView section_title_security = (TextView) section_security
                .findViewById(R.id.tv_section_title);
        section_title_security.setText(getString(R.string.account_security));

        RelativeLayout gesture_pwd = (RelativeLayout) findViewById(R.id.gesture_pwd);
        TextView item_gesture_key = (TextView) gesture_pwd
                .findViewById(R.id.tv_item_key);
        item_gesture_key.setText(getString(R.string.gesture_pwd));
        // Kept as a field because onResume rewrites it after GestureSwitchActivity may have
        // changed the gesture password.
        item_gesture_value = (TextView) gesture_pwd
                .findViewById(R.id.tv_item_value);
        gesture_pwd.setOnClickListener(this);

        RelativeLayout login_pwd = (RelativeLayout) findViewById(R.id.login_pwd);
        TextView item_login_key = (TextView) login_pwd
                .findViewById(R.id.tv_item_key);
        item_login_key.setText(getString(R.string.login_pwd));

        // Despite the name this is the value text, which shows a fixed modify label instead of a
        // state.
        TextView item_login_arrow = (TextView) login_pwd
                .findViewById(R.id.tv_item_value);
        item_login_arrow.setText(getString(R.string.modify));
        login_pwd.setOnClickListener(this);

        // 更多
        RelativeLayout section_more = (RelativeLayout) findViewById(R.id.section_more);
        TextView section_title_more = (TextView) section_more
                .findViewById(R.id.tv_section_title);
        section_title_more.setText(getString(R.string.more));

        RelativeLayout common_problem = (RelativeLayout) findViewById(R.id.common_problem);
        TextView item_about_common_key = (TextView) common_problem
                .findViewById(R.id.tv_item_key);
        item_about_common_key.setText(getString(R.string.common_problem));
        TextView item_common_problem_value = (TextView) common_problem
                .findViewById(R.id.tv_item_value);
        // The FAQ and feedback rows show only a label, so their value texts are removed from
        // layout.
        item_common_problem_value.setVisibility(View.GONE);
        common_problem.setOnClickListener(this);

        RelativeLayout feedback = (RelativeLayout) findViewById(R.id.feedback);
        TextView item_about_feedback_key = (TextView) feedback
                .findViewById(R.id.tv_item_key);
        item_about_feedback_key.setText(getString(R.string.feedback));
        TextView item_feedback_value = (TextView) feedback
                .findViewById(R.id.tv_item_value);
        item_feedback_value.setVisibility(View.GONE);
        feedback.setOnClickListener(this);

        RelativeLayout about = (RelativeLayout) findViewById(R.id.about);
        section_about_key = (TextView) about.findViewById(R.id.tv_item_key);
        section_about_key.setText(getString(R.string.about));
        // The about label is the anchor for mBadge, so it has to be assigned before initBadge runs
        // at the end of initViews.
        section_about_key.setPadding(0, 10, 10, 0);
        TextView item_about_arrow = (TextView) about
                .findViewById(R.id.tv_item_value);
        // When the application reports a pending update, the row advertises the new version (the
        // text reads that a new version was found); otherwise it shows the installed version name
        // with a "v" prefix.
        if (ElteDorApplication.getInstance().isPending()) {
            item_about_arrow.setText("发现新版本");
        } else {
            item_about_arrow.setText("v" + StringUtils.getVersionName(this));
        }
        about.setOnClickListener(this);

        RelativeLayout customer_services = (RelativeLayout) findViewById(R.id.customer_services);
        TextView customer_services_key = (TextView) customer_services
                .findViewById(R.id.tv_item_key);
        customer_services_key.setText(getString(R.string.customer_service_text));
        TextView customer_services_value = (TextView) customer_services
                .findViewById(R.id.tv_item_value);
        customer_services_value.setText(getString(R.string.customer_service));
        customer_services.setOnClickListener(this);

        RelativeLayout layout_notification = (RelativeLayout) findViewById(R.id.layout_notification);
        TextView textView = (TextView) layout_notification.findViewById(R.id.tv_item_key);
        textView.setText("推送设置");
        // Kept as a field so onResume can refresh the on or off text after returning from
        // NotificationSwitchActivity.
        mTextV_noti_status = (TextView) layout_notification.findViewById(R.id.tv_item_value);
        layout_notification.setOnClickListener(this);

        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        initBadge();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int setLayoutById() {

        return R.layout.activity_setting;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userInfo = StringUtils
                .formatPhoneNumber(AppPreferences.getCurrentAccount(this));
        userInfo_value.setText(userInfo);
        showData();

        String gesture = LockScreenUtil.hasGesturePassword(this) ? getString(R.string.gesture_pwd_switch_on)
                : getString(R.string.gesture_pwd_switch_off);
        item_gesture_value.setText(gesture);

        // Uses the same key and default true as NotificationSwitchActivity, so both screens agree
        // when nothing has been stored yet.
        String notificationText = (boolean) AppPreferences.getValue(this, AppPreferences.notificationSwitchKey, true)
                ? "已开启" : "已关闭";
        mTextV_noti_status.setText(notificationText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a successful result for the bind-card request triggers a reload. A cancelled
        // recharge, or any other request code, leaves the display as it is. The application's
        // current token is passed to the presenter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUESTCODE_BIND_BANK:
                mPresenter.getData(((ElteDorApplication) getApplication())
                        .getToken());
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示实名认证和银行卡绑定状态
     */
    private void showData() {
        // Identity counts as unverified only when both the application's id number and the stored
        // real name are empty. For example, an empty id number with a stored name still shows
        // verified. The bank row shows bound exactly when the application holds a non-empty card
        // number.
        this.mRealName = (String) AppPreferences.getValue(this,
                AppPreferences.realNameKey, "");
        if (TextUtils.isEmpty(ElteDorApplication.getInstance().getIdNumber())
                && Util.isEmpty(this.mRealName)) {
            this.item_idcard_value.setText(getString(R.string.id_no_verified));
        } else {
            this.item_idcard_value.setText(getString(R.string.id_verified));
        }
        if (!TextUtils.isEmpty(ElteDorApplication.getInstance()
                .getBankCardNo())) {
            this.item_bankcard_value.setText(getString(R.string.bind));

        } else {
            this.item_bankcard_value.setText(getString(R.string.no_bind));
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Row ids come from the setOnClickListener calls in initViews; a row with no case here,
        // such as feedback, falls to default and does nothing.
        switch (v.getId()) {
        case R.id.idcrad:
            // For a verified user, the details screen opens only when the UserBean has both a real
            // name and an id number; otherwise the click does nothing.
            if (((ElteDorApplication) getApplication())
                    .hasIdNumber()) {
                UserBean userBean = ((ElteDorApplication) getApplication())
                        .getUserBean();
                if (userBean != null
                        && !StringUtils.isEmpty(userBean.realname)
                        && !StringUtils.isEmpty(userBean.idno)) {
                    Intent intent_info = new Intent(this,
                            IdentityInfoActivity.class);
                    intent_info.putExtra("name", userBean.realname);
                    intent_info.putExtra("idcard", userBean.idno);
                    startActivity(intent_info);
                }
            }else{
                // In this branch hasIdNumber is false, so the test reduces to a stored real name.
                // A name without an id number means verification was submitted, so the tip is
                // shown and nothing is opened. Otherwise IdentityActivity starts with the token
                // and a "from" value of the string "3".
                if ((!((ElteDorApplication) getApplication())  
                        .hasIdNumber()) && !Util.isEmpty(this.mRealName)){
                        StringUtils.showIdentityVerifyingTip(this);
                        return;
                }
                 Intent intent_idcard = new Intent(this,
                        IdentityActivity.class);
                intent_idcard.putExtra(
                        "token",
                        ((ElteDorApplication) getApplication())
                                .getToken());
                intent_idcard.putExtra("from", "3");
                startActivity(intent_idcard);
                break;
            }
            break;
        case R.id.bankcard:
            // With a card bound, MyBindBankCardActivity opens only when the UserBean carries the
            // card number, bank name and short name; if any is missing, the click does nothing.
            if (((ElteDorApplication) getApplication())
                    .hasBankCard()) {
                UserBean userBean = ((ElteDorApplication) getApplication())
                        .getUserBean();
                if (userBean != null
                        && userBean.bank != null
                        && !StringUtils.isEmpty(userBean.bank.bank_card_no)
                        && !StringUtils.isEmpty(userBean.bank.bank_name)
                        && !StringUtils.isEmpty(userBean.bank.bank_short_name)) {
                    Intent intent_bankcard = new Intent(this,
                            MyBindBankCardActivity.class);
                    intent_bankcard.putExtra("bank_card_no",
                            userBean.bank.bank_card_no);
                    intent_bankcard.putExtra("bank_name", userBean.bank.bank_name);
                    intent_bankcard.putExtra("bank_short_name",
                            userBean.bank.bank_short_name);
                    startActivity(intent_bankcard);
                }
            } else {
                // Without a card, a confirm dialog offers a recharge. Its positive action starts
                // RechargeActivity for a result with the token and an int "from" of 0, so a
                // completed bind returns through onActivityResult and refreshes the rows. The
                // negative listener is empty.
                UcfDialogHelper.showConfirmDialog(this, null,
                        getString(R.string.bind_crad_tips),
                        getString(R.string.go_to_recharge), null,
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        SettingActivity.this,
                                        RechargeActivity.class);
                                intent.putExtra(
                                        "token",
                                        ((ElteDorApplication) SettingActivity.this
                                                .getApplication()).getToken());
                                intent.putExtra("from", 0);
                                startActivityForResult(intent,
                                        REQUESTCODE_BIND_BANK);
                            }
                        }, null, true, new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });
                break;
            }
            break;
        case R.id.gesture_pwd:
            GestureSwitchActivity.LaunchSelf(this);
            break;
        case R.id.login_pwd:
            ModifyLoginPwdActivity.LaunchSelf(this);
            break;
        case R.id.common_problem:
            StringBuilder builder = new StringBuilder();
            // The FAQ URL is the H5 host with faqsPath appended directly, with no separator added
            // here.
            builder.append(ApiConstants.getH5Host()).append(ApiConstants.faqsPath);
            WebViewActivity.LaunchSelf(this, builder.toString(), getString(R.string.common_problem));
            break;
        case R.id.layout_notification:
            Intent intent = new Intent(SettingActivity.this, NotificationSwitchActivity.class);
            startActivity(intent);
            break;
        case R.id.about:
            // The badge is hidden and the viewed flag saved only while it is both unseen and on
            // screen. The saved flag keeps initBadge from showing it again, and About opens either
            // way.
            if (!ElteDorApplication.getInstance().isVersionBadgeViewed() && mBadge.isShown()) {
                mBadge.toggle();
                ElteDorApplication.getInstance()
                        .setVersionBadgeViewed(true);
            }
            AboutActivity.LaunchSelf(this);
            break;
        case R.id.customer_services:
            // The service-hours toast shows first. ACTION_DIAL then opens the dialer with the
            // customer service number filled in from the same string shown on the row; the call
            // itself is left to the user.
            StringUtils.showToast(this,
                    getString(R.string.service_time));
            Uri phonecall = Uri.parse("tel:" + getString(R.string.customer_service));
            Intent intent_call = new Intent(Intent.ACTION_DIAL, phonecall);
            startActivity(intent_call);
            break;
        case R.id.btn_logout:
            // Logout needs confirmation. The positive action calls the application's logout and
            // then closes this screen, and the negative listener is empty.
            UcfDialogHelper.showConfirmDialog(this, null,
                    "您确定退出当前账户？", "确定", null,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ElteDorApplication) ElteDorApplication
                                    .getAppContext()).logout();
                            SettingActivity.this.finish();
                        }
                    }, null, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            break;
        default:
            break;
        }

    }

    @Override
    public <T> void showSuccess(T data) {
        showData();
    }

    @Override
    public <T> void showFail(T data) {
    }

    public void initBadge() {
        // Must run after section_about_key is set, since the badge attaches to that label.
        mBadge = new CircleBadgeView(this, section_about_key);
        if (ElteDorApplication.getInstance()
                .isPending() && !ElteDorApplication.getInstance()
                .isVersionBadgeViewed()) {
            // Empty text at text size 2 on a red background keeps the badge a small marker rather
            // than a count.
            mBadge.setText("");
            mBadge.setBackgroundColor((Color.RED));
            mBadge.setTextSize(2);
            mBadge.setGravity(Gravity.CENTER);
            mBadge.show();
        }
    }
}
