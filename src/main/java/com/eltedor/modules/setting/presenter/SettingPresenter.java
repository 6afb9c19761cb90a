/*
 * Fetches setting data for a token through SettingMode and passes the raw result or error straight
 * to the ISettingInterface view, with no cast or null check, so the view must handle whatever type
 * the model delivers.
 */
package com.eltedor.modules.setting.presenter;

import android.content.Context;

import com.eltedor.modules.setting.interfaces.ISettingInterface;
import com.eltedor.modules.setting.model.SettingMode;
import com.torsanor.net.RequestCallback;

public class SettingPresenter implements RequestCallback{

    private Context ctx;
    private SettingMode mMode;
    private ISettingInterface mView;

    public SettingPresenter(Context ctx, ISettingInterface view){
        this.ctx = ctx;
        this.mView = view;
        this.mMode = new SettingMode();
    }

    /**
     * 获取返回的数据
     * @param token 登录token
     */
    public void getData(String token) {
        mMode.getNetData(ctx, token, this);
    }

    @Override
    public <T> void onSuccess(T result) {
        mView.showSuccess(result);

    }

    @Override
    public <T> void onFail(T errorCode) {
        mView.showFail(errorCode);

    }
}
