/*
 * Checks the manual update check on the About screen against both server states. With 99.0.0
 * announced, the click must show a dialog with the new-version heading, the version and a confirm
 * button. With no version announced, the same click must end in the up-to-date toast.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.content.Intent;

import com.eltedor.AppRun;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.setting.views.AboutActivity;
import com.eltedor.stub.server.StubServer;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** U2: About → version update: a newer version on the server shows the update dialog; none toasts "latest". */
    @Test
    public void manualCheckShowsDialogOrLatest() throws Exception {
        StubServer server = AppRun.server();
        Activity about = AppRun.start(new Intent(AppRun.app(), AboutActivity.class));
        server.setLatestVersion("99.0.0", false);
        try {
            about.findViewById(R.id.version_update).performClick();
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            String shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Passing the collected text as the assertion message prints everything the dialog
            // showed if the check fails.
            assertTrue(shown, shown.contains("发现新版本\n") && shown.contains("99.0.0") && shown.contains("确认"));
            // Dismissed so that the second click's outcome is judged only by the toast.
            ShadowDialog.getLatestDialog().dismiss();

            server.setLatestVersion(null, false);
            about.findViewById(R.id.version_update).performClick();
            assertTrue(AppRun.waitFor(() -> "当前已经是最新版本".equals(AppRun.toast()), 10000));
        } finally {
            // Reset in finally, so the server shared through AppRun announces no update even after
            // a failed assertion.
            server.setLatestVersion(null, false);
        }
    }
}
