/*
 * Checks a cold start. The launcher activity and the application object must be the app's own
 * classes, and 9000 ms of simulated time must bring up MainActivity, whose home screen then fills
 * with product texts from the server. The test then inspects Robolectric's record of registered
 * receivers to count those listening for the logout action and to check that each was registered
 * as not exported.
 */
package com.eltedor;

import android.app.Activity;
import android.content.Context;

import com.eltedor.modules.common.views.LaunchActivity;
import com.eltedor.modules.common.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        // The application's and MainActivity's receivers of the login and logout actions take them from this app only.
        int appOnly = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(AppRun.app()).getRegisteredReceivers()) {
            // Only receivers whose filter has the logout action are counted. A receiver registered
            // for the login action alone is not checked by this loop.
            if (receiver.intentFilter.hasAction("BroadCast_Action_Logout")) {
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                appOnly++;
            }
        }
        // Exactly two are expected, one from the application and one from MainActivity, so any
        // extra registration of the logout action fails the test.
        assertEquals(2, appOnly);
    }
}
