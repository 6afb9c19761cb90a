/*
 * Copies a fetched AccountInfoBean into the ElteDorApplication instance: the user only when
 * present, and the account whenever the bean itself is non-null.
 */
package com.eltedor.util;

import android.app.Activity;
import android.content.Context;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.ModelCallback;

final class AccountInfoCallback extends ModelCallback {
    /**
     * Must be an Activity, because onModel casts it to reach the application.
     */
    final Context context;
    AccountInfoCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(BaseBean err) {

    }

    @Override
    public <T> void onModel(String status, String msg, T model) {
        AccountInfoBean ab = (AccountInfoBean) model;
        if (ab != null){
            // A null user leaves the stored user unchanged, while the account is set even when it
            // is null.
            if (ab.user != null) {
                ((ElteDorApplication) ((Activity) context).getApplication()).setUser(ab.user);
            }
            ((ElteDorApplication) ((Activity) context).getApplication()).setAccount(ab.account);
        }
    }
}
