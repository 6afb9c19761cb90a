package com.eltedor.modules.common;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.setting.views.SettingActivity;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.PreferencesHelper;
import com.ucf.jsjr2p2p.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A fresh process: logged out, home tab, no pop-up shown today (these live in statics that outlive a test's application). */
    @Before
    public void freshProcess() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        PreferencesHelper.putValue(AppRun.app(), AppPreferences.adShowKey, "");
        MainActivity.setIndexInit();
    }

    private static MainActivity main() throws Exception {
        return (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
    }

    /** C2: the first Back only toasts; a second one within 1.5 s leaves the app, one later only toasts again. */
    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        MainActivity main = main();
        String hint = "再按一次离开" + main.getString(R.string.app_name);
        back(main);
        assertTrue(AppRun.toasts(), AppRun.toasts().contains(hint));
        assertFalse(main.isFinishing());
        AppRun.waitFor(() -> false, 1600);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** A MainActivity that Android recreates may get a screen's result before onResume has made its tabs. */
    @Test
    public void resultBeforeTheTabsExistIsNoCrash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.onActivityResult(100, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** C3: after login the server's account and set dots show on tab 1 and on the settings icon; opening each (and the home tab) clears it on the server. */
    @Test
    public void redDotsFollowTheServerAndOpeningClearsThem() throws Exception {
        AppRun.server.setRedDot(LoginTest.DEMO, "account", "1");
        AppRun.server.setRedDot(LoginTest.DEMO, "set", "1");
        AppRun.server.setRedDot(LoginTest.DEMO, "index", "1");
        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD);
        MainActivity main = main();
        ViewGroup tabs = main.findViewById(R.id.tab_widget);
        View tabDot = ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
        assertTrue(AppRun.waitFor(() -> tabDot.getVisibility() == View.VISIBLE, 10000));

        tabs.getChildAt(1).performClick();
        assertTrue(AppRun.waitFor(() -> "0".equals(AppRun.server.redDot(LoginTest.DEMO, "account")), 10000));
        assertEquals(View.GONE, tabDot.getVisibility());
        View setting = main.findViewById(R.id.im_wealth_user_setting);
        View badge = ((ViewGroup) setting.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());

        setting.performClick();
        assertTrue(AppRun.waitFor(() -> "0".equals(AppRun.server.redDot(LoginTest.DEMO, "set")), 10000));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(SettingActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());

        tabs.getChildAt(0).performClick();
        assertTrue(AppRun.waitFor(() -> "0".equals(AppRun.server.redDot(LoginTest.DEMO, "index")), 10000));
    }

    /** C4: /index/pop lays its ad over the home screen; close removes it, it shows once a day, and a tap opens its page. */
    @Test
    public void popUpAdClosesShowsOnceADayAndOpensItsPage() throws Exception {
        MainActivity main = main();
        View close = adShown(main);
        close.performClick();
        assertNull(main.getWindow().getDecorView().findViewById(R.id.close_im));

        ElteDorApplication.getInstance().setIndexInit(false);
        MainActivity sameDay = main();
        AppRun.passTime(600);
        AppRun.waitFor(() -> false, 1500);
        assertNull(sameDay.getWindow().getDecorView().findViewById(R.id.close_im));

        PreferencesHelper.putValue(AppRun.app(), AppPreferences.adShowKey, "2000-01-01");
        ElteDorApplication.getInstance().setIndexInit(false);
        MainActivity nextDay = main();
        adShown(nextDay);
        shadowOf(AppRun.app()).clearNextStartedActivities();
        ((View) nextDay.getWindow().getDecorView().findViewById(R.id.image).getParent()).performClick();
        Intent web = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.server.baseUrl() + "/files/activity.html", web.getStringExtra("url"));
        assertNull(nextDay.getWindow().getDecorView().findViewById(R.id.close_im));
    }

    private static View adShown(Activity main) throws InterruptedException {
        AppRun.passTime(600);
        assertTrue(AppRun.waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.close_im) != null, 10000));
        return main.getWindow().getDecorView().findViewById(R.id.close_im);
    }
}
