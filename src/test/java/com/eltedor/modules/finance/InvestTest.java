/*
 * Tests buying a product on DingqiInvestActivity against the stub server, and holds reflection
 * helpers that other tests share. The main test snapshots the demo user's balance and the
 * product's remaining amount from the server's private state before the purchase. After the
 * purchase it compares them, checks the result screen, and checks that the investment appears in
 * MyDingqiActivity. The second test covers buying with missing data: an unknown product and a
 * session the server does not accept. Among the helpers, page() consumes the next recorded
 * activity start, list() searches a view tree depth-first, and field(), user() and product() read
 * the server state through reflection.
 */
package com.eltedor.modules.finance;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.ClickSpan;
import com.eltedor.modules.finance.views.DingqiInvestActivity;
import com.eltedor.modules.finance.views.DingqiInvestDetailActivity;
import com.eltedor.modules.finance.views.DingqiInvestResultActivity;
import com.eltedor.modules.finance.views.MyDingqiActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    /**
     * F6 + F7 + F8: from the detail's buy, below the minimum is refused; 1000 debits the balance and the product, shows the
     * result with the red packet it grants, and lists in my investments. F12, F13, F11: the red-packet row, a contract title and the listed investment
     * open their pages.
     */
    @Test
    public void investFromDetailAndSeeItInMyInvestments() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        Intent intent = new Intent(AppRun.app(), DingqiInvestDetailActivity.class);
        intent.putExtra("borrow_id", "1001");
        intent.putExtra("type", "dq");
        intent.putExtra("iscanbuy", 1);
        Activity detail = AppRun.start(intent);
        // Buy is only tapped once the detail has both its risk evaluation flag and its title, so
        // the click is not ignored for missing data.
        assertTrue(AppRun.waitFor(() -> ProductTest.evaluated(detail)
                && ProductTest.text(detail, R.id.tv_title).startsWith("稳盈90天"), 10000));
        detail.findViewById(R.id.btn_buy).performClick();
        AppRun.passTime(0); // ButterKnife re-enables its clicks on the main looper
        Activity buy = AppRun.next();
        assertTrue(buy instanceof DingqiInvestActivity);
        assertTrue(AppRun.waitFor(() -> ProductTest.text(buy, R.id.TextV_amount_balance).endsWith("元")
                && ProductTest.text(buy, R.id.TextV_borrow_money).endsWith("元"), 10000));
        // waitFor's result is ignored here; with a condition that never holds it simply lets 300
        // ms of work run.
        AppRun.waitFor(() -> false, 300); // the balance of /account/info too
        // Snapshots taken before any purchase; the amounts after buying must be exactly 1000
        // lower.
        BigDecimal balance = (BigDecimal) field(user(), "balance");
        BigDecimal remaining = (BigDecimal) field(product("1001"), "remaining");
        buy.findViewById(R.id.layout_redPacket_balance).performClick();
        // page() takes the red-packet row's start out of the recorded queue, so the contract check
        // below sees the contract's own intent.
        assertTrue(page().startsWith(ApiConstants.getH5Host() + "/bonus/index?entrance=dInvest"));
        Spanned contracts = (Spanned) ((TextView) buy.findViewById(R.id.TextV_link)).getText();
        // The first ClickSpan in the agreement text is fired directly with the link view as
        // argument, and the activity it starts is read right after.
        contracts.getSpans(0, contracts.length(), ClickSpan.class)[0].onClick(buy.findViewById(R.id.TextV_link));
        Intent contract = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("出借服务协议", contract.getStringExtra("title"));
        assertTrue(contracts.toString().contains("《出借服务协议》"));

        EditText amount = buy.findViewById(R.id.EditT_purchase_amount);
        ((CheckBox) buy.findViewById(R.id.cb_link)).setChecked(true);
        // 50 is under the 100.00 minimum, so the click must only toast and start nothing.
        amount.setText("50");
        buy.findViewById(R.id.Btn_buy).performClick();
        assertEquals("起投金额100.00元", AppRun.toast());
        assertNull(AppRun.next());

        amount.setText("1000");
        buy.findViewById(R.id.Btn_buy).performClick();
        // The buy screen finishing marks the end of the purchase request; the result screen is the
        // next activity.
        assertTrue(AppRun.waitFor(buy::isFinishing, 10000));
        Activity result = AppRun.next();
        assertTrue(result instanceof DingqiInvestResultActivity);
        assertTrue(ProductTest.text(result, R.id.TextV_prompt).startsWith("投资金额：1000.00元"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_redPacket).getVisibility());
        assertEquals("恭喜您\n获得1个红包", ProductTest.text(result, R.id.TextV_redPacket_amount));
        // subtract keeps the larger of the two scales and BigDecimal.equals also compares scale,
        // so a stored 5000.00 must become exactly 4000.00 after this purchase.
        assertEquals(balance.subtract(new BigDecimal("1000")), field(user(), "balance"));
        assertEquals(remaining.subtract(new BigDecimal("1000")), field(product("1001"), "remaining"));
        // A successful purchase also closes the detail screen that led to the buy screen.
        assertTrue(detail.isFinishing());

        Intent mine = new Intent(AppRun.app(), MyDingqiActivity.class);
        mine.putExtra("title", "定期理财");
        Activity my = AppRun.start(mine);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(my.getWindow().getDecorView()).contains("稳盈90天-1001期\n"), 10000));
        assertTrue(AppRun.texts(my.getWindow().getDecorView()).contains("1000.00元/90天"));
        ListView list = list(my.getWindow().getDecorView());
        // Taps the first visible row of the first list that has rows; that opens an asset web
        // page, which page() checks.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(page().startsWith(ApiConstants.getH5Host() + "/asset"));
    }

    /** F7 with data that failed to load: a product without details can't be bought; a balance the server didn't give counts as 0.00, so buying offers a recharge. */
    @Test
    public void buyChecksWithoutDetailsOrBalance() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        AppPreferences.putValue(AppRun.app(), AppPreferences.tokenKey, "0123456789abcdef0123456789abcdef"); // a session the server no longer knows
        // "9999" matches no product in the server state, so the buy screen has no details and the
        // click must start nothing.
        Activity unknown = buyScreen("9999");
        unknown.findViewById(R.id.Btn_buy).performClick();
        assertNull(AppRun.next());

        buyScreen("1001").findViewById(R.id.Btn_buy).performClick();
        LoginTest.dialogShowing("账户余额0.00元，本次投资1000.00元，余额不足");
    }

    /** The buy screen of a product, with 1000 typed and the agreement ticked, once its requests have answered. */
    private static Activity buyScreen(String id) throws Exception {
        Activity buy = AppRun.start(new Intent(AppRun.app(), DingqiInvestActivity.class).putExtra("borrow_id", id).putExtra("type", "dq"));
        // A fixed 1 s wait whose result is ignored, so the screen is returned even if its requests
        // are still pending.
        AppRun.waitFor(() -> false, 1000);
        ((CheckBox) buy.findViewById(R.id.cb_link)).setChecked(true);
        ((EditText) buy.findViewById(R.id.EditT_purchase_amount)).setText("1000");
        return buy;
    }

    /** The URL of the web page that the app opened last. */
    static String page() {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start; the target must be WebViewActivity or the assertion fails.
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The first list that shows rows. */
    static ListView list(View view) {
        // Checks the view itself first, then its children in order, depth-first; a ListView with
        // no rows is passed over, and null means no list in the tree has rows.
        if (view instanceof ListView && ((ListView) view).getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * getDeclaredField searches only the runtime class, so a field inherited from a superclass
     * throws NoSuchFieldException; setAccessible allows private fields.
     */
    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The demo user in the stand-in server's state. */
    public static Object user() throws Exception {
        // The server keeps users in a map keyed by phone; a phone with no user gives null.
        return ((java.util.Map<?, ?>) field(ProductTest.state(), "usersByPhone")).get(ProductTest.PHONE);
    }

    /**
     * Linear scan comparing each product's id field by equals, so ids are expected as Strings like
     * "1001"; no match returns null.
     */
    static Object product(String id) throws Exception {
        for (Object p : ProductTest.products()) {
            if (id.equals(field(p, "id"))) {
                return p;
            }
        }
        return null;
    }
}
