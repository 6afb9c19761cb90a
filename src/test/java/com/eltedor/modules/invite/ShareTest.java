/*
 * Tests the invite share sheet's WeChat entry and its QR entry. Robolectric swaps
 * MobclickAgent.onEvent for the shadow below, which records each event's map in a static map.
 * instrumentedPackages makes the umeng package open to shadowing. A @Before method clears the
 * account preferences and the recorded events so tests do not leak into each other. Native
 * graphics mode gives the QR bitmap real pixels, which ZXing decodes back to the invite URL.
 */
package com.eltedor.modules.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.QRCodeGenerateActivity;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.invite.views.InviteActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ucf.jsjr2p2p.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /** Keeps the analytics events that the app sends (the stand-in SDK records nothing). */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static, so it outlives each instance and must be cleared before every test; it keeps one
         * map per event id.
         */
        static final Map<String, Map<String, String>> events = new HashMap<String, Map<String, String>>();

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            // put replaces any earlier map for the same id, so only the last event of each id is
            // checked.
            events.put(eventId, map);
        }
    }

    @Before
    public void freshPrefs() throws Exception {
        AppRun.server();
        // Clearing the saved account makes every test start logged out before shareSheet logs in.
        com.eltedor.util.AppPreferences.clearAccount(AppRun.app());
        ShadowMobclickAgent.events.clear();
    }

    /** Logs in, opens my invitations and its invite button's share sheet once /invite/index has answered. */
    static View shareSheet() throws Exception {
        AppRun.login(LoginTest.DEMO, LoginTest.DEMO_PWD);
        Activity invite = LoginTest.open(InviteActivity.class);
        // Each poll taps the invite button again until a popup exists, since the sheet only opens
        // once the invite data has loaded.
        assertTrue(AppRun.waitFor(() -> {
            invite.findViewById(R.id.bt_invite_friends).performClick();
            return shadowOf(AppRun.app()).getLatestPopupWindow() != null;
        }, 10000));
        return shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
    }

    /** The invite URL that the server hands out for the demo user. */
    static String inviteUrl() throws Exception {
        // Built from the server's base URL and the code in its user record, for example code AB12
        // gives the base URL plus /files/invite.html?code=AB12.
        return AppRun.server.baseUrl() + "/files/invite.html?code=" + InvestTest.field(InvestTest.user(), "inviteCode");
    }

    /** PS4: WeChat in the invite sheet shares through the SDK and sends share_click_event with channel weixin. */
    @Test
    public void weixinShareIsTracked() throws Exception {
        View sheet = shareSheet();
        sheet.findViewById(R.id.ll_socialize_wechat).performClick();
        Map<String, String> event = ShadowMobclickAgent.events.get("share_click_event");
        // The whole event map is the failure message, so a missing event shows which ids were
        // sent.
        assertTrue(String.valueOf(ShadowMobclickAgent.events), event != null);
        assertEquals("weixin", event.get("shareChannel"));
        assertEquals(inviteUrl(), event.get("shareUrl"));
        // The shared user field must end with the logged-in user's id.
        assertTrue(event.get("shareUser").endsWith(ElteDorApplication.getInstance().getUserBean().user_id));
    }

    /** PS5: the QR entry opens a code that decodes back to the invite URL. */
    @Test
    public void qrCodeCarriesTheInviteUrl() throws Exception {
        View sheet = shareSheet();
        sheet.findViewById(R.id.ll_socialize_qr).performClick();
        Activity qr = LoginTest.nextOf(QRCodeGenerateActivity.class);
        String url = inviteUrl();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qcode_image)).getDrawable()).getBitmap();
        // One ARGB int per pixel; with the width as stride, getPixels fills the buffer row by row.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, which throws
        // if it finds no code, failing the test.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(url, decoded);
    }
}
