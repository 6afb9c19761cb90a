package com.eltedor.modules.finance.interfaces;

import com.eltedor.modules.finance.bean.EvaluteResultBean;
import com.torsanor.bean.BaseBean;

/**
 * 风险评估结果Interface
 */
public interface IEvaluteResultInterface {

    /*success*/
    public void getDataSuccess(EvaluteResultBean obj);

    /*fail*/
    public void getDataFail(BaseBean err);

}
