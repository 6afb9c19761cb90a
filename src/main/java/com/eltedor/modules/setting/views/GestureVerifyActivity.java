/*
 * Locks the app behind a gesture pattern at start-up and unlocks it when the drawn pattern matches
 * the one saved in preferences. initViews loads the saved pattern and account, builds the screen,
 * and hands the pattern to a GestureContentView whose callback decides the outcome. A retry
 * counter starts from the persisted error count, drops by one for each wrong pattern and is
 * written back each time. When it reaches zero, the saved token is blanked and the login screen
 * opens. The screen also offers forgotten-gesture and other-account links and a double back-press
 * exit.
 */
package com.eltedor.modules.setting.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.ActivityStackManager;
import com.eltedor.util.BitmapUtil;
import com.eltedor.util.LockScreenUtil;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UpdateChecker;
import com.eltedor.util.ViewAnimations;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.ImageManager;

/**
 * 启动后手势解锁界面
 */


public class GestureVerifyActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 提示Label
     */
    TextView mTextTip;
    /**
     * 整个view
     */
    private FrameLayout mGestureContainer;
    /**
     * 手势解锁view
     */
    GestureContentView mGestureContentView;
    /**
     * 双击退出
     */
    long mBackTime;
    /**
     * Filled in initViews before setUpViews, which passes it to GestureContentView as the pattern
     * to match.
     */
    private String gesturePassword = "";//获取手势密码
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an Activity.
     */
    public static void LaunchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GestureVerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private String nameString ;
    private boolean isbackground = false ;
    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	// The update check runs only while the application's login flag is false; setting the flag
    	// makes later creations of this screen skip it.
    	if (!ElteDorApplication.getInstance().isLoginFlag()) {
    		new UpdateChecker().checkUpdate(this, false);
    		ElteDorApplication.getInstance().setLoginFlag(true);
    	}
    	
	}


    @Override
    public int setLayoutById() {
        return R.layout.activity_gesture_verify;
    }
    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        // Both reads must come before setUpViews, which hands the pattern to GestureContentView
        // and uses the account name as the last fallback for the greeting.
        gesturePassword = AppPreferences.getValue(ElteDorApplication.getAppContext(),AppPreferences.gesturePwdKey,"").toString();
        nameString = AppPreferences.getCurrentAccount(ElteDorApplication.getAppContext()).toString();
        ObtainExtraData();
        setUpViews();
        setUpListeners();
        //设置用户头像
        String url = (String) AppPreferences.getValue(GestureVerifyActivity.this,AppPreferences.getValue(GestureVerifyActivity.this,AppPreferences.userNameKey,"")+"_header","");
        ImageView logo = (ImageView) findViewById(R.id.user_logo);
        if(!TextUtils.isEmpty(url)){
            ImageManager.getInstance(this).displayImage(url, new ImageManager.LoadImageCallback() {
                @Override
                public void loadImage(ImageView imageView, Bitmap bitmap) {
                    // A null bitmap is ignored so the view keeps its image; a decoded one is cut
                    // round before display.
                    if(bitmap != null)
                        imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap,2.0F));
                }
            },logo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the current retryCount under the key onPostCreate reads; onRestoreInstanceState
        // runs before onPostCreate, so onPostCreate reads this same value back.
        if(savedInstanceState != null){
            savedInstanceState.putInt("retryCount",retryCount);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(savedInstanceState != null){
            retryCount = savedInstanceState.getInt("retryCount");
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
       // Tries left carry over between launches; with nothing stored the count starts at 5, and a
       // stored 3 means three more misses reach zero.
       retryCount = (int) AppPreferences.getValue(ElteDorApplication.getAppContext(),AppPreferences.gesturePwdErrorCountKey,5);
    }

    private void ObtainExtraData() {
    	
    }

    private void setUpViews() {
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        TextView tv_forget_gesture = (TextView) findViewById(R.id.text_forget_gesture);
        TextView tv_other_account = (TextView) findViewById(R.id.text_other_account);
        tv_close.setVisibility(View.GONE);
        tv_close.setOnClickListener(this);
        tv_forget_gesture.setOnClickListener(this);
        tv_other_account.setOnClickListener(this);

        TextView user_temp = (TextView) findViewById(R.id.text_phone_number);
        UserBean user = ElteDorApplication.getInstance().getUserBean();
        // Greeting uses the first name available: the in-memory user's real name, then the real
        // name in preferences, both masked; otherwise an 11-character account is masked as a phone
        // number. If none applies, the layout text stays.
        if (user != null && !TextUtils.isEmpty(user.realname)) {
            String realName = StringUtils.maskName(user.realname);
            user_temp.setText(getString(R.string.welcome_back) + realName);
        } else {
            String realName = StringUtils.maskName((String) AppPreferences.getValue(this, AppPreferences.realNameKey, ""));
            if (!StringUtils.isEmpty(realName)) {
                user_temp.setText(getString(R.string.welcome_back) + realName);
            } else if (nameString != null && nameString.length() == 11) {
                nameString = StringUtils.maskPhoneNumber(nameString);
                user_temp.setText(getString(R.string.welcome_back) + nameString);
            }
        }

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true,
                gesturePassword , new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                    }
                    @Override
                    public void checkedSuccess() {
                        // Success restores 5 tries in memory, clears the lines at once, marks the
                        // lock released and closes this screen.
                        retryCount = 5 ;  
                        mGestureContentView.clearDrawlineState(0L);
                        // 解锁成功重置解锁次数，状态为解锁状态
                        LockScreenUtil.resetLockState(GestureVerifyActivity.this);
                        if(ActivityStackManager.getInstance().getStackSize() <= 2){
                            GestureVerifyActivity.this.finish();
                        }
                        GestureVerifyActivity.this.finish();
                    }
                    @Override
                    public void checkedFail() {
                        // Trace: counter 2, miss, becomes 1, saved and shown as one try left; next
                        // miss gives 0 and the login path runs.
                        retryCount -- ;
                        if(retryCount <= 0){
                        	//输入错误超过次数，清空所有相关token等信息，返回到登录界面重新登录
                        	AppPreferences.putValue(ElteDorApplication.getAppContext(),AppPreferences.gesturePwdErrorCountKey,0);
                        	AppPreferences.putValue(ElteDorApplication.getAppContext(), AppPreferences.tokenKey, "");
                    		LoginActivity.LaunchSelfWithClose(GestureVerifyActivity.this);
                    		GestureVerifyActivity.this.finish();
                        }else{
                        	AppPreferences.putValue(ElteDorApplication.getAppContext(),AppPreferences.gesturePwdErrorCountKey,retryCount);
                        	// 密码不对,显示剩余次数，1.3秒后清除面板
                        	mGestureContentView.clearDrawlineState(1300L);
		                    mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还可再试</font><font color='#c70c1e'>"+retryCount+"</font><font color='#c70c1e'>次</font>"));
		                    //摇晃效果
		                    new Handler().postDelayed(new Runnable() {
		
		                        @Override
		                        public void run() {
		                        	ObjectAnimator mObjectAnimator =  ViewAnimations.shake(mTextTip);
		                            mObjectAnimator.setRepeatCount(0);
		                            mObjectAnimator.start();
		                            ObjectAnimator mObjectAnimatorW =  ViewAnimations.wobble(mTextTip);
		                            mObjectAnimatorW.setRepeatCount(0);
		                            mObjectAnimatorW.start();
		                        }
		                    }, 100);
                        }

                    }
                });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }
    /**
     * Decremented on each miss, reset to 5 on success, persisted under gesturePwdErrorCountKey.
     */
    private int retryCount = 5 ;//错误次数
    private void setUpListeners() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.text_forget_gesture:
                VerifyLoginPwdActivity.LaunchSelf(GestureVerifyActivity.this, 0);
                break;
            case R.id.text_other_account:
                LoginActivity.LaunchSelf(GestureVerifyActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press, or one more than 1500 ms after the last, records the time, shows a
            // "press again to leave" toast and consumes the event. A second press within 1500 ms
            // calls exitApp and then falls through to default back handling. For example, presses
            // at 0 and 900 ms exit, while presses at 0 and 2000 ms only show the toast again.
            if ((System.currentTimeMillis() - mBackTime) >= (1500L)) {// 如果两次操作时间超过等待时间，会处理第一次操作
                mBackTime = System.currentTimeMillis();
                StringUtils.showToast(this,"再按一次离开"+ getResources().getString(R.string.app_name));
                return true;
            } else {
                StringUtils.exitApp(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
