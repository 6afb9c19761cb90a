/*
 * Checks the invitation screen and how it keeps data when a refresh fails. The code label must
 * read exactly "我的邀请码：" plus the server's code, the invite count must be whole digits, and the
 * earnings must have two decimals. The rule link must open the rule page URL. The test then cuts
 * the network through the shadow ConnectivityManager and calls the fragment's pull-to-refresh
 * directly. After the failure toast, the fragment's share bean must still hold the URL from the
 * first load.
 */
package com.eltedor.modules.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltedor.AppRun;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.eltedor.modules.invite.views.InviteActivity;
import com.eltedor.modules.invite.views.InviteFragment;
import com.eltedor.util.ApiConstants;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** I1: my invitations show the user's invite code and the counts from /invite/index; 查看活动规则 opens the rule page. */
    @Test
    public void showsInviteCodeAndCounts() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        String code = (String) InvestTest.field(InvestTest.user(), "inviteCode");
        Activity invite = AppRun.start(new Intent(AppRun.app(), InviteActivity.class));
        assertTrue(AppRun.waitFor(() -> ("我的邀请码：" + code).equals(ProductTest.text(invite, R.id.tv_invitation_code)), 10000));
        // The count must be digits only, such as "3", and the earnings exactly two decimals, such
        // as "12.50".
        assertTrue(ProductTest.text(invite, R.id.all_invite_tv).matches("\\d+"));
        assertTrue(ProductTest.text(invite, R.id.all_earn_tv).matches("\\d+\\.\\d\\d"));
        assertTrue(AppRun.texts(invite.getWindow().getDecorView()).contains("返利按好友出借金额的0.5%计算"));
        invite.findViewById(R.id.tv_rule_detail).performClick();
        assertEquals(ApiConstants.getH5Host() + "/invite/rule", shadowOf(AppRun.app()).getNextStartedActivity().getStringExtra("url"));

        // A later pull-to-refresh that fails (no network) keeps the share data that the first load brought.
        InviteFragment page = (InviteFragment) InvestTest.field(invite, "mInviteFragment");
        String shareUrl = ((InviteIndexBean) InvestTest.field(page, "mShareBean")).invite_share_url;
        // The URL is passed as the assertion message so a failure shows what was received.
        assertTrue(shareUrl, shareUrl.contains(code));
        // A disconnected Wi-Fi network marked available is set as the active network, so the next
        // request sees no connection.
        shadowOf((ConnectivityManager) invite.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The refresh is called directly with a null view instead of a pull gesture.
        page.onPullDownToRefresh(null);
        assertTrue(AppRun.waitFor(() -> AppRun.toasts().contains("网络连接失败"), 10000));
        assertEquals(shareUrl, ((InviteIndexBean) InvestTest.field(page, "mShareBean")).invite_share_url);
    }
}
