/*
 * Submits a login-password change through ModifyLoginPasswordModel and reacts to the answer.
 * getData records the account and the view before starting the request, because onSuccess and
 * onFail read both. Since the view comes per call rather than through the constructor, getData
 * must run before any callback. On success a returned token replaces the stored account
 * preferences, a clear-token broadcast is sent, and the view gets setModifyPasswordSuccess.
 */
package com.eltedor.modules.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.eltedor.modules.setting.bean.ModifyLoginPasswordBean;
import com.eltedor.modules.setting.interfaces.IModifyLoginPasswordInterface;
import com.eltedor.modules.setting.model.ModifyLoginPasswordModel;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.eltedor.util.ApiConstants;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

public class ModifyLoginPasswordPresenter implements RequestCallback
{
    private Context                          mContext;
    private ModifyLoginPasswordModel         model;
    private IModifyLoginPasswordInterface    mModifyLoginPasswordView;
    private String account;

    public ModifyLoginPasswordPresenter(Context context)
    {
        this.mContext = context;
        model = new ModifyLoginPasswordModel();
    }
    public void getData(@Nullable String token, @Nullable String oldPassword, @Nullable String newPassword, @Nullable IModifyLoginPasswordInterface view,@Nullable String account)
    {
        this.account = account;
        mModifyLoginPasswordView = view;
        model.getData(mContext, this, token, oldPassword, newPassword);
    }
    @Override
    public <T> void onSuccess(T result)
    {
        ModifyLoginPasswordBean mModifyLoginPasswordBean = (ModifyLoginPasswordBean)result;
        if(mModifyLoginPasswordBean != null)
        {
            {
                // Only a non-empty token rewrites preferences: clearAccount, then getAccountPrefs
                // for the account saved in getData, then the token under tokenKey. With an empty
                // token these steps are skipped, yet the broadcast below still goes out.
                if (!StringUtils.isEmpty(mModifyLoginPasswordBean.token)) {
                    AppPreferences.clearAccount(mContext);
                    AppPreferences.getAccountPrefs(mContext, account);
                    AppPreferences.putValue(mContext, AppPreferences.tokenKey, mModifyLoginPasswordBean.token);
                }
                Intent intent = new Intent(ApiConstants.broadcastClearToken);
                mContext.sendBroadcast(intent);

            }
            mModifyLoginPasswordView.setModifyPasswordSuccess(mModifyLoginPasswordBean);
        }
    }

    @Override
    public <T> void onFail(T errorCode)
    {
        BaseBean error = (BaseBean) errorCode;
        if (error != null)
        {
            mModifyLoginPasswordView.setModifyPasswordFail(error);
        }
    }
}
