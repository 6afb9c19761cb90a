/*
 * Tests the settings rows for a signed-in user: identity and bank card details, customer service,
 * the notification switch, and the FAQ and About pages. The @Before method signs in with the demo
 * account, so every test starts with a token. Rows that open a web page are checked through the
 * url and title extras of the started intent, not by loading the page.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.setting.views.AboutActivity;
import com.eltedor.modules.setting.views.IdentityInfoActivity;
import com.eltedor.modules.setting.views.MyBindBankCardActivity;
import com.eltedor.modules.setting.views.NotificationSwitchActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.eltedor.modules.login.LoginTest.nextOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

    @Before
    public void logIn() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD);
    }

    /** S3 + S4 + S15: the verified identity and the bound card open masked; customer service (settings and card screen) shows the hours and dials. */
    @Test
    public void identityAndBankCardShowMaskedAndServiceDials() throws Exception {
        Activity settings = LoginTest.open(SettingActivity.class);

        settings.findViewById(R.id.idcrad).performClick();
        Activity info = nextOf(IdentityInfoActivity.class);
        assertEquals("张三", ProductTest.text(info, R.id.tv_indentity_info_name));
        // Only the first three and last two characters of the ID number show; the middle thirteen
        // are replaced by asterisks.
        assertEquals("110*************34", ProductTest.text(info, R.id.tv_indentity_info_idcard));

        settings.findViewById(R.id.bankcard).performClick();
        Activity card = nextOf(MyBindBankCardActivity.class);
        assertEquals("中国工商银行", ProductTest.text(card, R.id.tv_my_bank_card_name));
        // The card number keeps its first and last four digits, grouped in fours with asterisks
        // between them.
        assertEquals("6222 **** **** 3445", ProductTest.text(card, R.id.tv_my_bank_card_num));
        ImageView icon = card.findViewById(R.id.im_my_bank_card_icon);
        // The icon's background must have been created from bank_icbc.
        assertEquals(R.drawable.bank_icbc, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertNull(icon.getDrawable()); // nothing drawn over the bank's icon

        card.findViewById(R.id.tv_customer_service).performClick();
        // The card screen's customer-service link and the settings row must behave the same, so
        // one helper checks both.
        assertDialsService();
        settings.findViewById(R.id.customer_services).performClick();
        assertDialsService();
    }

    private static void assertDialsService() {
        // The hours toast appears, then a dial intent is recorded.
        assertEquals("客服时间：工作日 9:00-18:00", AppRun.toast());
        Intent dial = shadowOf(AppRun.app()).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** S12: the switch starts on; off disables push, is saved and shows as "已关闭" in settings; reopened it stays off; on again enables. */
    @Test
    public void notificationSwitchIsSavedAndApplied() throws Exception {
        // Built through a controller so that pausing and resuming it later make it redraw the
        // notification row.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).contains("已开启"));
        settings.findViewById(R.id.layout_notification).performClick();
        Activity sw = nextOf(NotificationSwitchActivity.class);
        CheckBox box = sw.findViewById(R.id.cb_switch);
        // At the start the checked box and the enabled push agent must agree.
        assertTrue(box.isChecked() && pushEnabled());
        box.performClick();
        assertFalse(pushEnabled());
        // The default of true is the opposite of the expected value, so this proves that false was
        // actually stored; the later check uses false as its default for the same reason.
        assertEquals(false, AppPreferences.getValue(AppRun.app(), AppPreferences.notificationSwitchKey, true));
        sw.finish();
        controller.pause().resume();
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).contains("已关闭"));

        // Reopened as a new screen, the switch must show the stored off state.
        sw = LoginTest.open(NotificationSwitchActivity.class);
        box = sw.findViewById(R.id.cb_switch);
        assertFalse(box.isChecked() || pushEnabled());
        box.performClick();
        assertTrue(pushEnabled());
        assertEquals(true, AppPreferences.getValue(AppRun.app(), AppPreferences.notificationSwitchKey, false));
    }

    private static boolean pushEnabled() throws Exception {
        // Reads PushAgent's "enabled" field through InvestTest.field; the switch's state must
        // match it.
        return (Boolean) InvestTest.field(PushAgent.getInstance(AppRun.app()), "enabled");
    }

    /** S13 + S14: FAQ opens {h5}/faqs; About shows the app version and "关于我们" opens {h5}/about. */
    @Test
    public void faqAndAboutRows() throws Exception {
        Activity settings = LoginTest.open(SettingActivity.class);
        settings.findViewById(R.id.common_problem).performClick();
        assertWebPage("https://h5.host.example/#/faqs", "常见问题");

        settings.findViewById(R.id.about).performClick();
        Activity about = nextOf(AboutActivity.class);
        // The texts under version_update are joined with newlines, and the second part is the
        // version.
        assertEquals("V1.0.0", AppRun.texts(about.findViewById(R.id.version_update)).split("\n")[1]);
        about.findViewById(R.id.about_us).performClick();
        assertWebPage("https://h5.host.example/#/about", "关于我们");
    }

    /** The next started screen is the H5 page with the URL and title. */
    public static Intent assertWebPage(String url, String title) {
        // Takes the next started intent without starting it, so the web page is never loaded here.
        Intent web = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url and title extras must match exactly.
        assertEquals(url, web.getStringExtra("url"));
        assertEquals(title, web.getStringExtra("title"));
        return web;
    }
}
