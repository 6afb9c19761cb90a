package com.eltedor.modules.account.model;

import android.content.Context;

import com.eltedor.modules.common.model.BaseModel;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.RequestCallback;

/**
 * 资金记录Model类
 */
public class FundRecordModel extends BaseModel{

    /**
     * No request is made. onSuccess is called at once, on the caller's thread, with a new
     * BaseBean as msg.
     */
    public void getData(Context mContext,
                        String token,final RequestCallback callBack){
        callBack.onSuccess(new BaseBean());
    }
}
