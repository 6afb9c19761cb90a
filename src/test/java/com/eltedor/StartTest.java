package com.eltedor;

import android.app.Activity;

import com.eltedor.modules.common.views.LaunchActivity;
import com.eltedor.modules.common.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainWithTheServersProducts() throws Exception {
        Activity launch = AppRun.launch();
        assertTrue(launch instanceof LaunchActivity);
        assertTrue(AppRun.app() instanceof ElteDorApplication);
        AppRun.passTime(9000);
        Activity main = AppRun.next();
        assertTrue(main instanceof MainActivity);
        final Activity home = main;
        assertTrue(AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("定期理财"), 10000));
    }
}
