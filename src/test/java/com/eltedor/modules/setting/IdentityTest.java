/*
 * Checks real-name verification for a user whom the settings screen shows as not verified. The
 * user is registered directly through the server's register endpoints and then signed in. The
 * settings screen is driven through an ActivityController, so it can be stopped while the identity
 * screen is open and restarted afterwards to show the updated row.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.widget.EditText;

import com.eltedor.AppRun;
import com.eltedor.modules.account.AccountTest;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @Test
    public void invalidIdIsRefusedAndAValidOneVerifiesTheUser() throws Exception {
        // a new user, registered through the server's endpoints, is not yet verified
        String phone = "1391" + String.format("%07d", System.nanoTime() % 10000000);
        // The session id from this call ties the code-check and set-password calls to the same
        // registration.
        String session = AccountTest.api("/register/post", "phone", phone).get("sms_sessionid").getAsString();
        AccountTest.api("/register/check_vcode", "sms_sessionid", session, "phone_vcode", AppRun.server().lastSmsCode(session));
        AccountTest.api("/register/set_password", "sms_sessionid", session, "password", "pass1234");

        MainActivity main = AccountTest.login(phone, "pass1234").get();
        AccountTest.balance(main, phone, "pass1234");
        main.findViewById(R.id.im_wealth_user_setting).performClick();
        // Built from the intent the click recorded, so the test controls this screen's lifecycle.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        assertEquals("未认证", SettingTest.row(settings.get(), R.id.idcrad));
        settings.get().findViewById(R.id.idcrad).performClick();
        settings.pause().stop();
        Activity identity = AppRun.next();
        assertTrue(identity instanceof IdentityActivity);
        ((EditText) identity.findViewById(R.id.et_identity_name)).setText("李四");
        EditText id = (EditText) identity.findViewById(R.id.et_identity_card_id);

        // The two numbers differ only in the last digit. Under the standard weighted mod-11 check
        // for 18-digit IDs, the first seventeen digits call for 8, so only the second number has a
        // matching check digit.
        id.setText("440306198805122737");
        identity.findViewById(R.id.bt_identity_next_step).performClick();
        assertEquals("请输入有效身份证", AppRun.toast());

        id.setText("440306198805122738");
        identity.findViewById(R.id.bt_identity_next_step).performClick();
        assertTrue(AppRun.waitFor(() -> identity.isFinishing(), 10000));
        assertEquals("恭喜您，实名认证成功", ShadowToast.getTextOfLatestToast());
        // Restarting and resuming make the settings screen show the row again after verification.
        settings.restart().resume();
        assertEquals("已认证", SettingTest.row(settings.get(), R.id.idcrad));
    }
}
