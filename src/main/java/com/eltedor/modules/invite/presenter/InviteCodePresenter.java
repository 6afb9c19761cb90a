/*
 * Connects a view to InviteCodeModel. getData starts the request with this presenter as the
 * callback, and the two callbacks cast the reply and pass it to the view. Null replies are
 * dropped, so in that case the view hears nothing.
 */
package com.eltedor.modules.invite.presenter;

import android.content.Context;

import com.eltedor.modules.invite.bean.InviteCodeBean;
import com.eltedor.modules.invite.interfaces.IInviteCodeInterface;
import com.eltedor.modules.invite.model.InviteCodeModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

public class InviteCodePresenter implements RequestCallback{
    private InviteCodeModel mode;
    private IInviteCodeInterface view;
    private Context mContext;

    public InviteCodePresenter(Context context, IInviteCodeInterface v) {
        this.mContext = context;
        this.view = v;
        this.mode = new InviteCodeModel();
    }
    public void getData(String mobile)
    {
        this.mode.getData(this.mContext, this, mobile);
    }

    @Override
    public <T> void onSuccess(T data) {
        // The cast throws ClassCastException if the model delivers some other type; the model asks
        // for InviteCodeBean.
        InviteCodeBean result = (InviteCodeBean) data;
        if (result != null) {
            this.view.InviteCodeSuccess(result);
        }
    }

    @Override
    public <T> void onFail(T data) {
        BaseBean result = (BaseBean) data;
        if (result != null) {
            this.view.InviteCodeFail(result);
        }
    }
}
