/*
 * Forwards a phone number to ForgetLoginPasswordModel and relays the outcome to an
 * IForgetPasswordInterface view. getData starts the request with this presenter as the callback.
 * onSuccess casts the result to ForgetPasswordBean and calls success only when it is non-null,
 * while onFail casts the error to BaseBean and always calls fail.
 */
package com.eltedor.modules.setting.presenter;

import android.content.Context;

import com.eltedor.modules.setting.bean.ForgetPasswordBean;
import com.eltedor.modules.setting.interfaces.IForgetPasswordInterface;
import com.eltedor.modules.setting.model.ForgetLoginPasswordModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/*
 * 模块    ：忘记登录密码
 * 描述    ：P层
 */
public class ForgetLoginPasswordPresenter implements RequestCallback
{
    private static final String mClassName = "ForgetLoginPasswordPresenter";
    private Context                   mContext;
    private IForgetPasswordInterface mIForgetPasswordInterface;
    private ForgetLoginPasswordModel mForgetLoginModel;

    public ForgetLoginPasswordPresenter(Context mContext,IForgetPasswordInterface mIForgetPasswordInterface)
    {
        this.mContext = mContext;
        this.mIForgetPasswordInterface = mIForgetPasswordInterface;
        this.mForgetLoginModel = new ForgetLoginPasswordModel();
    }

    public void getData(String phone)
    {
        mForgetLoginModel.getData(mContext, this,phone);
    }

    @Override
    public <T> void onSuccess(T result)
    {
        Logger.logDebug(mClassName + "onSuccess");
        // The cast assumes the model delivers a ForgetPasswordBean; any other type throws
        // ClassCastException here.
        ForgetPasswordBean data = (ForgetPasswordBean)result;
        if(data != null)
        {
            mIForgetPasswordInterface.success(data);
        }
    }

    @Override
    public <T> void onFail(T errorCode)
    {
            mIForgetPasswordInterface.fail((BaseBean) errorCode);
    }
}
