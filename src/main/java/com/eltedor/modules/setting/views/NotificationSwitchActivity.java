/*
 * A settings screen with one checkbox that turns push messages on or off. initViews reads the
 * saved switch, which defaults to on when nothing is stored, and applies it to PushAgent. It then
 * sets the checkbox and only after that attaches the listener. Each later toggle enables or
 * disables the agent and saves the new value under notificationSwitchKey, which SettingActivity
 * reads to show the status text.
 */
package com.eltedor.modules.setting.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;
import com.umeng.message.PushAgent;

/**
 * 消息开关
 */

public class NotificationSwitchActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cbSwitch;

    /**
     * Runs only on a user toggle, because it is attached after the initial setChecked. The agent
     * is switched first and the preference written second, so the stored value always matches the
     * last call made to the agent.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                PushAgent.getInstance(NotificationSwitchActivity.this).enable(null);
            } else {
                PushAgent.getInstance(NotificationSwitchActivity.this).disable(null);
            }
            AppPreferences.putValue(NotificationSwitchActivity.this, AppPreferences.notificationSwitchKey, isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_notification_switch;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        WalletTitleView titleView = (WalletTitleView) findViewById(R.id.title);
        titleView.setTitle("推送设置");
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // Both this line and the listener use the default true, so a fresh install counts as
        // enabled. Re-applying the stored state each time the screen opens brings the agent back
        // in line with the preference.
        boolean checked = (Boolean) AppPreferences.getValue(this, AppPreferences.notificationSwitchKey, true);
        if(checked) {
            PushAgent.getInstance(this).enable(null);
        } else {
            PushAgent.getInstance(this).disable(null);
        }
        cbSwitch = (CheckBox) findViewById(R.id.cb_switch);
        cbSwitch.setChecked(checked);
        // Attaching the listener last keeps setChecked above from firing it, which would repeat
        // enable or disable and rewrite the same value.
        cbSwitch.setOnCheckedChangeListener(listener);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBack() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
