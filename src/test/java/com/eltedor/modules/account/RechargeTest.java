/*
 * Tests recharging through the payment plug-in's captcha screen. type presses the plug-in's digit
 * keys found in KEYS. The main test logs in, records the expected balance and recharges 200. It
 * enters a wrong SMS code and then the right one from the server, and follows the success and
 * result screens back to the account tab. The MainActivity controller is paused and stopped while
 * the recharge runs and is restarted and resumed afterwards. The second test builds the pay screen
 * directly with pay data missing.
 */
package com.eltedor.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eltedor.AppRun;
import com.eltedor.modules.account.views.RechargeActivity;
import com.eltedor.modules.account.views.RechargeSucceseActivity;
import com.eltedor.modules.common.views.MainActivity;
import com.melnetec.plugin.certification.activity.CertificationAgainPayAndCaptchaActivity;
import com.melnetec.plugin.certification.activity.CertificationPayResultActivity;
import com.melnetec.plugin.certification.model.PayGateModel;
import com.ucf.jsjr2p2p.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * KEYS[d] is the view id of the key for digit d, so the array must stay in order from 0 to 9.
     */
    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};

    /** Types a code on the plug-in's own keypad. */
    static void type(Activity pay, String code) {
        for (char c : code.toCharArray()) {
            // c - '0' is the digit's value; a character that is not a digit gives an index outside
            // 0–9 and throws.
            pay.findViewById(KEYS[c - '0']).performClick();
        }
    }

    @Test
    public void smsCodeDecidesTheRechargeThatTheAccountTabShows() throws Exception {
        ActivityController<MainActivity> controller = AccountTest.login("13800138000", "abc123456");
        MainActivity main = controller.get();
        // The expected balance is the current one plus 200, added exactly in BigDecimal; 1000.50
        // gives 1200.50, and toPlainString keeps the result free of exponent notation.
        String after = new BigDecimal(AccountTest.balance(main, "13800138000", "abc123456")).add(new BigDecimal(200)).toPlainString();
        main.findViewById(R.id.btn_wealth_down_recharge).performClick();
        // main is paused and stopped as it would be while the recharge screen covers it.
        controller.pause().stop();
        Activity recharge = AppRun.next();
        assertTrue(recharge instanceof RechargeActivity);
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("200");
        recharge.findViewById(R.id.bt_recharge_next_step).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 10000));
        Activity pay = AppRun.next();
        assertTrue(pay instanceof CertificationAgainPayAndCaptchaActivity);
        String code = AppRun.server().lastSmsCode("13800138000");

        // a wrong code: the gateway refuses it and the screen says so; nothing is paid
        type(pay, code.charAt(0) == '9' ? "000000" : "999999");
        assertTrue(AppRun.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(pay.isFinishing());
        // Six presses of keyboard_d clear the six wrong digits before the right code is typed.
        for (int i = 0; i < 6; i++) {
            pay.findViewById(R.id.keyboard_d).performClick();
        }

        // the right code: result screen, the receiver reports success, the account tab shows the new balance
        type(pay, code);
        // The pay screen must finish, and RechargeSucceseActivity must be the next started
        // activity.
        assertTrue(AppRun.waitFor(() -> pay.isFinishing() && shadowOf(AppRun.app()).peekNextStartedActivity()
                .getComponent().getClassName().equals(RechargeSucceseActivity.class.getName()), 10000));
        Activity done = AppRun.next();
        assertTrue(done instanceof RechargeSucceseActivity);
        assertEquals("充值金额200元", AccountTest.text(done, R.id.sub_message));
        // The plug-in's result screen was started after the success screen, so the two are taken
        // from the started-activity queue in this order.
        Activity result = AppRun.next();
        assertTrue(result instanceof CertificationPayResultActivity);
        assertTrue(AppRun.texts(result.getWindow().getDecorView()).contains("支付成功"));
        done.findViewById(R.id.Btn_done).performClick();
        // Restarting and resuming main brings it back to the front so the account tab can load the
        // new balance.
        controller.restart().resume();
        AppRun.passTime(600);
        assertTrue(AppRun.waitFor(() -> AccountTest.text(main, R.id.tv_wealth_down_balance).equals(after), 10000));
    }

    /** The pay screen without pay data closes at once; pay data without the reserved phone or the card number still shows the bank. */
    @Test
    public void payScreenWithPayDataMissing() throws Exception {
        Intent pay = new Intent(AppRun.app(), CertificationAgainPayAndCaptchaActivity.class);
        // Without a data extra the pay screen finishes during create, so create alone is enough to
        // check it.
        assertTrue(Robolectric.buildActivity(CertificationAgainPayAndCaptchaActivity.class, pay).create().get().isFinishing());

        PayGateModel data = new PayGateModel();
        data.amount = "200";
        data.bankName = "工商银行";
        Activity shown = Robolectric.buildActivity(CertificationAgainPayAndCaptchaActivity.class, pay.putExtra("data", data)).setup().get();
        // With only the amount and bank name set, the bank line is still filled in, with empty
        // parentheses.
        assertEquals("支付方式：工商银行（）", AccountTest.text(shown, R.id.vp_againpay_bank_info));
    }
}
