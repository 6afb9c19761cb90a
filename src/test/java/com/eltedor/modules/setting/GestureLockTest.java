/*
 * Tests the unlock pattern: setting it by drawing it twice after login, the reset-and-skip path
 * for a login that a page asked for, unlocking when the app comes back after a while, and turning
 * the lock off with the login password. Patterns are strings of point numbers that draw turns into
 * one touch stroke. The saved pattern is read back under gesturePwdKey and the remaining tries
 * under gesturePwdErrorCountKey.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.modules.setting.views.GestureSwitchActivity;
import com.eltedor.modules.setting.views.GestureVerifyActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.modules.setting.views.VerifyLoginPwdActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eltedor.modules.login.LoginTest.nextOf;
import static com.eltedor.modules.login.LoginTest.returnTo;
import static com.eltedor.modules.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Before
    public void freshPrefs() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
    }

    /** Draws a pattern (the points' numbers 1-9, row by row) with the finger on the screen's gesture area. */
    static void draw(Activity a, String code) {
        // Runs pending main-looper work first, so the grid is laid out and its points have
        // positions before their centres are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pattern view is the first child of gesture_container. Its first nine children are
        // the points in row order, and touches go to child 9, which comes after the points.
        ViewGroup grid = (ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0);
        View line = grid.getChildAt(9);
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < code.length(); k++) {
            // '1' maps to child 0 and '9' to child 8. For example, "1236" touches children 0, 1, 2
            // and 5: the whole top row, then the middle point on the right.
            View p = grid.getChildAt(code.charAt(k) - '1');
            // One stroke: DOWN on the first point, then MOVE through the rest, with every event
            // carrying the same timestamp.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (p.getLeft() + p.getRight()) / 2f, (p.getTop() + p.getBottom()) / 2f, 0));
        }
        // Lifting the finger ends the stroke; the checks that follow read the screen's response to
        // it.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static String tip(Activity a) {
        return AppRun.texts(a.findViewById(R.id.text_tip));
    }

    private static String gesture() {
        return (String) AppPreferences.getValue(AppRun.app(), AppPreferences.gesturePwdKey, "");
    }

    /** Logs in and sets the pattern; returns the main screen that follows. */
    static Activity logInWithPattern(String code) throws Exception {
        // logIn leaves the first gesture edit screen open. Drawing the same code there and on the
        // confirmation screen saves the pattern and leads to the main screen.
        Activity first = LoginTest.logIn(LoginTest.DEMO, LoginTest.DEMO_PWD);
        draw(first, code);
        draw(nextOf(GestureEditActivity.class), code);
        return nextOf(MainActivity.class);
    }

    @Test
    public void drawThePatternTwiceAfterLogin() throws Exception {
        Activity first = LoginTest.logIn(LoginTest.DEMO, LoginTest.DEMO_PWD);
        // Three points are below the minimum of four and get the "最少链接4个点" tip. Four points are
        // accepted and open the confirmation screen.
        draw(first, "123");
        assertTrue(tip(first), tip(first).contains("最少链接4个点"));
        draw(first, "1236");
        Activity second = nextOf(GestureEditActivity.class);
        assertTrue(tip(second).contains("再次绘制解锁图案"));
        draw(second, "1239");
        assertTrue(tip(second).contains("两次绘制的图案不一致"));
        // A mismatch on the confirmation screen saves nothing, so gesturePwdKey is still empty.
        assertEquals("", gesture());
        // Lets 1400 ms of app time pass after a refused draw before drawing again; every retry
        // after a refusal in this class does the same.
        AppRun.passTime(1400);
        draw(second, "1236");
        assertEquals("1236", gesture());
        assertTrue(AppRun.toasts().contains("手势密码设置成功"));
        nextOf(MainActivity.class);
        // Handing the confirmation screen's result back closes the first screen as well.
        returnTo(first, second);
        assertTrue(first.isFinishing());
    }

    /** Login asked for by a page: 重置 on the confirmation step starts again in that flow, whose skip sends the page its broadcast. */
    @Test
    public void resetKeepsALoginForAPageInItsFlow() throws Exception {
        // Only the "not_mianact" extra sets this apart from a normal login, and the reset-and-skip
        // path must keep it.
        Activity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class).putExtra("not_mianact", true));
        type(login, R.id.et_account, LoginTest.DEMO);
        type(login, R.id.et_login_pwd, LoginTest.DEMO_PWD);
        login.findViewById(R.id.btn_login).performClick();
        draw(nextOf(GestureEditActivity.class), "1236");
        // 重置 on the confirmation screen starts a new edit screen, and tv_jump there skips setting
        // a pattern.
        nextOf(GestureEditActivity.class).findViewById(R.id.text_reset).performClick();
        nextOf(GestureEditActivity.class).findViewById(R.id.tv_jump).performClick();
        boolean sent = false;
        // Scans every broadcast sent so far, since the skip's broadcast need not be the last one.
        for (Intent i : org.robolectric.Shadows.shadowOf(AppRun.app()).getBroadcastIntents()) {
            sent |= "broadcast_action_jiaxiquan".equals(i.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void unlockWithThePatternWhenTheAppComesBack() throws Exception {
        logInWithPattern("14789");
        Activity lock = awayForSixMinutes();
        // "1478" has four points, enough to count as a try, but it is not the saved "14789". The
        // tip says four tries remain, and the counter of remaining tries drops from 5 to 4.
        draw(lock, "1478");
        assertTrue(tip(lock), tip(lock).contains("还可再试4次"));
        assertEquals(4, AppPreferences.getValue(AppRun.app(), AppPreferences.gesturePwdErrorCountKey, 0));
        AppRun.passTime(1400);
        // The right pattern closes the lock screen and sets the counter back to 5.
        draw(lock, "14789");
        assertTrue(lock.isFinishing());
        assertEquals(5, AppPreferences.getValue(AppRun.app(), AppPreferences.gesturePwdErrorCountKey, 0));

        lock = awayForSixMinutes();
        // Five wrong tries use up the count: the lock screen closes, the token is cleared and the
        // login screen is started with "close" set to true.
        for (int k = 0; k < 5; k++) {
            AppRun.passTime(1400);
            draw(lock, "1236");
        }
        assertTrue(lock.isFinishing());
        assertEquals("", AppPreferences.getValue(AppRun.app(), AppPreferences.tokenKey, ""));
        assertTrue(nextOf(LoginActivity.class).getIntent().getBooleanExtra("close", false));
    }

    /** The screen goes off, and the user comes back six minutes later to a screen of the app. */
    private static Activity awayForSixMinutes() throws Exception {
        AppRun.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A 100 ms wait gives the screen-off broadcast time to be handled before the stored time
        // is overwritten.
        AppRun.waitFor(() -> false, 100);
        // Backdates the last switch-to-background time by 6 × 60 × 1000 = 360000 ms, as if the
        // user had been away that long. Opening any screen after this must start the pattern
        // check.
        AppPreferences.putValue(AppRun.app(), AppPreferences.appLastSwitchBackgroundTimeKey, System.currentTimeMillis() - 6 * 60 * 1000);
        LoginTest.open(SettingActivity.class);
        return nextOf(GestureVerifyActivity.class);
    }

    @Test
    public void turnTheLockOffWithTheLoginPassword() throws Exception {
        logInWithPattern("1235");
        Activity settings = LoginTest.open(SettingActivity.class);
        settings.findViewById(R.id.gesture_pwd).performClick();
        Activity sw = nextOf(GestureSwitchActivity.class);
        CheckBox box = sw.findViewById(R.id.cb_switch);
        assertTrue(box.isChecked());
        // Unchecking the box first asks for the login password.
        box.performClick();
        Activity verify = nextOf(VerifyLoginPwdActivity.class);
        type(verify, R.id.et_login_pwd, "wrong123");
        verify.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("登录密码错误，请重新输入"), 10000));
        // A wrong password leaves the saved pattern in place.
        assertEquals("1235", gesture());
        type(verify, R.id.et_login_pwd, LoginTest.DEMO_PWD);
        verify.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppRun.waitFor(verify::isFinishing, 10000));
        // The switch screen acts only once the verify screen's result is delivered to it. It then
        // clears the pattern, unchecks the box and hides the row for changing the pattern.
        returnTo(sw, verify);
        assertEquals("", gesture());
        assertFalse(box.isChecked());
        assertEquals(View.GONE, sw.findViewById(R.id.modify_gesture_pwd).getVisibility());
    }
}
