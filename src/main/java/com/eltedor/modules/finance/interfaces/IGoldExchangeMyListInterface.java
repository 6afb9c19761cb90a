/*
 * Typed success and failure callbacks for the results that GoldExchangeMyListModel parses as
 * GoldExchangeMyListBean.
 */
package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.GoldExchangeMyListBean;
import com.torsanor.bean.BaseBean;

public interface IGoldExchangeMyListInterface {

    /*success*/
    public void getDataSuccess(GoldExchangeMyListBean obj);

    /*fail*/
    public void getDataFail(BaseBean err);

}
