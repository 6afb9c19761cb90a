/*
 * Runs a two-step gesture-password setup in which each step is a separate instance of this
 * activity, started for result with request code 100. The first instance accepts a drawing of at
 * least four characters, shows it on the indicator and starts a second instance with it as
 * "inputCode" and "isFirst" set to false. The second instance compares a new drawing with that
 * code; on a match it stores the code under the gesture-password preference key and finishes with
 * RESULT_OK. The first instance passes back whatever result it receives and closes, so the caller
 * sees one outcome. The "modify" and "not_mianact" extras decide which buttons appear and what
 * happens after success or skipping.
 */
package com.eltedor.modules.setting.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.customviews.LockIndicator;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.ViewAnimations;
import com.eltedor.util.ApiConstants;
import com.ucf.jsjr2p2p.R;

public class GestureEditActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Colors placed into the font tags of the tip text: one for normal prompts and one for errors.
   */
  private static final String NORMAL_TEXT_COLOR = "#ffffff";
  private static final String ERR_TEXT_COLOR    = "#ff3747";

  //------------- data
  boolean mIsFirstInput = true;
  /**
   * Holds the first drawing. On the confirming step it is read from the "inputCode" extra and is
   * the value the new drawing must equal.
   */
  String mFirstPassword = null;
  /**
   * Read from the "not_mianact" extra. When true, success and skipping send the broadcast instead
   * of possibly launching MainActivity, and the flag is passed on to the next step.
   */
  boolean isNotMainAct;

  //------------- ui
  private FrameLayout mGestureContainer;
  private TextView mTextReset;
  TextView mTextTip;
  GestureContentView mGestureContentView;

  LockIndicator mLockIndicator;

  /**
   * Starts the first step for request code 100. "isFirst" is not set, so the new instance reads it
   * as true.
   */
  public static void LaunchSelf(Activity activity, final boolean modify) {
    Intent intent = new Intent();
    intent.setClass(activity, GestureEditActivity.class);
    intent.putExtra("modify", modify);
    activity.startActivityForResult(intent, 100);
  }
  public static void LaunchSelf(Activity activity, final boolean modify, final boolean notMainAct) {
    Intent intent = new Intent();
    intent.setClass(activity, GestureEditActivity.class);
    intent.putExtra("modify", modify);
    intent.putExtra("not_mianact", notMainAct);
    activity.startActivityForResult(intent, 100);
  }
  /**
   * Starts the confirming step with isFirst false and pass as the code to match. These overloads
   * are package-private and are called by the first step itself.
   */
  static void LaunchSelf(Activity activity, boolean isFirst, String pass, final boolean modify) {
    Intent intent = new Intent();
    intent.setClass(activity, GestureEditActivity.class);
    intent.putExtra("isFirst", isFirst);
    intent.putExtra("inputCode", pass);
    intent.putExtra("modify", modify);
    activity.startActivityForResult(intent, 100);
  }

  static void LaunchSelf(Activity activity, boolean isFirst, String pass, final boolean modify,final boolean notMainAct) {
    Intent intent = new Intent();
    intent.setClass(activity, GestureEditActivity.class);
    intent.putExtra("isFirst", isFirst);
    intent.putExtra("inputCode", pass);
    intent.putExtra("modify", modify);
    intent.putExtra("not_mianact", notMainAct);
    activity.startActivityForResult(intent, 100);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int setLayoutById() {
    return R.layout.activity_gesture_edit;
  }

  @Override
  public View setLayoutByView() {
    return null;
  }

  @Override
  public void initViews() {
    setUpViews();
    setUpListeners();
  }

  @Override
  public void initPresenter() {

  }

  @Override
  public void initData() {
    // mTextTip and mTextReset are assigned in setUpViews, so initViews must run before this
    // method.
    mIsFirstInput = getIntent().getBooleanExtra("isFirst", true);
    mFirstPassword = getIntent().getStringExtra("inputCode");
    isNotMainAct=getIntent().getBooleanExtra("not_mianact",false);
    if (mIsFirstInput) {
      mTextTip.setText(Html.fromHtml("<font color=" + NORMAL_TEXT_COLOR + ">绘制解锁图案</font>"));
      mTextReset.setVisibility(View.GONE);
    } else {
      mTextTip.setText(Html.fromHtml("<font color=" + NORMAL_TEXT_COLOR + ">再次绘制解锁图案</font>"));
      mTextReset.setText(getString(R.string.reset_gesture_code));
      mTextReset.setVisibility(View.VISIBLE);
      // On the confirming step the indicator shows the first drawing from the start.
      updateCodeList(mFirstPassword);
    }
  }

  private void setUpViews(){
    TextView cancel = (TextView) findViewById(R.id.tv_cancel);
    TextView jump = (TextView) findViewById(R.id.tv_jump);
    cancel.setOnClickListener(this);
    jump.setOnClickListener(this);
    // When "modify" is set the user can only cancel; otherwise the skip button is shown instead.
    if (getIntent().getBooleanExtra("modify", false)) {
      cancel.setVisibility(View.VISIBLE);
      jump.setVisibility(View.GONE);
    } else {
      jump.setVisibility(View.VISIBLE);
      cancel.setVisibility(View.GONE);
    }
    mTextReset = (TextView)findViewById(R.id.text_reset);
    mLockIndicator = (LockIndicator)findViewById(R.id.lock_indicator);
    mTextTip = (TextView) findViewById(R.id.text_tip);
    mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
    // 初始化一个显示各个点的viewGroup
    mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

      @Override
      public void onGestureCodeInput(String inputCode) {
        // A code that fails the length rule is rejected on either step, and mFirstPassword is left
        // unchanged.
        if (!isInputPassValidate(inputCode)) {
          mTextTip.setText(Html.fromHtml("<font color=" + ERR_TEXT_COLOR + ">最少链接4个点, 请重新输入</font>"));
          mGestureContentView.clearDrawlineState(0L);
          return;
        }
        if (mIsFirstInput) {
          mFirstPassword = inputCode;
          updateCodeList(inputCode);
          mGestureContentView.clearDrawlineState(0L);
          // The new instance inherits "modify", and notMainAct only when it is set. This instance
          // stays open and waits for the result in onActivityResult.
          if(!isNotMainAct) {
            GestureEditActivity.LaunchSelf(GestureEditActivity.this, false, inputCode, getIntent().getBooleanExtra("modify", false));
          }else {
            GestureEditActivity.LaunchSelf(GestureEditActivity.this, false, inputCode, getIntent().getBooleanExtra("modify", false),true);

          }
        } else {
          // On a match the code is stored, the result is set to OK, a toast is shown and the step
          // finishes. For example, a first drawing of "1478" and a second of "1478" match, while
          // "1479" goes to the mismatch branch.
          if (inputCode.equals(mFirstPassword)) {
            if(!isNotMainAct) {
            mTextTip.setText(Html.fromHtml("<font color=" + NORMAL_TEXT_COLOR + ">设置成功</font>"));
            AppPreferences.putValue(ElteDorApplication.getAppContext(), AppPreferences.gesturePwdKey, inputCode);
            mGestureContentView.clearDrawlineState(0L);
            LockScreenUtil.resetLockState(GestureEditActivity.this);
            GestureEditActivity.this.setResult(RESULT_OK);
              // MainActivity is launched only outside the modify flow and only when the flow is
              // not flagged notMainAct.
              if (!getIntent().getBooleanExtra("modify",false)) {
                MainActivity.LaunchSelf(GestureEditActivity.this);
              }
              StringUtils.showToast(GestureEditActivity.this,R.string.gesture_pwd_set_success);
              finish();
            }else{
              mTextTip.setText(Html.fromHtml("<font color=" + NORMAL_TEXT_COLOR + ">设置成功</font>"));
              AppPreferences.putValue(ElteDorApplication.getAppContext(), AppPreferences.gesturePwdKey, inputCode);
              mGestureContentView.clearDrawlineState(0L);
              LockScreenUtil.resetLockState(GestureEditActivity.this);
              GestureEditActivity.this.setResult(RESULT_OK);
              StringUtils.showToast(GestureEditActivity.this,R.string.gesture_pwd_set_success);
              finish();
              // In the notMainAct flow, a broadcast with the ApiConstants action is sent after
              // finish instead of launching MainActivity.
              Intent t=new Intent(ApiConstants.broadcastJiaxiquan);
              sendBroadcast(t);
            }
          } else {
            mTextTip.setText(Html.fromHtml("<font color=" + ERR_TEXT_COLOR + ">两次绘制的图案不一致，请重新绘制</font>"));
            new Handler().postDelayed(new Runnable() {// 显示提示状态，并尝试新的验证
              public void run() {
                ObjectAnimator a = ViewAnimations.shake(mTextTip);
                a.setRepeatCount(0);
                a.start();
                ObjectAnimator b = ViewAnimations.wobble(mTextTip);
                b.setRepeatCount(0);
                b.start();
              }
            }, 100);
            clear(1300);
          }
        }
      }

      @Override
      public void checkedSuccess() {

      }

      @Override
      public void checkedFail() {

      }
    });
    mGestureContentView.setParentView(mGestureContainer);
    // Starts with an empty indicator; initData may then fill it with the first drawing.
    updateCodeList("");
  }
  final void clear(long delay) {
    mLockIndicator.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Only a first-step instance wipes the indicator; on the confirming step it keeps showing
        // the first drawing.
        if (mIsFirstInput) mLockIndicator.setPath("");
        mTextTip.setText(Html.fromHtml("<font color=" + NORMAL_TEXT_COLOR + ">再次绘制解锁图案</font>"));
      }
    }, delay);
    mGestureContentView.clearDrawlineState(delay);
  }

  private void setUpListeners() {
    mTextReset.setOnClickListener(this);
  }
  /** 更新已经绘制好的的图案 */
  final void updateCodeList(String inputCode) {
    mLockIndicator.setPath(inputCode);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_cancel:
        setResult(RESULT_CANCELED);
        finish();
        break;
      case R.id.tv_jump:
        // Skipping clears any stored gesture password and reports RESULT_CANCELED, which the
        // parent instance also passes back.
        if(!isNotMainAct) {
        if (!getIntent().getBooleanExtra("modify", false)) {
          MainActivity.LaunchSelf(this);
        }
        LockScreenUtil.clearGesturePassword(this);
        setResult(RESULT_CANCELED);
        finish();
        }else{
          LockScreenUtil.clearGesturePassword(this);
          setResult(RESULT_CANCELED);
          finish();
          sendBroadcast(new Intent(ApiConstants.broadcastJiaxiquan));
        }
        break;
      case R.id.text_reset:
        // Starts a new first step without inputCode, in the same flow (notMainAct passed on). Its
        // result reaches this instance through onActivityResult and closes it too.
        GestureEditActivity.LaunchSelf(this,getIntent().getBooleanExtra("modify",false),isNotMainAct);
        break;
    }
  }
    /** 数据合法性检验 */
  final boolean isInputPassValidate(String inputPassword) {
    // A null or empty code, or one shorter than four characters, fails. For example, "123" is
    // rejected and "1234" is accepted.
    if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) return false;
    return true;
  }
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Neither branch calls super, so no key event reaches the window or the views. The back key
    // returns false and every other key returns true.
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        return false;
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes back the child step's result. RESULT_OK finishes with OK; RESULT_CANCELED clears the
    // indicator and finishes as cancelled; any other result code leaves this instance open.
    if (requestCode == 100) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        finish();
      } else if (resultCode == RESULT_CANCELED) {
        updateCodeList("");
        GestureEditActivity.this.setResult(RESULT_CANCELED);
        finish();
      }
    }
  }

  @Override
  public void onBack() {
    // Finishes this step after the base back handling. The caller receives the last result set, or
    // RESULT_CANCELED if none was set.
    super.onBack();
    finish();
  }
}
