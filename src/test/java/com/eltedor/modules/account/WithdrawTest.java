package com.eltedor.modules.account;

import android.app.Activity;
import android.widget.EditText;

import com.eltedor.AppRun;
import com.eltedor.modules.account.views.WithDrawCashActivity;
import com.eltedor.modules.account.views.WithDrawCashResultActivity;
import com.eltedor.modules.common.views.MainActivity;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawBeyondTheBalanceIsRefusedAndAValidOneDebits() throws Exception {
        ActivityController<MainActivity> controller = AccountTest.login("13800138000", "abc123456");
        MainActivity main = controller.get();
        String balance = AccountTest.balance(main, "13800138000", "abc123456");
        main.findViewById(R.id.btn_wealth_down_withdraw).performClick();
        controller.pause().stop();
        Activity withdraw = AppRun.next();
        assertTrue(withdraw instanceof WithDrawCashActivity);
        assertEquals(balance + "元", AccountTest.text(withdraw, R.id.tv_withdraw_cash_balance));
        EditText money = (EditText) withdraw.findViewById(R.id.et_withdraw_cash_money);

        String tooMuch = new BigDecimal(balance).add(BigDecimal.ONE).toPlainString();
        money.setText(tooMuch);
        withdraw.findViewById(R.id.bt_withdraw_cash_next_step).performClick();
        assertEquals("您当前可用余额为" + balance + "元，小于提现金额" + tooMuch + "元", AppRun.toast());
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());

        money.setText("100");
        withdraw.findViewById(R.id.bt_withdraw_cash_next_step).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 10000));
        Activity result = AppRun.next();
        assertTrue(result instanceof WithDrawCashResultActivity);
        assertTrue(AppRun.texts(result.getWindow().getDecorView()).contains("提现申请已提交，提现金额100.00元，提现预计1-2个工作日到账"));
        result.findViewById(R.id.finish_button).performClick();
        controller.restart().resume();
        AppRun.passTime(600);
        String left = new BigDecimal(balance).subtract(new BigDecimal(100)).toPlainString();
        assertTrue(AppRun.waitFor(() -> AccountTest.text(main, R.id.tv_wealth_down_balance).equals(left), 10000));
    }
}
