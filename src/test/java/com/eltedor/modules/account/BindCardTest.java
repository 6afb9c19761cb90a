/*
 * Follows a newly registered user from the settings bank-card row through recharge, the identity
 * check and payment, then checks both the server's record and the row. Each screen is taken in the
 * order it is started, and LoginTest.returnTo passes control back to the lower screen when one
 * finishes. idNumber builds a random 18-character ID number whose last character is computed from
 * the first 17.
 */
package com.eltedor.modules.account;

import android.app.Activity;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.account.views.RechargeActivity;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.RegisterTest;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.AppPreferences;
import com.melnetec.plugin.certification.activity.CertificationAgainPayAndCaptchaActivity;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Random;

import static com.eltedor.modules.login.LoginTest.nextOf;
import static com.eltedor.modules.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindCardTest {

    /** S5: a new user's unbound card row offers recharging; the recharge asks for the identity first, pays, binds the gateway's card and settings shows it bound. */
    @Test
    public void newUserBindsACardByRecharging() throws Exception {
        // The server is started and the stored account cleared, as in PushTest's freshPrefs, so
        // the registration below begins from no login.
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        // A new phone number on each run gives a user with no card yet, since the server keeps
        // users by phone in usersByPhone.
        String phone = RegisterTest.newPhone();
        RegisterTest.register(phone, "pass1234");
        Activity settings = LoginTest.open(SettingActivity.class);
        assertEquals("未绑定", cardRow(settings));
        settings.findViewById(R.id.bankcard).performClick();
        LoginTest.click(LoginTest.dialogShowing("首次充值时将绑定银行卡").getWindow().getDecorView(), "去充值");
        Activity recharge = nextOf(RechargeActivity.class);
        // The default of -1 makes a missing from extra fail the test, and 0 is the value the card
        // row passes.
        assertEquals(0, recharge.getIntent().getIntExtra("from", -1));
        type(recharge, R.id.et_recharge_money, "1");
        recharge.findViewById(R.id.bt_recharge_next_step).performClick();
        // Recharging without an identity on file brings up this dialog instead of the payment.
        LoginTest.click(LoginTest.dialogShowing("充值前请先完成实名认证").getWindow().getDecorView(), "实名认证");

        Activity identity = nextOf(IdentityActivity.class);
        type(identity, R.id.et_identity_name, "李四");
        type(identity, R.id.et_identity_card_id, idNumber());
        identity.findViewById(R.id.bt_identity_next_step).performClick();
        assertTrue(AppRun.waitFor(identity::isFinishing, 10000));
        // Once the identity screen has finished, control goes back to recharge, which then starts
        // the payment plug-in's screen.
        LoginTest.returnTo(recharge, identity);
        Activity pay = nextOf(CertificationAgainPayAndCaptchaActivity.class);
        // The code typed is the last one that the server sent to this phone.
        RechargeTest.type(pay, AppRun.server().lastSmsCode(phone));
        assertTrue(AppRun.waitFor(recharge::isFinishing, 10000));
        LoginTest.returnTo(settings, recharge);

        Object user = ((Map<?, ?>) InvestTest.field(ProductTest.state(), "usersByPhone")).get(phone);
        // The bound card number is "622202" followed by the phone without its first digit; for
        // example 13800138000 gives 6222023800138000.
        assertEquals("622202" + phone.substring(1), InvestTest.field(user, "bankCardNo"));
        // BigDecimal equality also compares scale, so the balance must be held as 1.00, not as 1.
        assertEquals(new BigDecimal("1.00"), InvestTest.field(user, "balance"));
        assertTrue(AppRun.waitFor(() -> "已绑定".equals(cardRow(settings)), 10000));
    }

    private static String cardRow(Activity settings) {
        return ((TextView) settings.findViewById(R.id.bankcard).findViewById(R.id.tv_item_value)).getText().toString();
    }

    /** A random ID card number with its check character. */
    static String idNumber() {
        // Builds 17 digits: six fixed digits, a year from 1970 to 1999, 0101, and three random
        // digits padded with zeros, so that nextInt(1000)=7 gives 007.
        String body = "110101" + (1970 + new Random().nextInt(30)) + "0101" + String.format("%03d", new Random().nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by the weight in the same position, and
            // the products are added up.
            sum += (body.charAt(i) - '0') * w[i];
        }
        // sum % 11 picks a character from the 11-character string; a remainder of 0 gives '1' and
        // a remainder of 2 gives 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
