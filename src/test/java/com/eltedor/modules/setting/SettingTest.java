/*
 * Logs in the demo account 13800138000, opens settings from the home screen's user-setting icon
 * and reads the value column of each settings row. It then checks the demo account's masked phone,
 * identity, bank card, gesture lock, version and notification states.
 */
package com.eltedor.modules.setting;

import android.app.Activity;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.account.AccountTest;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.setting.views.SettingActivity;
import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** The value column of a settings row. */
    static String row(Activity settings, int rowId) {
        // Every row reuses the id tv_item_value, so the lookup first finds the row by its own id
        // and then searches for the value inside that row only.
        return ((TextView) settings.findViewById(rowId).findViewById(R.id.tv_item_value)).getText().toString();
    }

    @Test
    public void settingsRowsShowTheDemoUsersState() throws Exception {
        MainActivity main = AccountTest.login("13800138000", "abc123456").get();
        AccountTest.balance(main, "13800138000", "abc123456");
        main.findViewById(R.id.im_wealth_user_setting).performClick();
        Activity settings = AppRun.next();
        assertTrue(settings instanceof SettingActivity);
        // Masked as the first three and last four digits: 138 + **** + 8000.
        assertEquals("138****8000", row(settings, R.id.user_info));
        assertEquals("已认证", row(settings, R.id.idcrad));
        assertEquals("已绑定", row(settings, R.id.bankcard));
        assertEquals("已关闭", row(settings, R.id.gesture_pwd));
        assertEquals("v1.0.0", row(settings, R.id.about));
        assertEquals("已开启", row(settings, R.id.layout_notification));
    }
}
