/*
 * Tests the lists of the user's own investments. The first test buys 1000 of partner product 2001
 * with type "jjs" and checks that MyGoldExchangeActivity lists it. It then checks that a bodiless
 * success reply leaves the list alone. The second test inserts a settled investment straight into
 * the stub server's state through reflection. It checks that MyDingqiActivity offers the history
 * entry and that InvestHistoryActivity lists the investment. The inserted record is removed in
 * finally, so other tests see the server state unchanged, and both the insert and the removal lock
 * the shared state object.
 */
package com.eltedor.modules.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.eltedor.AppRun;
import com.eltedor.modules.finance.views.DingqiInvestActivity;
import com.eltedor.modules.finance.views.InvestHistoryActivity;
import com.eltedor.modules.finance.views.MyDingqiActivity;
import com.eltedor.modules.finance.views.MyGoldExchangeActivity;
import com.eltedor.modules.login.LoginTest;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyInvestmentsTest {

    /** F9: 1000 invested in the partner ("jjs") product shows in my partner investments, read from the jhy host. */
    @Test
    public void partnerInvestmentIsListed() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        Intent intent = new Intent(AppRun.app(), DingqiInvestActivity.class);
        intent.putExtra("borrow_id", "2001");
        intent.putExtra("type", "jjs");
        intent.putExtra("is_force_invest", "0");
        Activity buy = AppRun.start(intent);
        assertTrue(AppRun.waitFor(() -> ProductTest.text(buy, R.id.TextV_amount_balance).endsWith("元")
                && ProductTest.text(buy, R.id.TextV_borrow_money).endsWith("元"), 10000));
        // A 300 ms pause with an ignored result so the remaining replies land before the amount is
        // typed.
        AppRun.waitFor(() -> false, 300);
        ((CheckBox) buy.findViewById(R.id.cb_link)).setChecked(true);
        LoginTest.type(buy, R.id.EditT_purchase_amount, "1000");
        buy.findViewById(R.id.Btn_buy).performClick();
        // The buy screen finishing is taken as the sign that the purchase went through before the
        // list is opened.
        assertTrue(AppRun.waitFor(buy::isFinishing, 10000));

        Intent mine = new Intent(AppRun.app(), MyGoldExchangeActivity.class);
        mine.putExtra("title", "特权项目");
        Activity my = AppRun.start(mine);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(my.getWindow().getDecorView()).contains("特权项目60天-2001期\n"), 10000));
        assertTrue(AppRun.texts(my.getWindow().getDecorView()).contains("1000.00元/60天"));
        ((MyGoldExchangeActivity) my).getDataSuccess(null); // a success reply without a body keeps the lists
        assertTrue(AppRun.texts(my.getWindow().getDecorView()).contains("1000.00元/60天"));
    }

    /** F10: with a repaid investment, my investments offer "历史在投", which lists it; the tip closes. */
    @Test
    public void historyListsRepaidInvestments() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        // 3000 on product 1002, which the history screen should show as "3000.00元/180天".
        Object repaid = repaidInvestment("1002", "3000");
        try {
            Activity my = AppRun.start(new Intent(AppRun.app(), MyDingqiActivity.class));
            assertTrue(AppRun.waitFor(() -> ProductTest.textView(my.getWindow().getDecorView(), "历史在投") != null, 10000));
            LoginTest.click(my.getWindow().getDecorView(), "历史在投");
            Activity history = LoginTest.nextOf(InvestHistoryActivity.class);
            assertTrue(AppRun.waitFor(() -> AppRun.texts(history.getWindow().getDecorView()).contains("3000.00元/180天"), 10000));
            history.findViewById(R.id.ImageV_close_tip).performClick();
            assertEquals(View.GONE, history.findViewById(R.id.layout_tip).getVisibility());
        } finally {
            // Removal takes the same lock as the insert in repaidInvestment, so it never
            // interleaves with other code holding the state.
            synchronized (ProductTest.state()) {
                investments().remove(repaid);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> investments() throws Exception {
        return (List<Object>) InvestTest.field(ProductTest.state(), "investments");
    }

    /** A repaid investment of the demo user in the stand-in server's state (no product has reached its repayment day). */
    private static Object repaidInvestment(String productId, String money) throws Exception {
        Object st = ProductTest.state();
        // The nested investment class is loaded by name and built through its private no-argument
        // constructor, because the test cannot reference it directly.
        Constructor<?> c = Class.forName("com.eltedor.stub.server.StubState$Investment").getDeclaredConstructor();
        c.setAccessible(true);
        Object i = c.newInstance();
        Field next = st.getClass().getDeclaredField("nextInvestId");
        next.setAccessible(true);
        // The id is read and the counter advanced under the state's lock, so two inserts cannot
        // share an id; with nextInvestId at 7 this record gets 7 and the counter becomes 8.
        synchronized (st) {
            set(i, "id", next.getInt(st));
            next.setInt(st, next.getInt(st) + 1);
            set(i, "user", InvestTest.user());
            set(i, "product", InvestTest.product(productId));
            set(i, "money", new BigDecimal(money).setScale(2));
            set(i, "earn", new BigDecimal("133.15"));
            set(i, "addTime", "2024-01-02 10:00:00");
            set(i, "settled", true);
            investments().add(i);
        }
        return i;
    }

    /**
     * Like field(), only declared fields of the object's own class are found; setAccessible allows
     * private ones.
     */
    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
