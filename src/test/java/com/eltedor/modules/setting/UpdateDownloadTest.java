/*
 * Drives the update check that runs when the app starts, against the StubServer that AppRun
 * provides. fresh() clears the account and the stored update-prompt key, and each test sets the
 * version the server announces. It starts the app to the home screen, answers the offer dialog,
 * and follows the DownloadDialog until an install intent for the cached file appears. noUpdate()
 * resets the announced version to none, so a later test on the same server is not offered an
 * update.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.stub.server.StubServer;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.PreferencesHelper;
import com.torsanor.update.dialog.DownloadDialog;
import com.ucf.jsjr2p2p.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    /**
     * Must equal, byte for byte, the body StubServer.versionUpdate stores for version 99.0.0, or
     * the file comparison in installed() fails.
     */
    static final byte[] APK = "stand-in update package, version 99.0.0".getBytes(StandardCharsets.UTF_8);

    StubServer server;

    @Before
    public void fresh() throws Exception {
        server = AppRun.server();
        com.eltedor.util.AppPreferences.clearAccount(AppRun.app());
        // PreferencesHelper caches its file in a static, which outlives a test's application: no prompt seen yet.
        PreferencesHelper.getPreferences(AppRun.app()).edit().remove(AppPreferences.checkUpdateKey).commit();
    }

    @After
    public void noUpdate() {
        server.setLatestVersion(null, false);
    }

    /** The launcher's start up to the home screen. */
    static Activity start() throws Exception {
        AppRun.launch();
        AppRun.passTime(9000);
        return LoginTest.nextOf(MainActivity.class);
    }

    /** The shown dialogs whose texts contain text. */
    static long shown(String text) {
        // Counts every dialog shown so far, not just the one on screen, so a count of 1 also
        // proves the offer never appeared a second time.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppRun.texts(d.getWindow().getDecorView()).contains(text)).count();
    }

    static DownloadDialog downloadDialog() throws InterruptedException {
        // The download dialog can open after the confirm click returns, so this polls for up to 5
        // s before casting the newest dialog.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog, 5000));
        return (DownloadDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the download has handed the complete file to the installer. */
    static void installed(DownloadDialog download) throws Exception {
        // The download is expected to land under this fixed name in the cache dir, whatever the
        // served file is called (app-99.0.0.apk on the server).
        File apk = new File(AppRun.app().getCacheDir(), "com.eltedor.apk");
        // A one-element array lets the lambda keep the intent it finds, because
        // getNextStartedActivity removes the intent from Robolectric's queue as it returns it.
        final Intent[] install = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (install[0] = shadowOf(AppRun.app()).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        // The cached file must hold exactly the served bytes, and the progress bar and its label
        // must show 100 with the dialog closed.
        assertTrue(java.util.Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
        assertEquals(100, download.progressBar.getProgress());
        assertEquals("100%", download.countText.getText().toString());
        assertTrue(!download.isShowing());
    }

    /** U1, U3: a newer version offers the update once at start; confirming downloads the server's file,
     *  which hiding the progress dialog does not stop. */
    @Test
    public void startOffersUpdateOnceAndDownloadsIt() throws Exception {
        // 99.0.0 is newer than the app's version, so the server marks it new, and force=false lets
        // the offer be confirmed and the progress hidden.
        server.setLatestVersion("99.0.0", false);
        start();
        assertTrue(AppRun.waitFor(() -> shown("发现新版本99.0.0") == 1, 10000));
        LoginTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        DownloadDialog download = downloadDialog();
        View hide = download.findViewById(R.id.hide_update);
        // The hide button is shown only for an update that is not forced.
        assertEquals(View.VISIBLE, hide.getVisibility());
        // Hiding closes the progress dialog, yet installed() still expects the progress to reach
        // 100 and the installer to start.
        hide.performClick();
        installed(download);

        AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // The condition is never true, so this just lets 1500 ms pass, giving a second offer time
        // to appear.
        AppRun.waitFor(() -> false, 1500);
        // After MainActivity is opened again, the count of shown offers must still be 1.
        assertEquals(1, shown("发现新版本99.0.0"));
    }

    /** U1, U3: a forced update cannot be dismissed with Back; its button downloads without the hide option. */
    @Test
    public void forcedUpdateStaysUntilUpdated() throws Exception {
        server.setLatestVersion("99.0.0", true);
        start();
        Dialog offer = LoginTest.dialogShowing("发现新版本99.0.0");
        // A forced offer swallows Back and stays showing.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        // The forced offer's button carries a different label from the normal one, and clicking it
        // must close the offer before the download dialog opens.
        LoginTest.click(offer.getWindow().getDecorView(), "更新");
        assertTrue(!offer.isShowing());
        DownloadDialog download = downloadDialog();
        // GONE rather than just invisible, so no hide option takes up space.
        assertEquals(View.GONE, download.findViewById(R.id.hide_update).getVisibility());
        installed(download);
    }
}
