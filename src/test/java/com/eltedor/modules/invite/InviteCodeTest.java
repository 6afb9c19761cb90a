/*
 * Logs in the demo user and reads the user's invite code from the stub server's user record. It
 * opens InviteActivity and checks that tapping the code copies it to the clipboard and shows a
 * toast. It then checks that the rebate entry and the invite-count entry each open their web page,
 * as seen by SettingRowsTest.assertWebPage.
 */
package com.eltedor.modules.invite;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.eltedor.AppRun;
import com.eltedor.modules.finance.InvestTest;
import com.eltedor.modules.finance.ProductTest;
import com.eltedor.modules.invite.views.InviteActivity;
import com.eltedor.modules.setting.SettingRowsTest;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    /** I2 + I4: tapping the code copies it; the rebate opens the invitee list page, the invite count the rebate page. */
    @Test
    public void copyCodeAndOpenInviteePages() throws Exception {
        AppRun.login(ProductTest.PHONE, "abc123456");
        // Reading the code from the server state keeps the expected value in step with whatever
        // the server hands out.
        String code = (String) InvestTest.field(InvestTest.user(), "inviteCode");
        Activity invite = AppRun.start(new Intent(AppRun.app(), InviteActivity.class));
        // The label shows the code after a prefix, so only its end is compared.
        assertTrue(AppRun.waitFor(() -> ProductTest.text(invite, R.id.tv_invitation_code).endsWith(code), 10000));
        invite.findViewById(R.id.tv_invitation_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied code must be the first item of the primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", AppRun.toast());

        invite.findViewById(R.id.daifan_tv).performClick();
        SettingRowsTest.assertWebPage("https://h5.host.example/#/invite/inviteList", "");
        invite.findViewById(R.id.layout_invite_amount).performClick();
        SettingRowsTest.assertWebPage("https://h5.host.example/#/invite/rebate", "");
    }
}
