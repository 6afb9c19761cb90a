package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.CurrentDetailsBean;
import com.torsanor.bean.BaseBean;

/**
 * 现在详情Interface
 */
public interface ICurrentDetailsInterface {

    /*success*/
    public void getDataSuccess(CurrentDetailsBean obj);

    /*fail*/
    public void getDataFail(BaseBean err);

}
