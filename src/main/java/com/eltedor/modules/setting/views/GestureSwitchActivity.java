/*
 * Shows a switch for the gesture password and a "modify" row that is visible only while a password
 * is set. Checking the switch starts GestureEditActivity with modify set to true, unchecking it
 * starts VerifyLoginPwdActivity with 1, and tapping the row starts it with 2. Results for request
 * code 100 then update the row, clear the password, or restore the switch after a cancel.
 * backResultFlag stops these corrections from starting a new flow.
 */
package com.eltedor.modules.setting.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.ucf.jsjr2p2p.R;

public class GestureSwitchActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout modifyField;
  private CheckBox cbSwitch;
  public static void LaunchSelf(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, GestureSwitchActivity.class);
    context.startActivity(intent);
  }
  /**
   * True only while onActivityResult changes the switch itself, so the listener ignores that
   * change.
   */
  boolean backResultFlag = false;
  @Override
  protected void onCreate(Bundle savedInstanceState) {


    super.onCreate(savedInstanceState);

  }

  @Override
  public int setLayoutById() {
    return R.layout.activity_gesture_switch;
  }

  @Override
  public View setLayoutByView() {
    return null;
  }

  @Override
  public void initViews() {
    WalletTitleView title=(WalletTitleView)findViewById(R.id.title);
    title.setTitle(getString(R.string.gesture_password));
    title.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBack();
      }
    });
    modifyField=(RelativeLayout)findViewById(R.id.modify_gesture_pwd);
    // The switch and the row start from whether a gesture password is stored at this moment.
    final boolean isSetGesturePassword = LockScreenUtil.hasGesturePassword(this);
    cbSwitch=(CheckBox)findViewById(R.id.cb_switch);
    cbSwitch.setChecked(isSetGesturePassword);
    // The listener is attached after setChecked, so the initial state does not start a flow.
    cbSwitch.setOnCheckedChangeListener(listener);
    if (isSetGesturePassword) {
      modifyField.setVisibility(View.VISIBLE);
    }else{
      modifyField.setVisibility(View.GONE);
    }
    modifyField.setOnClickListener(this);
    TextView tvKey = (TextView)modifyField.findViewById(R.id.tv_item_key);
    TextView tvValue = (TextView)modifyField.findViewById(R.id.tv_item_value);
    tvValue.setVisibility(View.GONE);
    tvKey.setText(getString(R.string.modify_gesture_password));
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
    switch (v.getId()){
      case R.id.modify_gesture_pwd:
        VerifyLoginPwdActivity.LaunchSelf(this, 2);
        break;
      default:
        break;
    }
  }

  private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Only changes made by the user start a flow; changes made under backResultFlag are skipped.
      if(!backResultFlag){
        if(isChecked){
         //显示开启手势密码界面
          GestureEditActivity.LaunchSelf(GestureSwitchActivity.this, true);
        }else{
          VerifyLoginPwdActivity.LaunchSelf(GestureSwitchActivity.this, 1);
        }
      }
    }
  };

  @Override
  public void onBack() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 100:
        if (resultCode == Activity.RESULT_OK) {
          // After RESULT_OK with the switch off, the stored password is cleared and the row is
          // hidden; with the switch on, the row is shown.
          if(!cbSwitch.isChecked()){// 清空手势密码界面
            modifyField.setVisibility(View.GONE);
            LockScreenUtil.clearGesturePassword(this);
          }else{

            modifyField.setVisibility(View.VISIBLE);
          }
        } else if (resultCode == Activity.RESULT_CANCELED) {
          // On cancel, a checked switch with no stored password means setup was abandoned, so the
          // switch is unchecked. In every other case the switch is forced back to checked; for
          // example, a cancelled turn-off sets it back on.
          String password = AppPreferences.getValue(ElteDorApplication.getAppContext(), AppPreferences.gesturePwdKey, "").toString();
          if(cbSwitch.isChecked() && TextUtils.isEmpty(password)){
            //按返回键取消设置手势密码，关闭switch
            backResultFlag = true;
            cbSwitch.setChecked(false);
            backResultFlag = false;
          }else{
            backResultFlag = true;
            cbSwitch.setChecked(true);
            backResultFlag = false;
          }
        }
        break;
    }
  }
}
