/*
 * Receives results for the user's investment screen: current data as DingqiMyListBean, history as
 * DingqiHistoryBean, and failures as BaseBean. These match the types DingqiMyListModel parses.
 */
package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.torsanor.bean.BaseBean;

public interface IDingqiMyListInterface {

    /*success*/
    public void getDataSuccess(DingqiMyListBean obj);

    /*historySuccess*/
    public void getDataHistorySuccess(DingqiHistoryBean obj);

    /*fail*/
    public void getDataFail(BaseBean err);

}
