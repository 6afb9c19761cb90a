/*
 * Thin register flow: getData hands the phone and invite code to RegisterModel, and its reply is
 * cast and passed straight to the view.
 */
package com.eltedor.modules.login.presenter;

import android.content.Context;

import com.eltedor.modules.login.bean.RegisterBean;
import com.eltedor.modules.login.interfaces.IRegisterInterface;
import com.eltedor.modules.login.model.RegisterModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

public class RegistePresenter implements RequestCallback{
    
    private Context mContext;
    private RegisterModel registerModel;
    private IRegisterInterface registerView;
    
    public RegistePresenter(Context context,IRegisterInterface infoView){
        this.mContext = context;
        this.registerModel = new RegisterModel();
        this.registerView = infoView;
    }

    public void getData(String phone,String invite_code){
        registerModel.getData(mContext, phone, invite_code, this);
    }
    
    @Override
    public <T> void onSuccess(T infoModel) {
        // The cast relies on RegisterModel requesting RegisterBean.class, and a null result
        // reaches showData as null.
        RegisterBean registerBean = (RegisterBean) infoModel;
        registerView.showData(registerBean);
    }

    @Override
    public <T> void onFail(T infoModel) {
        // There is no null check here, unlike LoginPresenter.onFail, so showFailed may receive
        // null.
        BaseBean result = (BaseBean) infoModel;
        registerView.showFailed(result);
    }

}
