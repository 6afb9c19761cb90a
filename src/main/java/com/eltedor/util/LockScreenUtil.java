/*
 * Keeps the gesture-lock state in AppPreferences: the gesture password string, an error count, a
 * background flag and the time the app last went to the background. onEnterBackground sets the
 * flag and time once per stay in the background. shouldLockOnResume later reads them, together
 * with the login token and the resumed activity's class, and asks for the unlock screen after five
 * minutes away; within that window it clears the flag instead. resetLockState restores the initial
 * state, and clearGesturePassword empties the stored password so that hasGesturePassword and both
 * checks treat it as unset.
 */
package com.eltedor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.SMSVerifyActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.login.views.RegisterActivity;
import com.eltedor.modules.setting.views.ForgetLoginPasswordActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.modules.setting.views.GestureSwitchActivity;
import com.eltedor.modules.setting.views.GestureVerifyActivity;
import com.eltedor.modules.setting.views.LoginPwdSetActivity;
import com.eltedor.modules.setting.views.VerifyLoginPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class LockScreenUtil {

    // 锁屏时间
    private static final int LOCK_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * 方法: 判断当前应用程序处于前台还是后台. <br>
     * 
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is fetched.
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1); // 检查最近运行的
        // With no task info the method answers false.
        if (null == appTask || appTask.size() == 0) {
            return false;
        }
        // The app counts as in the foreground when the top activity of that task belongs to this
        // package.
        if (appTask.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * 方法: 检查是否需要手势锁屏
     * 
     * @param className
     * @return true 不豁免，需要手势锁屏 false 豁免的页面，不需要手势锁屏
     */
    public static boolean isExemptActivity(String className) {

        // Returns false for the nine listed exempt screens and true for any other class name, so
        // true means the lock may apply; the list is rebuilt on every call. For example,
        // LoginActivity's name gives false, while a null name gives true because
        // String.equals(null) never matches.
        List<String> exemptList = new ArrayList<String>();

        exemptList.add(GestureEditActivity.class.getName());
        exemptList.add(LoginActivity.class.getName());
        exemptList.add(RegisterActivity.class.getName());
        exemptList.add(GestureVerifyActivity.class.getName());
        exemptList.add(VerifyLoginPwdActivity.class.getName());
        exemptList.add(GestureSwitchActivity.class.getName());
        exemptList.add(ForgetLoginPasswordActivity.class.getName());
        exemptList.add(SMSVerifyActivity.class.getName());
        exemptList.add(LoginPwdSetActivity.class.getName());

        for (int i = 0; i < exemptList.size(); i++) {
            if (exemptList.get(i).equals(className)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 方法: 清除手势密码
     * 
     * @param context
     */
    public static void clearGesturePassword(Context context) {
        // 清除手势密码
        AppPreferences.putValue(context, AppPreferences.gesturePwdKey, "");
    }

    /**
     * 方法: 恢复手势密码的锁定状态为初始状态
     * 
     * @param context
     */
    public static void resetLockState(Context context) {
        // 恢复最大输入次数
        AppPreferences.putValue(ElteDorApplication.getAppContext(), AppPreferences.gesturePwdErrorCountKey,
                Integer.valueOf(5));
        // 恢复初始状态
        AppPreferences.putValue(context, AppPreferences.appInBackgroundStateKey, false);
        // 重置 后台进入时间
        AppPreferences.putValue(context, AppPreferences.appLastSwitchBackgroundTimeKey, System.currentTimeMillis());
    }

    /**
     * 方法: 检查当前应用是否设置了手势密码
     * 
     * @param context
     * @return true 设置了手势密码 false 未设置手势密码
     */
    public static boolean hasGesturePassword(Context context) {
        // A missing value and an empty value both count as no password.
        String gesturePwd = (String) AppPreferences.getValue(context, AppPreferences.gesturePwdKey, "");
        return !TextUtils.isEmpty(gesturePwd);
    }

    /**
     * 方法: 应用进入后台时记录进入时间并标记为后台状态
     * 
     * @param context
     */
    public static void onEnterBackground(Context context) {

        // 检测应用是否已经被锁定，是否已经登陆，是否存储了手势密码
        boolean hasToken = ElteDorApplication.getInstance().hasToken();
        // The method returns early when logged out, when already flagged as in the background, or
        // when there is no gesture password. So only the first transition of a stay in the
        // background stores its time, and later transitions cannot push that time forward.
        Boolean inBackgroundState = (Boolean) AppPreferences.getValue(context,
                AppPreferences.appInBackgroundStateKey, false);
        String gesturePwd = (String) AppPreferences.getValue(context, AppPreferences.gesturePwdKey, "");
        if (!hasToken || inBackgroundState || TextUtils.isEmpty(gesturePwd)
                || !LockScreenUtil.hasGesturePassword(context)) {
            return;
        }

        // 设置进入时间
        AppPreferences.putValue(context, AppPreferences.appLastSwitchBackgroundTimeKey, System.currentTimeMillis());

        AppPreferences.putValue(context, AppPreferences.appInBackgroundStateKey, true);
    }

    /**
     * 方法: 判断是否需要显示手势解锁界面 true 需要弹出手势解锁界面 false 不需要弹出手势解锁界面
     * 
     * @param context
     * @param currentActivity
     */
    public static boolean shouldLockOnResume(Context context, Activity currentActivity) {

        boolean hasToken = ElteDorApplication.getInstance().hasToken();
        // The flag defaults to true when it was never stored, unlike onEnterBackground, which
        // defaults to false.
        Boolean isInBackground = (Boolean) AppPreferences.getValue(context,
                AppPreferences.appInBackgroundStateKey, true);
        String gesturePwd = (String) AppPreferences.getValue(context, AppPreferences.gesturePwdKey, "");

        String className = currentActivity.getComponentName().getClassName();
        // isExemptActivity returns false for exempt screens, so negating it skips them; resuming
        // into LoginActivity, for example, never locks.
        if (!hasToken || !isInBackground || TextUtils.isEmpty(gesturePwd) || !isExemptActivity(className)) {
            return false;
        }

        // 判断时间
        long lastTime = (Long) AppPreferences.getValue(context, AppPreferences.appLastSwitchBackgroundTimeKey, 0L);

        // With the 300000 ms limit, leaving at 1,000,000 and resuming at 1,200,000 gives a gap of
        // 200,000 and no lock, while resuming at 1,300,000 gives exactly 300,000 and locks. A
        // missing time defaults to 0, so the gap is the whole clock value and the app locks.
        if (System.currentTimeMillis() - lastTime >= LOCK_TIMEOUT_MS) {
            // The flag is left set, so each later resume keeps asking for the lock until something
            // clears it, such as resetLockState.
            return true;
        }

        // The user came back within the limit: clearing the flag lets the next onEnterBackground
        // record a fresh time.
        AppPreferences.putValue(context, AppPreferences.appInBackgroundStateKey, false);
        return false;
    }

}
