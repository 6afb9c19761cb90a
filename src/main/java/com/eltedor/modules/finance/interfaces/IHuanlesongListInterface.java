package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.HuanlesongListBean;
import com.torsanor.bean.BaseBean;

/**
 * 欢乐送投资列表Interface
 */
public interface IHuanlesongListInterface {

    /*success*/
    public void getDataSuccess(HuanlesongListBean obj);

    /*fail*/
    public void getDataFail(BaseBean err);

}
