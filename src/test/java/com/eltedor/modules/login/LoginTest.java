/*
 * Tests sign-in, its failure dialogs and logout, and provides the driving helpers that the other
 * screen tests import statically. A typical flow opens a screen, types into fields and clicks a
 * button. It then waits for a dialog or for the intent of the next started activity, and starts
 * that intent itself, because Robolectric only records started activities and never launches them.
 * Each test begins after freshPrefs clears the stored account, so a login always lands on the
 * pattern set-up screen.
 */
package com.eltedor.modules.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.login.views.RegisterActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A phone that signs in with DEMO_PWD and that the register flow treats as already registered.
     */
    public static final String DEMO = "13800138000";
    public static final String DEMO_PWD = "abc123456";

    /** The account preferences are cached in statics, which outlive a test's application. */
    @Before
    public void freshPrefs() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
    }

    /**
     * Starts the screen through AppRun.start with an intent that carries no extras.
     */
    public static Activity open(Class<? extends Activity> cls) throws Exception {
        return AppRun.start(new Intent(AppRun.app(), cls));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /**
     * Polls for up to 10000 ms until the latest dialog is showing and the texts in its window
     * contain the text. Only the latest dialog is looked at, so an older dialog that is still open
     * is ignored.
     */
    public static Dialog dialogShowing(String text) throws InterruptedException {
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        // Repeats the check with the window's texts as the failure message, so a timeout reports
        // what the dialog did show.
        assertTrue(AppRun.texts(d.getWindow().getDecorView()), AppRun.texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    /** Clicks the shown view whose text is exactly text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        // The failure message lists every text under root, so a wrong label shows what was
        // actually there.
        assertTrue("no " + text + " in " + AppRun.texts(root), v != null);
        v.performClick();
    }

    /**
     * Depth-first search that checks a parent before its children and returns the first TextView
     * whose characters equal text exactly. Buttons are TextViews, so they match too, and a styled
     * text with the same characters also matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until the app starts an activity of the class, and starts it. */
    public static Activity nextOf(Class<? extends Activity> cls) throws Exception {
        // A one-element array lets the lambda record the match, since a lambda can only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            Intent i;
            // Drains the queue of started intents and drops every intent of another class. It
            // stops at the first match, so later intents stay queued for the next call. For
            // example, with Settings and then Main queued, nextOf(MainActivity.class) discards the
            // Settings intent.
            while (found[0] == null && (i = shadowOf(AppRun.app()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 10000);
        assertTrue("not started: " + cls.getSimpleName(), found[0] != null);
        // The intent was only recorded, so it is started here and the new activity is returned.
        return AppRun.start(found[0]);
    }

    /** Hands the result that a finished child screen set back to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // receiveResult matches the child's intent to the request the parent started it with, then
        // calls the parent's onActivityResult with the child's result code and data. The child
        // must already be finishing, so its result is final.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in on the login screen; returns the gesture set-up screen that follows. */
    public static Activity logIn(String phone, String pwd) throws Exception {
        Intent gesture = AppRun.login(phone, pwd);
        // AppRun.login returns the intent the app starts after signing in. A freshly cleared
        // account has no pattern yet, so that intent must be for the gesture edit screen.
        assertEquals(GestureEditActivity.class.getName(), gesture.getComponent().getClassName());
        return AppRun.start(gesture);
    }

    @Test
    public void logInWithThePhonesPasswordOrBeOfferedRecoveryOrRegistration() throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_account, DEMO);
        // A wrong password for a known phone brings up the "密码错误" dialog, and its "忘记密码" button
        // starts the password-recovery screen.
        type(login, R.id.et_login_pwd, "wrong99");
        login.findViewById(R.id.btn_login).performClick();
        click(dialogShowing("密码错误").getWindow().getDecorView(), "忘记密码");
        assertEquals("com.eltedor.modules.setting.views.ForgetLoginPasswordActivity",
                shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

        // Only the phone changes here and the wrong password stays in place. An unknown phone gets
        // "未注册" instead, and "去注册" passes the phone to the register screen as the "phone" extra.
        type(login, R.id.et_account, "13912340000");
        login.findViewById(R.id.btn_login).performClick();
        click(dialogShowing("未注册").getWindow().getDecorView(), "去注册");
        Intent register = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13912340000", register.getStringExtra("phone"));

        // The right password then signs in: the token is held, the phone is saved as the user
        // name, the pattern screen opens and a "登录成功" toast appears.
        Activity gesture = logIn(DEMO, DEMO_PWD);
        assertTrue(ElteDorApplication.getInstance().hasToken());
        assertEquals(DEMO, AppPreferences.getValue(AppRun.app(), AppPreferences.userNameKey, ""));
        assertTrue(AppRun.texts(gesture.getWindow().getDecorView()).contains("绘制解锁图案"));
        assertTrue(AppRun.toasts().contains("登录成功"));
    }

    /** Login binds the user's preference file; clearAccount unbinds it, so values go to the shared file again. */
    @Test
    public void clearAccountUnbindsTheLoggedInUsersFile() throws Exception {
        logIn(DEMO, DEMO_PWD);
        AppPreferences.clearAccount(AppRun.app());
        AppPreferences.putValue(AppRun.app(), "probe", "shared");
        // Reads spFileName straight from Android with mode 0, bypassing AppPreferences. The value
        // must therefore have landed in the shared file and not in a per-user one.
        assertEquals("shared", AppRun.app().getSharedPreferences(AppPreferences.spFileName, 0).getString("probe", null));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        logIn(DEMO, DEMO_PWD);
        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        click(dialogShowing("您确定退出当前账户？").getWindow().getDecorView(), "确定");
        // The condition never holds, so this is just a 200 ms wait that lets the logout work
        // triggered by the confirm run before the checks.
        AppRun.waitFor(() -> false, 200);
        assertTrue(settings.isFinishing());
        assertEquals("", AppPreferences.getValue(AppRun.app(), AppPreferences.tokenKey, ""));
        assertTrue(!ElteDorApplication.getInstance().hasToken());
        Activity main = nextOf(MainActivity.class);
        // Logout must start the main screen with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
