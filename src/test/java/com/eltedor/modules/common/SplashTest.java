package com.eltedor.modules.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
