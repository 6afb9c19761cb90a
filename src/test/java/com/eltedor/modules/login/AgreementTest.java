/*
 * Checks that tapping the agreement text on the register screen starts the web screen with the
 * "注册协议" title, and that its WebView loads the protocol page. The loaded URL is checked only by
 * its prefix and for a "&tm=" parameter, so the test passes whatever value that parameter carries.
 */
package com.eltedor.modules.login;

import android.app.Activity;
import android.content.Intent;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.login.views.RegisterActivity;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /** L3: the agreement text under the register form opens {h5}/regProtocol titled 注册协议. */
    @Test
    public void agreementLinkOpensTheProtocolPage() throws Exception {
        AppRun.server();
        Activity register = LoginTest.open(RegisterActivity.class);
        register.findViewById(R.id.tv_register_protocal).performClick();
        Activity web = LoginTest.nextOf(WebViewActivity.class);
        assertEquals("注册协议", web.getIntent().getStringExtra("title"));
        // Robolectric's WebView shadow records the last URL passed to load, so the page never has
        // to render for the test to read it.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.host.example/#/regProtocol?") && url.contains("&tm="));
    }
}
