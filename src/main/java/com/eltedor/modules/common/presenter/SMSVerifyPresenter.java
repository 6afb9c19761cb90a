package com.eltedor.modules.common.presenter;

import android.content.Context;

import com.eltedor.modules.common.interfaces.ISMSVerifyInterface;
import com.eltedor.modules.common.model.SMSVerifyModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

/** 
* @ClassName: SMSVerifyPresenter 
* @Description: 短信验证码验证Presenter
*/
public class SMSVerifyPresenter implements RequestCallback{
    
    
    private Context mContext;
    private SMSVerifyModel model;
    private ISMSVerifyInterface mIsmsVerifyInterface;
    
    
    /**
     * Both callbacks call smsVerifyInterface directly, so it must not be null.
     */
    public SMSVerifyPresenter(Context context, ISMSVerifyInterface smsVerifyInterface ){
        this.mContext=context;
        this.model = new SMSVerifyModel();
        this.mIsmsVerifyInterface = smsVerifyInterface;
    }

    /** 
    * @Title: getData 
    * @Description: 验证短信验证码
    * @param sessionid 
    * @param vcode 验证码
    * @param type 1：注册  2：修改密码
    */
    public void getData(String sessionid,String vcode,int type){
        // type 1 checks a registration code and type 2 a change-password code. sessionid is sent
        // as sms_sessionid.
        this.model.getData(mContext, sessionid,vcode,type, this);
    }
    @Override
    public <T> void onSuccess(T results) {
        // Only the fact of success reaches the view, and the returned payload is dropped.
        mIsmsVerifyInterface.onSmsVerifySucess();
    }

    @Override
    public <T> void onFail(T results) {
        
        // SMSVerifyModel passes the BaseBean from onFailure, so this cast matches what it reports.
        BaseBean error = (BaseBean)results;
        mIsmsVerifyInterface.onSmsVerifyFailed(error);
        
    }

    

}
