package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.HuanlesongListBean;
import com.torsanor.error.RequestError;

/**
 * 欢乐送投资列表Interface
 */
public interface IHuanlesongListInterface {

    /*success*/
    public void getDateSuccess(HuanlesongListBean obj);

    /*fail*/
    public void getDateFail(RequestError err);

}
