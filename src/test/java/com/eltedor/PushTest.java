/*
 * Checks how the app uses the push SDK by reading, through reflection on PushAgent, what the
 * application registered with it. That covers the alias map, the message handler that builds
 * notifications and the click handler that routes opened notifications. Before each test,
 * freshPrefs makes sure the server is up and clears the stored account, so no login carries over
 * inside the same JVM. The alias test goes through login and the settings logout dialog. The click
 * test drives the handler directly and then takes the activities it starts in order: web page,
 * launcher, main screen, invite screen.
 */
package com.eltedor;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.invite.views.InviteActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void freshPrefs() throws Exception {
        // Called only so that the server is running before the account is cleared; its return
        // value is not used here.
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
    }

    /** What the app handed to the push SDK stand-in (its handlers, the aliases it holds). */
    static Object agent(String field) throws Exception {
        // getDeclaredField sees only fields declared on PushAgent itself, and an unknown name
        // throws NoSuchFieldException, which fails the test.
        Field f = PushAgent.class.getDeclaredField(field);
        f.setAccessible(true);
        // The tests keep what this returns and poll it later, so they rely on receiving the
        // agent's field object itself rather than a snapshot of it.
        return f.get(PushAgent.getInstance(AppRun.app()));
    }

    /** PS1: the start registers with push; login binds the user id as alias, logout from settings unbinds it. */
    @Test
    public void registersAndBindsTheUserAliasUntilLogout() throws Exception {
        // No activity has been started at this point, so the registration id must come from what
        // the application did when Robolectric created it.
        assertTrue(PushAgent.getInstance(AppRun.app()).getRegistrationId().length() > 0);
        @SuppressWarnings("unchecked")
        Map<String, String> aliases = (Map<String, String>) agent("aliases");
        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD);
        String userId = ElteDorApplication.getInstance().getUserBean().user_id;
        assertTrue(AppRun.waitFor(() -> userId.equals(aliases.get(ApiConstants.appTag)), 10000));

        Activity settings = LoginTest.open(SettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        // Clicking btn_logout only opens the confirmation dialog; the logout itself happens when
        // the dialog's 确定 button is clicked.
        LoginTest.click(LoginTest.dialogShowing("您确定退出当前账户？").getWindow().getDecorView(), "确定");
        // The unbind removes the appTag key altogether, which is why the check uses containsKey
        // rather than looking for a null value.
        assertTrue(AppRun.waitFor(() -> !aliases.containsKey(ApiConstants.appTag), 10000));
    }

    /** PS2: builder_id 1 shows the app's own notification_view with the title and text; other ids the SDK's. */
    @Test
    public void customNotificationViewForBuilderOne() throws Exception {
        UmengMessageHandler handler = (UmengMessageHandler) agent("messageHandler");
        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "新标上线";
        msg.text = "年化8%，快来抢购";
        Notification n = handler.getNotification(AppRun.app(), msg);
        assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
        // The RemoteViews is applied into a throwaway FrameLayout so that the test can read the
        // texts it actually shows.
        android.view.View shown = n.contentView.apply(AppRun.app(), new FrameLayout(AppRun.app()));
        assertEquals("新标上线", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("年化8%，快来抢购", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());

        // Any other builder_id, 5 here, leaves contentView null. The title is then found in the
        // standard EXTRA_TITLE extra instead.
        msg.builder_id = 5;
        n = handler.getNotification(AppRun.app(), msg);
        assertNull(n.contentView);
        assertEquals("新标上线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** PS3: extra h5Url opens that page; a custom message is kept and routed by MainActivity once the app has started. */
    @Test
    public void openingANotificationRoutesToItsTarget() throws Exception {
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) agent("notificationClickHandler");
        UMessage msg = new UMessage();
        // The h5Url extra must reach WebViewActivity unchanged as its url extra.
        msg.extra = Collections.singletonMap("h5Url", "https://h5.host.example/#/activity/618");
        handler.launchApp(AppRun.app(), msg);
        Activity web = LoginTest.nextOf(WebViewActivity.class);
        assertEquals("https://h5.host.example/#/activity/618", web.getIntent().getStringExtra("url"));

        // The custom-message half of the test needs a logged-in user. Its JSON action goActivity
        // with content invitation must end on InviteActivity.
        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD);
        UMessage custom = new UMessage();
        custom.custom = "{\"action\":\"goActivity\",\"content\":\"invitation\"}";
        // dealWithCustomAction does not route at once. It starts the activity fetched next, while
        // the content waits in AppPreferences until MainActivity takes it.
        handler.dealWithCustomAction(AppRun.app(), custom);
        Intent launcher = org.robolectric.Shadows.shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull(launcher);
        AppRun.start(launcher);
        // 9000 ms lets the launcher reach MainActivity. By then the stored notification content
        // has been read and reset to the empty string.
        AppRun.passTime(9000);
        LoginTest.nextOf(MainActivity.class);
        assertEquals("", AppPreferences.getValue(AppRun.app(), AppPreferences.notificationContentKey, ""));
        // InviteActivity is started only after a further 1500 ms, which is after the preference
        // has already been emptied.
        AppRun.passTime(1500);
        LoginTest.nextOf(InviteActivity.class);
    }
}
