/*
 * Logs in the demo user, launches the app and waits up to 9 s plus a 10 s poll for MainActivity's
 * product list. It then checks three things on the home screen. The banner's height follows the
 * screen width. Tapping the pager's current slide starts WebViewActivity with that slide's page
 * URL and share title. The sold-out product's row opens DingqiSellOutActivity, whose back button
 * finishes it. Activity starts recorded by the Robolectric shadow application are cleared first,
 * so the next recorded start is the one caused by the slide tap.
 */
package com.eltedor.modules.finance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltedor.AppRun;
import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.finance.views.DingqiSellOutActivity;
import com.eltedor.modules.login.LoginTest;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    /** F2 + F5: a banner slide opens its page with its share data; the sold-out product's row opens the sold-out notice, whose button closes it. */
    @Test
    public void bannerSlideAndSoldOutRow() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        AppRun.launch();
        AppRun.passTime(9000);
        Activity main = LoginTest.nextOf(MainActivity.class);
        assertTrue(AppRun.waitFor(() -> ProductTest.textView(main.getWindow().getDecorView(), "稳盈30天-1003期") != null, 10000));
        // Without this, getNextStartedActivity would return intents from the launch instead of the
        // one from the banner tap.
        shadowOf(AppRun.app()).clearNextStartedActivities();

        // The banner keeps the 750:420 ratio to the screen's width, so the products show below it.
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // The height is width × 0.56 cut to an int, for example 1080 px wide gives 604.8, so 604
        // is expected.
        assertEquals((int) (width * (420.f / 750.f)), main.findViewById(R.id.ad_view).getLayoutParams().height);

        ViewPager pager = main.findViewById(R.id.adv_pager);
        int current = pager.getCurrentItem();
        View slide = null;
        // Slides are matched by their tag, which must be an Integer equal to the pager's current
        // index; if several match, the last wins, and if none matches slide stays null and the
        // click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(current).equals(pager.getChildAt(i).getTag())) {
                slide = pager.getChildAt(i);
            }
        }
        slide.performClick();
        Intent web = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // n alternates with the index: item 0 expects slide1 and "新手专享", item 1 expects slide2 and
        // "邀请好友", and item 2 expects slide1 again.
        String n = String.valueOf(current % 2 + 1);
        assertEquals(AppRun.server().baseUrl() + "/files/slide" + n + ".html", web.getStringExtra("url"));
        assertEquals(n.equals("1") ? "新手专享" : "邀请好友", ((ShareBean) web.getSerializableExtra("share")).invite_share_title);

        View row = ProductTest.textView(main.getWindow().getDecorView(), "稳盈30天-1003期");
        // The label itself has no listener, so the loop climbs parent by parent to the first
        // ancestor that handles clicks, which is taken as the product row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity soldOut = LoginTest.nextOf(DingqiSellOutActivity.class);
        assertTrue(AppRun.texts(soldOut.getWindow().getDecorView()).contains("详情"));
        soldOut.findViewById(R.id.btn_goback).performClick();
        assertTrue(soldOut.isFinishing());
    }
}
