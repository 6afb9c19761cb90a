/*
 * Covers registration. A phone is entered on the register screen, the server's SMS code is typed
 * on the verification screen, a password is set, and the pattern set-up screen follows. register
 * and enterSmsCode package this chain for the password tests. Each step reaches its screen through
 * LoginTest.nextOf, so the steps must be called in screen order.
 */
package com.eltedor.modules.login;

import android.app.Activity;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.SMSVerifyActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.login.views.RegisterActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.modules.setting.views.LoginPwdSetActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static com.eltedor.modules.login.LoginTest.nextOf;
import static com.eltedor.modules.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void freshPrefs() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
    }

    public static String newPhone() {
        // Builds 11 digits: "139" followed by a zero-padded number from 0 to 99999999. For
        // example, 42 gives "13900000042". A random phone makes it unlikely to collide with one
        // registered in an earlier run.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Enters the SMS code that the server sent to the phone and confirms it; returns the SMS screen. */
    public static Activity enterSmsCode(String phone) throws Exception {
        Activity sms = nextOf(SMSVerifyActivity.class);
        // Types the code the server recorded for this phone, so no real SMS is needed.
        type(sms, R.id.et_sms_code, AppRun.server().lastSmsCode(phone));
        sms.findViewById(R.id.btn_verification).performClick();
        return sms;
    }

    /** Registers a new phone from the login screen; returns the gesture set-up screen that follows. */
    public static Activity register(String phone, String pwd) throws Exception {
        Activity reg = openRegister();
        type(reg, R.id.et_phone_num, phone);
        reg.findViewById(R.id.btn_next).performClick();
        enterSmsCode(phone);
        Activity set = nextOf(LoginPwdSetActivity.class);
        type(set, R.id.et_login_pwd, pwd);
        set.findViewById(R.id.btn_finish).performClick();
        return nextOf(GestureEditActivity.class);
    }

    static Activity openRegister() throws Exception {
        // Goes through the login screen's new-user button, so the register screen is reached the
        // same way a user reaches it.
        LoginTest.open(LoginActivity.class).findViewById(R.id.btn_new_user_register).performClick();
        return nextOf(RegisterActivity.class);
    }

    @Test
    public void registerANewPhoneWithTheSmsCodeAndAPassword() throws Exception {
        Activity reg = openRegister();
        type(reg, R.id.et_phone_num, LoginTest.DEMO);
        reg.findViewById(R.id.btn_next).performClick();
        // DEMO is already registered, so the "已注册" dialog offers "去登录". That button closes the
        // register screen and leaves DEMO as the saved user name.
        LoginTest.click(LoginTest.dialogShowing("已注册").getWindow().getDecorView(), "去登录");
        assertTrue(reg.isFinishing());
        assertEquals(LoginTest.DEMO, AppPreferences.getValue(AppRun.app(), AppPreferences.userNameKey, ""));

        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD); // a new user registers while another is signed in
        String phone = newPhone();
        // Each attempt opens a fresh register screen, so the bad invitation code is not carried
        // into the next try.
        reg = openRegister();
        type(reg, R.id.et_invitation_code, "NOSUCH");
        type(reg, R.id.et_phone_num, phone);
        reg.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("邀请码不存在"), 10000));
        reg = openRegister();
        type(reg, R.id.et_phone_num, phone);
        reg.findViewById(R.id.btn_next).performClick();
        Activity sms = nextOf(SMSVerifyActivity.class);
        // substring(7) gives the last four digits, e.g. "0042" from "13900000042", which the SMS
        // screen must show.
        assertTrue(AppRun.texts(sms.getWindow().getDecorView()).contains(phone.substring(7)));
        String code = AppRun.server().lastSmsCode(phone);
        // Picks a six-digit code that is sure to differ from the real one: "111111" when the real
        // code is "000000", and "000000" otherwise.
        type(sms, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_verification).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("验证码错误"), 10000));
        // A wrong code must not move the flow on, so no screen may have been started.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        type(sms, R.id.et_sms_code, code);
        sms.findViewById(R.id.btn_verification).performClick();
        Activity set = nextOf(LoginPwdSetActivity.class);
        type(set, R.id.et_login_pwd, "pass1234");
        set.findViewById(R.id.btn_finish).performClick();

        nextOf(GestureEditActivity.class);
        assertTrue(set.isFinishing());
        assertTrue(ElteDorApplication.getInstance().hasToken());
        // The stored token and the token held in memory must agree. The saved user name also
        // switches from DEMO to the new phone.
        assertEquals(AppPreferences.getValue(AppRun.app(), AppPreferences.tokenKey, ""), ElteDorApplication.getInstance().getToken());
        assertEquals(phone, AppPreferences.getValue(AppRun.app(), AppPreferences.userNameKey, ""));
        assertTrue(AppRun.toasts().contains("登录密码设置成功"));
    }
}
