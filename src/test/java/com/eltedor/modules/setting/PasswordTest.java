/*
 * Tests recovering a forgotten login password with an SMS code and changing it from settings. Each
 * test uses a freshly registered random phone, so passwords left by earlier runs cannot interfere.
 * Success is checked by signing in again with the new password and by reading the token stored
 * under tokenKey.
 */
package com.eltedor.modules.setting;

import android.app.Activity;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.RegisterTest;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.ForgetLoginPasswordActivity;
import com.eltedor.modules.setting.views.LoginPwdSetActivity;
import com.eltedor.modules.setting.views.ModifyLoginPwdActivity;
import com.eltedor.modules.setting.views.SettingActivity;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void freshPrefs() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
    }

    private static String token() {
        return (String) AppPreferences.getValue(AppRun.app(), AppPreferences.tokenKey, "");
    }

    @Test
    public void forgotPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = RegisterTest.newPhone();
        RegisterTest.register(phone, "first123");

        LoginTest.open(LoginActivity.class).findViewById(R.id.forget_psw).performClick();
        Activity find = nextOf(ForgetLoginPasswordActivity.class);
        // An unregistered phone only gets a "未注册" toast and the screen stays open, so the same
        // screen is reused with the real phone.
        type(find, R.id.et_mobile, "13912340001");
        find.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("未注册"), 10000));
        type(find, R.id.et_mobile, phone);
        find.findViewById(R.id.btn_next).performClick();
        // Recovery goes through the same SMS screen and password screen as registration, and the
        // password screen shows the new_password string.
        Activity sms = RegisterTest.enterSmsCode(phone);
        Activity set = nextOf(LoginPwdSetActivity.class);
        assertTrue(AppRun.texts(set.getWindow().getDecorView()).contains(set.getString(R.string.new_password)));
        type(set, R.id.et_login_pwd, "second123");
        set.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppRun.waitFor(set::isFinishing, 10000));
        // Results travel back up the chain in order: first from the password screen to the SMS
        // screen, then from the SMS screen to the recovery screen, which finishes only after both.
        returnTo(sms, set);
        returnTo(find, sms);
        assertTrue(find.isFinishing());
        assertTrue(ElteDorApplication.getInstance().hasToken());

        // logIn itself asserts that the pattern set-up screen follows, so this checks that the new
        // password works.
        Activity gesture = LoginTest.logIn(phone, "second123");
        assertTrue(gesture != null && !token().isEmpty());
    }

    @Test
    public void changeTheLoginPasswordFromSettings() throws Exception {
        String phone = RegisterTest.newPhone();
        RegisterTest.register(phone, "first123");
        String oldToken = token();
        Activity settings = LoginTest.open(SettingActivity.class);
        settings.findViewById(R.id.login_pwd).performClick();
        Activity modify = nextOf(ModifyLoginPwdActivity.class);
        // A wrong old password gets the "原密码错误" toast and keeps the screen open. The retry retypes
        // only the old field and keeps the new one.
        type(modify, R.id.et_old_login_pwd, "wrong123");
        type(modify, R.id.et_new_login_pwd, "second123");
        modify.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("原密码错误"), 10000));
        type(modify, R.id.et_old_login_pwd, "first123");
        modify.findViewById(R.id.btn_finish).performClick();
        assertTrue(AppRun.waitFor(modify::isFinishing, 10000));
        assertTrue(AppRun.toasts().contains("登录密码修改成功"));
        // A successful change issues a new token, and the stored token and the one in memory must
        // match it.
        assertNotEquals(oldToken, token());
        assertEquals(token(), ElteDorApplication.getInstance().getToken());

        LoginTest.logIn(phone, "second123");
        assertTrue(!token().isEmpty());
    }
}
