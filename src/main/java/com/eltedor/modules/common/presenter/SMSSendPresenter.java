package com.eltedor.modules.common.presenter;

import android.content.Context;

import com.eltedor.modules.common.interfaces.ISMSSendInterface;
import com.eltedor.modules.common.model.SMSSendModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

/** 
* @ClassName: SMSSendPresenter 
* @Description: 短信验证码发送Presenter
*/
public class SMSSendPresenter implements RequestCallback{

    private Context mContext;
    private SMSSendModel model;
    private ISMSSendInterface mIsmsSendInterface;
    
    /**
     * Both callbacks call smsSendInterface with no null check, so it must not be null.
     */
    public SMSSendPresenter(Context context, ISMSSendInterface smsSendInterface ){
        this.mContext=context;
        this.model = new SMSSendModel();
        this.mIsmsSendInterface = smsSendInterface;
    }
    
    /** 
    * @Title: getData 
    * @Description: 发送短信验证码
    * @param smsSession
    * @param type 1：注册短信发送  2：修改密码短信发送
    */
    public void getData(String smsSession,int type){
        // type 1 sends a registration code and type 2 a change-password code. The outcome comes
        // back to this presenter.
        this.model.getData(mContext, smsSession,type, this);
    }
    
    @Override
    public <T> void onSuccess(T results) {
        
        mIsmsSendInterface.onSmsSendSucess();
        
    }

    @Override
    public <T> void onFail(T results) {
        
        // Failures are cast to BaseBean, so the model must report them as BaseBean. The success
        // payload is ignored.
        BaseBean error = (BaseBean)results;
        mIsmsSendInterface.onSmsSendFailed(error);
        
    }

    
}
