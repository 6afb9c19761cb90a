package com.eltedor.modules.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.setting.views.AboutActivity;
import com.torsanor.net.crypto.CipherUtils;
import com.torsanor.net.crypto.UrlDigest;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /** C5: About → "关于我们" loads {h5}/about with tm, data (the user's token and the device's Wi-Fi MAC, readable with the wrapped key) and mSign. */
    @Test
    public void aboutUsLoadsTheSignedH5Url() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf((WifiManager) AppRun.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        AppRun.login(ProductTest.PHONE, "abc123456");
        Activity about = AppRun.start(new Intent(AppRun.app(), AboutActivity.class));
        about.findViewById(R.id.about_us).performClick();
        Activity web = AppRun.next();
        assertTrue(web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("关于我们\n"));
        WebView webView = web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.host.example/#/about?tm="));
        String tm = param(url, "tm"), data = param(url, "data");
        String key = new String(aes(CipherUtils.KEY.getBytes(StandardCharsets.UTF_8), tm), StandardCharsets.UTF_8);
        byte[] raw = new byte[16];
        for (int i = 0; i < 16; i++) {
            raw[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
        }
        String params = new String(aes(raw, data), StandardCharsets.UTF_8);
        assertTrue(params, params.startsWith("token=" + ElteDorApplication.getInstance().getToken() + "&"));
        assertTrue(params, Uri.decode(Uri.decode(params)).contains("|02:1a:2b:3c:4d:5e|"));
        assertEquals(UrlDigest.digest(webView.getSettings().getUserAgentString() + "melnetec"), param(url, "mSign"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    static String param(String url, String name) {
        for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return null;
    }

    static byte[] aes(byte[] key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(Base64.getUrlDecoder().decode(base64));
    }
}
