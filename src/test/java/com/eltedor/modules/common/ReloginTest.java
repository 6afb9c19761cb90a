package com.eltedor.modules.common;

import android.app.Activity;
import android.content.Intent;

import com.eltedor.AppRun;
import com.eltedor.ElteDorApplication;
import com.eltedor.modules.finance.views.MyDingqiActivity;
import com.eltedor.modules.login.LoginTest;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    /** C11: a token the server no longer knows makes "my investments" show the 重新登录 dialog; its button logs out and opens the login screen. */
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        AppRun.server();
        AppPreferences.clearAccount(AppRun.app());
        AppPreferences.putValue(AppRun.app(), AppPreferences.tokenKey, "0123456789abcdef0123456789abcdef");
        Activity mine = AppRun.start(new Intent(AppRun.app(), MyDingqiActivity.class));
        LoginTest.click(LoginTest.dialogShowing("您的登录已失效，请重新登录").getWindow().getDecorView(), "重新登录");
        assertFalse(ElteDorApplication.getInstance().hasToken());
        assertEquals("", AppPreferences.getValue(AppRun.app(), AppPreferences.tokenKey, ""));
        LoginTest.nextOf(LoginActivity.class);
    }
}
