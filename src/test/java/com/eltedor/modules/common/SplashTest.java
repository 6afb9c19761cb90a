package com.eltedor.modules.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** C1: the splash shows the image that /about/start names for the screen size, saves its URL, and hands over to MainActivity three seconds later. */
    @Test
    public void splashShowsTheServersLaunchImageThenMain() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        Activity launch = AppRun.launch();
        int[] size = ElteDorApplication.getDisplaySize();
        String url = AppRun.server.baseUrl() + "/files/img/launch_" + size[0] + "x" + size[1] + ".png";
        assertTrue(AppRun.waitFor(() -> url.equals(AppPreferences.getValue(AppRun.app(), AppPreferences.launchImageUrlKey, "")), 10000));
        ImageView image = launch.findViewById(R.id.Imagev_launch);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        AppRun.passTime(2000);
        assertFalse(launch.isFinishing());
        AppRun.passTime(1000);
        assertTrue(launch.isFinishing());
        assertEquals(MainActivity.class, AppRun.next().getClass());
    }

    /** C11 on the splash: with a lost session's dialog shown the countdown waits; 重新登录 logs out (which opens MainActivity) and opens the login screen, and no countdown opens MainActivity again. */
    @Test
    public void reloginDialogOnTheSplashStopsItsCountdown() throws Exception {
        Activity launch = splashUnderReloginDialog();
        Dialog relogin = ShadowDialog.getLatestDialog();
        LoginTest.click(relogin.getWindow().getDecorView(), "重新登录");
        AppRun.passTime(9000);
        assertTrue(launch.isFinishing());
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName()), started);
    }

    /** C11 on the splash: closing the lost-session dialog with × hands over to MainActivity as the countdown does. */
    @Test
    public void closingTheReloginDialogOnTheSplashOpensMain() throws Exception {
        Activity launch = splashUnderReloginDialog();
        Dialog relogin = ShadowDialog.getLatestDialog();
        LoginTest.click(relogin.getWindow().getDecorView(), "×");
        assertTrue(launch.isFinishing());
        assertEquals(MainActivity.class, AppRun.next().getClass());
    }

    /** Starts from the launcher with a token that the server doesn't know: the splash shows the lost-session dialog, and 9 s under it open nothing. */
    private static Activity splashUnderReloginDialog() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        AppPreferences.putValue(AppRun.app(), AppPreferences.tokenKey, "0123456789abcdef0123456789abcdef");
        Activity launch = AppRun.launch();
        LoginTest.dialogShowing("您的登录已失效，请重新登录");
        AppRun.passTime(9000);
        assertFalse(launch.isFinishing());
        return launch;
    }
}
