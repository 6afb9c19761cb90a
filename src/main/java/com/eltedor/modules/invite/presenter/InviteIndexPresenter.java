/*
 * Mediates between InviteIndexModel and an IInviteIndexInterface view. getData sends the token
 * with this object as the callback, and each reply is cast and handed to the view.
 */
package com.eltedor.modules.invite.presenter;

import android.content.Context;

import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.eltedor.modules.invite.interfaces.IInviteIndexInterface;
import com.eltedor.modules.invite.model.InviteIndexModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

public class InviteIndexPresenter implements RequestCallback{
    private InviteIndexModel mode;
    private IInviteIndexInterface view;
    private Context mContext;

    public InviteIndexPresenter(Context context, IInviteIndexInterface v) {
        this.mContext = context;
        this.view = v;
        this.mode = new InviteIndexModel();
    }
    public void getData(String token)
    {
        this.mode.getData(this.mContext,this,token);
    }

    @Override
    public <T> void onSuccess(T data) {
        InviteIndexBean result = (InviteIndexBean) data;
        // A null reply reaches neither view method, so a view that is waiting is left without a
        // response.
        if (result != null) {
            this.view.InviteIndexSuccess(result);
        }
    }

    @Override
    public <T> void onFail(T data) {
        // Failures arrive as BaseBean, which is the type the view's fail method expects.
        BaseBean result = (BaseBean) data;
        if (result != null) {
            this.view.InviteIndexFail(result);
        }
    }
}
