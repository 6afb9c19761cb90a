/*
 * Drives two account-tab entries for a logged-in user. The avatar test opens the photo menu
 * through the account fragment's menuWindow field. It then plays the gallery and the crop screen
 * itself by feeding results back with ShadowActivity.receiveResult, pick first and crop second.
 * The upload is confirmed through the cached header URL and through the server's imageUrl for the
 * user. The page test checks the intents that the message centre and risk assessment entries
 * start, using SettingRowsTest.assertWebPage.
 */
package com.eltedor.modules.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.eltedor.AppRun;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.setting.SettingRowsTest;
import com.eltedor.util.AppPreferences;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountEntriesTest {

    /** A2: the avatar's gallery pick goes to the crop, whose bitmap is uploaded; the server and the cache hold the new image URL. */
    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        Activity main = AccountTest.login(LoginTest.DEMO, LoginTest.DEMO_PWD).get();
        main.findViewById(R.id.im_wealth_icon).performClick();
        // The account fragment is found by its tag "1", and its menuWindow field is read by
        // reflection because the popup cannot be reached through the activity's own views.
        PopupWindow menu = (PopupWindow) InvestTest.field(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("1"), "menuWindow");
        menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Each getNextStartedActivityForResult consumes the recorded request, so the crop request
        // read later is the one started after the pick.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // A picked image that has no file path can't be cropped: the retry toast, no crop.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos/1")));
        assertEquals("操作失败，请重试", AppRun.toast());

        // A 300×200 PNG is written to the activity's cache directory so that the second pick
        // result is a file: URI with a real path behind it.
        File picture = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        // The crop asks for an output 100 pixels wide, and the crop result faked below answers
        // with a 100×100 bitmap.
        assertEquals(100, crop.intent.getIntExtra("outputX", 0));

        Bundle cropped = new Bundle();
        cropped.putParcelable("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The cropped bitmap is returned in the "data" extra of the result intent.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtras(cropped));
        // The cache key is the user's phone number followed by "_header". It stays empty until the
        // upload has completed.
        assertTrue(AppRun.waitFor(() -> !AppPreferences.getValue(main, LoginTest.DEMO + "_header", "").equals(""), 10000));
        // InvestTest.user() gives the server's record of the user. Its imageUrl must lie under
        // avatar/ and must equal the cached value.
        String url = (String) InvestTest.field(InvestTest.user(), "imageUrl");
        assertTrue(url, url.contains("avatar/"));
        assertEquals(url, AppPreferences.getValue(main, LoginTest.DEMO + "_header", ""));
    }

    /** A7 + A8: the message centre opens {h5}/message/dynamic (type 2, close button); the risk assessment opens {h5}/appraisal/index closing on back. */
    @Test
    public void messageCentreAndRiskAssessmentPages() throws Exception {
        Activity main = AccountTest.login(LoginTest.DEMO, LoginTest.DEMO_PWD).get();
        main.findViewById(R.id.im_message_center).performClick();
        Intent news = SettingRowsTest.assertWebPage("https://h5.host.example/#/message/dynamic", "");
        // The type entry of the urlData HashMap is the string "2", not a number.
        assertEquals("2", ((HashMap<?, ?>) news.getSerializableExtra("urlData")).get("type"));
        assertTrue(news.getBooleanExtra("showRightCloseBtn", false));

        main.findViewById(R.id.layout_wealth_risk_assessment).performClick();
        Intent risk = SettingRowsTest.assertWebPage("https://h5.host.example/#/appraisal/index", "");
        // The risk page is recognised by fromEvaluate=true in its otherData bundle.
        assertTrue(risk.getBundleExtra("otherData").getBoolean("fromEvaluate"));
    }
}
