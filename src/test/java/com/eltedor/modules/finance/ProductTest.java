/*
 * Tests the path from the home card through the category list and a product's detail to the buy
 * screen. It also tests the risk warning shown before buying a product above the user's evaluated
 * level. The file holds helpers that the other tests share. PHONE is the demo login. evaluated()
 * reads the detail screen's private evaluation flag, and text() and textView() read and search
 * views. state(), products() and copy() reach and extend the StubServer's private data through
 * reflection. Each test that adds products or changes the risk level undoes the change in finally.
 */
package com.eltedor.modules.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.finance.adapter.DingqiAdapter;
import com.eltedor.modules.finance.bean.InvestDetailBean;
import com.eltedor.modules.finance.views.DingqiInvestActivity;
import com.eltedor.modules.finance.views.DingqiInvestDetailActivity;
import com.eltedor.modules.finance.views.DingqiListViewActivity;
import com.eltedor.stub.server.StubServer;
import com.google.gson.Gson;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Phone number of the demo user, used with "abc123456" to log in and as the key of the user
     * map in the server state.
     */
    public static final String PHONE = "13800138000";

    /** F3 + F4: home card → the category list, a second page on "查看更多", a row → its detail, buy → the buy screen. */
    @Test
    public void cardListPagesAndRowOpensDetail() throws Exception {
        AppRun.login(PHONE, "abc123456");
        AppRun.launch();
        AppRun.passTime(9000);
        Activity main = AppRun.next();
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.top_layout) != null, 10000));
        List<Object> products = products();
        // The size before the copies are added, so cleanup trims only the appended tail.
        int before = products.size();
        try {
            synchronized (state()) {
                // Eight copies of the first product with ids "90" to "97" and names "加开-0" to
                // "加开-7", added under the state's lock.
                for (int k = 0; k < 8; k++) {
                    products.add(copy(products.get(0), "9" + k, "加开-" + k));
                }
            }
            main.findViewById(R.id.top_layout).performClick();
            Activity list = AppRun.next();
            assertTrue(list instanceof DingqiListViewActivity);
            ListView listView = list.findViewById(R.id.listView);
            // The list wraps its adapter in a HeaderViewListAdapter because it has header or
            // footer views, so it is unwrapped to reach the DingqiAdapter and its data.
            DingqiAdapter adapter = (DingqiAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            assertTrue(AppRun.waitFor(() -> adapter.getCount() == 10, 10000));
            assertTrue(AppRun.texts(adapter.getView(0, null, listView)).contains("8.00\n预期年化\n90\n天\n"));
            // The footer is the last position of the wrapping adapter, after all data rows.
            View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
            assertNotNull(textView(footer, "查看更多"));
            assertEquals(View.VISIBLE, footer.getVisibility());
            footer.performClick();
            // The first page has 10 rows; "查看更多" brings 2 more, ending with the last added copy
            // "加开-7", after which the footer hides.
            assertTrue(AppRun.waitFor(() -> adapter.getCount() == 12, 10000));
            assertEquals("加开-7", adapter.getData().get(11).borrow_name);
            assertEquals(View.GONE, footer.getVisibility());

            adapter.getView(0, null, listView).performClick();
            Activity detail = AppRun.next();
            assertTrue(detail instanceof DingqiInvestDetailActivity);
            assertTrue(AppRun.waitFor(() -> "稳盈90天-1001期".equals(text(detail, R.id.tv_title)), 10000));
            assertTrue(text(detail, R.id.tv_available_money).endsWith("元"));
            assertTrue(AppRun.waitFor(() -> evaluated(detail), 10000));
            detail.findViewById(R.id.btn_buy).performClick();
            AppRun.passTime(0); // ButterKnife re-enables its clicks on the main looper
            Intent buy = shadowOf(detail).getNextStartedActivity();
            assertEquals(DingqiInvestActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals("1001", buy.getStringExtra("borrow_id"));
            // "0" means no risk warning was confirmed, unlike the "1" sent after confirming in the
            // risk test.
            assertEquals("0", buy.getStringExtra("is_force_invest"));
        } finally {
            synchronized (state()) {
                // Clearing the subList removes only the copies appended after the original
                // products.
                products.subList(before, products.size()).clear();
            }
        }
    }

    /** F4 risk gate: a product above the user's evaluated level asks for confirmation, then buys with is_force_invest=1. */
    @Test
    public void riskAboveEvaluationWarnsBeforeBuying() throws Exception {
        AppRun.login(PHONE, "abc123456");
        StubServer server = AppRun.server();
        // Level 1 puts the user's evaluation below product 1004, so buying must ask for
        // confirmation.
        server.setRiskEvaluation(PHONE, 1);
        try {
            Intent intent = new Intent(AppRun.app(), DingqiInvestDetailActivity.class);
            intent.putExtra("borrow_id", "1004");
            intent.putExtra("type", "dq");
            intent.putExtra("iscanbuy", 1);
            Activity detail = AppRun.start(intent);
            assertTrue(AppRun.waitFor(() -> "稳盈365天-1004期".equals(text(detail, R.id.tv_title)), 10000));
            assertTrue(AppRun.waitFor(() -> evaluated(detail), 10000));
            // A detail reply without the product's borrow info leaves buy doing nothing.
            DingqiInvestDetailActivity shown = (DingqiInvestDetailActivity) detail;
            // The real detail bean is kept so it can be restored after the empty reply has been
            // tried.
            Object loaded = InvestTest.field(shown, "mInvestDetailBean");
            shown.getDetailDataSuccess(new Gson().fromJson("{\"borrow_invest_list\":[]}", InvestDetailBean.class));
            detail.findViewById(R.id.btn_buy).performClick();
            AppRun.passTime(0);
            // peekNextStartedActivity does not consume the queue, so the later
            // getNextStartedActivity still sees the confirmed start.
            assertEquals(null, shadowOf(detail).peekNextStartedActivity());
            // Restoring the loaded bean makes buy act again, which now leads to the risk dialog.
            shown.getDetailDataSuccess(loaded);
            detail.findViewById(R.id.btn_buy).performClick();
            AppRun.passTime(0); // ButterKnife re-enables its clicks on the main looper
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("风险承受能力"));
            // The dialog alone starts nothing; only "确认投资" starts the buy screen.
            assertEquals(null, shadowOf(detail).peekNextStartedActivity());
            textView(dialog.getWindow().getDecorView(), "确认投资").performClick();
            Intent buy = shadowOf(detail).getNextStartedActivity();
            assertEquals(DingqiInvestActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals("1", buy.getStringExtra("is_force_invest"));
        } finally {
            // Puts the demo user back at level 3 even if an assertion failed.
            server.setRiskEvaluation(PHONE, 3);
        }
    }

    /** Whether the detail screen has the user's risk evaluation (/evaluate/risk) that gates buying. */
    public static boolean evaluated(Activity detail) {
        try {
            // Reflection failures are wrapped in AssertionError, which is unchecked, so the method
            // declares no exceptions.
            Field done = DingqiInvestDetailActivity.class.getDeclaredField("isCompliteTest");
            done.setAccessible(true);
            return done.getBoolean(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * has it.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view in a tree whose text is exactly the given one. */
    public static View textView(View view, String text) {
        // Searches the view itself first, then its children depth-first, and returns the first
        // match or null. contentEquals compares characters, so styled text matches on its plain
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Object state() throws Exception {
        // The private "st" field of the server returned by AppRun.server() holds all of its data.
        Field st = StubServer.class.getDeclaredField("st");
        st.setAccessible(true);
        return st.get(AppRun.server());
    }

    @SuppressWarnings("unchecked")
    public static List<Object> products() throws Exception {
        Object st = state();
        Field products = st.getClass().getDeclaredField("products");
        products.setAccessible(true);
        // Returns the server's own list, not a copy, so adding or removing items changes what the
        // server answers.
        return (List<Object>) products.get(st);
    }

    /** A copy of a stand-in product under another id and name (the stand-in data has one page of "dq" products). */
    static Object copy(Object product, String id, String name) throws Exception {
        // Builds the copy through the product class's no-argument constructor, then copies every
        // declared field except id and name, which take the given values. Other field values are
        // shared by reference, not cloned.
        Constructor<?> c = product.getClass().getDeclaredConstructor();
        c.setAccessible(true);
        Object p = c.newInstance();
        for (Field f : product.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            f.set(p, "id".equals(f.getName()) ? id : "name".equals(f.getName()) ? name : f.get(product));
        }
        return p;
    }
}
