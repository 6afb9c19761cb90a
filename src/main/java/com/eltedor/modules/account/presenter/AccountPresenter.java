/*
 * Loads account info for a view and caches it in the application. getData passes this presenter to
 * the model as the callback, and onSuccess stores the account and, when present, the user in
 * ElteDorApplication before telling the view. uploadImage instead passes the caller's own callback
 * to the model, so upload results skip this presenter and touch no shared state.
 */
package com.eltedor.modules.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.model.AccountModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;
import com.torsanor.utils.Logger;

/**
 * 账户Presenter
 */
public class AccountPresenter implements RequestCallback{

    private Context mContext;
    private IAccountInterface mIAccountInterface;
    private AccountModel mAccountModel;

    private final String tag = "AccountPresenter";

    /**
     * mContext must be an Activity whose Application is a ElteDorApplication. onSuccess casts
     * both and throws ClassCastException otherwise.
     */
    public AccountPresenter(Context mContext,
                            IAccountInterface mIAccountInterface) {
        this.mContext = mContext;
        this.mIAccountInterface = mIAccountInterface;
        // Each presenter owns its own model instance.
        mAccountModel = new AccountModel();
    }

    /**
     * 拿到后台数据
     */
    public void getData(String token){
        //此处用this是返回在下面的void onSuccess(T msg)
        mAccountModel.getData(mContext, this, token);
    }

    /**
     * 上传头像
     */
    public void uploadImage(String token,Bitmap bitmap,final RequestCallback
            callback){
        mAccountModel.upLoadHeader(mContext, token, bitmap, callback);
    }

    //获取账户数据成功
    @Override
    public <T> void onSuccess(T msg) {
        Logger.logDebug("AccountPresenteronSuccess");
        // A null payload casts without error and is then skipped below, leaving the view with no
        // call at all.
        AccountInfoBean accountInfoBean =(AccountInfoBean)msg;

        if (accountInfoBean != null){
            //将account保存至BankFinanceApplication中
            ((ElteDorApplication) ((Activity) mContext)
                    .getApplication()).setAccount(accountInfoBean.account);
            // The account is stored even if its field is null, but user is stored only when
            // present, so a previously stored user survives a response without one.
            if (accountInfoBean.user != null) {
                ((ElteDorApplication) ((Activity) mContext)
                        .getApplication()).setUser(accountInfoBean.user);
            }
            mIAccountInterface.getDataSuccess(accountInfoBean);
        }
    }

    //获取账户数据失败
    @Override
    public <T> void onFail(T msg) {
        Logger.logDebug("AccountPresenteronFail");
        BaseBean event =(BaseBean)msg;
        if (event != null){
            mIAccountInterface.getDataFail(event);
        }
    }
}
