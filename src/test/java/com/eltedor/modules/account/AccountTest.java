/*
 * Holds the shared account helpers and the account-tab tests. login walks the real UI from the
 * launcher to a logged-in MainActivity and returns its controller, so callers can pause and resume
 * it. api posts forms straight to the server to obtain the reference figures that the UI must
 * match. balance joins the two by waiting until the tab shows the server's use_money. The tests
 * compare the tab's fields with /account/info, check that the figures are blanked after logout,
 * and open the fund record page and its presenter.
 */
package com.eltedor.modules.account;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.presenter.FundRecordPresenter;
import com.eltedor.modules.account.views.AccountFragment;
import com.eltedor.modules.account.views.FundRecordActivity;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.modules.setting.views.GestureEditActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The user's way in: launcher, account tab, 登录, phone and password, skip the gesture; returns the
     * MainActivity that the gesture screen opens (its controller), with its account tab shown.
     */
    public static ActivityController<MainActivity> login(String phone, String password) throws Exception {
        AppPreferences.clearAccount(AppRun.app()); // a new process: no account from an earlier test in this JVM
        AppRun.launch();
        AppRun.passTime(9000);
        // The cast is unchecked, so if the launcher moved to any other activity, a
        // ClassCastException fails the caller.
        MainActivity main = (MainActivity) AppRun.next();
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // The account tab's views exist only once the tab fragment has been created, so the login
        // link is polled for rather than clicked right after the tab switch.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.tv_wealth_user_login) != null, 5000));
        main.findViewById(R.id.tv_wealth_user_login).performClick();
        Activity login = AppRun.next();
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Login goes to the server, so the test waits until some activity has been started instead
        // of for a fixed time. That activity must be the gesture setup.
        assertTrue(AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null, 10000));
        Activity gesture = AppRun.next();
        assertTrue(gesture instanceof GestureEditActivity);
        // tv_jump skips setting a gesture. Robolectric only records the MainActivity that it
        // starts, so that activity is built and set up by hand from the recorded intent.
        gesture.findViewById(R.id.tv_jump).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        MainActivity after = controller.get();
        ((ViewGroup) after.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // Tab 1 is selected again on the new MainActivity. The appearance of
        // tv_wealth_down_balance means the account tab is in place.
        assertTrue(AppRun.waitFor(() -> after.findViewById(R.id.tv_wealth_down_balance) != null, 5000));
        // The controller is returned, not just the activity, so that tests can drive its
        // lifecycle, as RechargeTest does with pause, stop, restart and resume.
        return controller;
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's views.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** A form POST to the stand-in server (test setup and reference values); the reply's data. */
    public static JsonObject api(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds alternating name and value pairs, and an odd length throws at form[i + 1].
        // Only the values are URL-encoded; for example ("phone","138","password","a b") gives
        // phone=138&password=a+b.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST carrying the body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so such a reply fails the
        // test before the status code is checked.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any respStatusCode other than "0000" fails the test, with the whole reply as the
        // message.
        assertEquals(reply.toString(), "0000", reply.get("respStatusCode").getAsString());
        return reply.getAsJsonObject("data");
    }

    /** Waits until the account tab shows the balance that /account/info gives the user; returns it. */
    public static String balance(MainActivity main, String phone, String password) throws Exception {
        // A fresh token is obtained from /user/login, so the reference figures do not depend on
        // the app's own session.
        String token = api("/user/login", "phone", phone, "password", password).get("token").getAsString();
        String useMoney = api("/account/info", "token", token).getAsJsonObject("account").getAsJsonObject("capital")
                .get("use_money").getAsString();
        // use_money is compared as a string, so the tab must show it exactly as the server formats
        // it.
        assertTrue(AppRun.waitFor(() -> text(main, R.id.tv_wealth_down_balance).equals(useMoney), 10000));
        return useMoney;
    }

    @Test
    public void accountTabShowsTheServersBalances() throws Exception {
        MainActivity main = login("13800138000", "abc123456").get();
        String token = api("/user/login", "phone", "13800138000", "password", "abc123456").get("token").getAsString();
        JsonObject capital = api("/account/info", "token", token).getAsJsonObject("account").getAsJsonObject("capital");
        assertTrue(AppRun.waitFor(() -> text(main, R.id.tv_wealth_down_balance).equals(capital.get("use_money").getAsString()), 10000));
        assertEquals(capital.get("total_money").getAsString(), text(main, R.id.tv_wealth_assets));
        // getGlobalVisibleRect returns false when the view is hidden or entirely clipped, so this
        // checks that the total can actually be seen.
        assertTrue(main.findViewById(R.id.tv_wealth_assets).getGlobalVisibleRect(new Rect()));
        assertEquals("积极型", text(main, R.id.tv_wealth_risk_assessment_desc));
        assertEquals("张三", text(main, R.id.tv_wealth_user_name));
        assertEquals("13800138000", text(main, R.id.tv_wealth_user_iphone));

        // A fixed-term total that the server leaves empty blanks its row.
        AccountFragment tab = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // getDataSuccess is called directly with a hand-built bean that has an empty
        // total_collected and an empty dqcenter_jhy, without going through the server.
        tab.getDataSuccess(new Gson().fromJson("{\"account\":{\"dqcenter\":{\"total_collected\":\"\"},\"dqcenter_jhy\":{}}}", AccountInfoBean.class));
        assertEquals("", text(main, R.id.TextV_dignqi));

        // After logout the tab shows no figures of the user who left.
        Activity settings = LoginTest.open(SettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        LoginTest.click(LoginTest.dialogShowing("您确定退出当前账户？").getWindow().getDecorView(), "确定");
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // Reselecting the tab and letting 600 ms pass gives it time to refresh after the logout,
        // after which both figures must read "--".
        AppRun.passTime(600);
        assertEquals("--", text(main, R.id.tv_wealth_assets));
        assertEquals("--", text(main, R.id.tv_wealth_down_balance));
    }

    @Test
    public void fundRecordsOpenTheSignedRecordsPage() throws Exception {
        MainActivity main = login("13800138000", "abc123456").get();
        main.findViewById(R.id.layout_wealth_down_fund_record).performClick();
        Activity records = AppRun.next();
        assertTrue(records instanceof FundRecordActivity);
        // The page's WebView is the first child of webview_layout, and the last URL it loaded is
        // the signed record list.
        WebView web = (WebView) ((ViewGroup) records.findViewById(R.id.webview_layout)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the shape of the signed URL is checked: the host and path, the tm, data and mSign
        // parameters, and the pagelevel=1 ending, not the parameter values.
        assertTrue(url, url.startsWith(ApiConstants.getH5Host() + "/dealinfoitem?tm="));
        assertTrue(url, url.contains("&data=") && url.contains("&mSign=") && url.endsWith("&pagelevel=1"));

        // The menu's 提现 loads the withdrawals, and a record's link opens its detail in the page.
        ((View) InvestTest.field(records, "mTvWithdrawCash")).performClick();
        // The WebView is looked up again after the switch to withdrawals, in case webview_layout
        // now holds a different child.
        WebView withdrawals = (WebView) ((ViewGroup) records.findViewById(R.id.webview_layout)).getChildAt(0);
        String list = shadowOf(withdrawals).getLastLoadedUrl();
        assertTrue(list, list != null && list.endsWith("&pagelevel=1"));
        assertTrue(AppRun.texts(records.getWindow().getDecorView()).contains("提现\n"));
        // A false result from shouldOverrideUrlLoading means the detail link loads inside this
        // WebView.
        assertFalse(shadowOf(withdrawals).getWebViewClient().shouldOverrideUrlLoading(withdrawals, ApiConstants.getH5Host() + "/dealinfoitem/detail?id=1"));

        // The records presenter shows each load's entries once.
        List<Integer> shown = new ArrayList<>();
        // The callback records the size of each delivered list. Two getData calls must give two
        // callbacks of 5 entries each, so a second load neither repeats nor appends the first.
        FundRecordPresenter presenter = new FundRecordPresenter(entries -> shown.add(entries.size()), records);
        presenter.getData("");
        presenter.getData("");
        assertEquals(Arrays.asList(5, 5), shown);
    }
}
