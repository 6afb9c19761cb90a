/*
 * Supplies fund records to a view. getData asks FundRecordModel, which calls back at once, and
 * onSuccess ignores the message and fills listData with five fixed sample records before passing
 * the list to showData. Because the model answers synchronously, showData runs before getData
 * returns.
 */
package com.eltedor.modules.account.presenter;

import android.content.Context;

import com.eltedor.modules.account.bean.FundRecordBean;
import com.eltedor.modules.account.interfaces.IFundRecordInterface;
import com.eltedor.modules.account.model.FundRecordModel;
import com.torsanor.net.RequestCallback;

import java.util.ArrayList;

/**
 * 资金记录Presenter
 */
public class FundRecordPresenter implements RequestCallback{

    // 逻辑层
    private FundRecordModel mFundRecord;
    //界面层
    private IFundRecordInterface mIFundRecordInterface;
    // 上下文
    private Context mContext;

    // 资金记录实体类,集合（测试用）
    ArrayList<FundRecordBean> listData = new ArrayList<FundRecordBean>();

    /**
     * The arguments come as view then context, the reverse of the other presenters here.
     */
    public FundRecordPresenter(IFundRecordInterface mIFundRecordInterface,
                               Context mContext) {
        // mContext is kept only to hand to the model, and FundRecordModel.getData does not use it.
        this.mContext = mContext;
        this.mIFundRecordInterface = mIFundRecordInterface;
        mFundRecord = new FundRecordModel();
    }

    /**
     * 拿到后台数据
     */
    public void getData(String token){
        //此处用this是返回在下面FundRecordPresenter的void onSuccess(T msg)
        mFundRecord.getData(mContext, token, this);
    }

    //获取资金记录成功
    @Override
    public <T> void onSuccess(T msg) {
        //目前没数据（测试用）
        listData.clear();
        // msg is never read; every record below is built from constants.
        FundRecordBean test_1 = new FundRecordBean();
        // Each record gets the same amount "1000" and time "09:45"; only the name differs.
        test_1.setRecordName("赎回");
        test_1.setRecordMoney("1000");
        test_1.setRecordTime("09:45");
        // The listData field is cleared first, so a second call shows the same five entries again.
        // showData receives this same list instance.
        listData.add(test_1);

        FundRecordBean test_2 = new FundRecordBean();
        test_2.setRecordName("提现");
        test_2.setRecordMoney("1000");
        test_2.setRecordTime("09:45");
        listData.add(test_2);

        FundRecordBean test_3 = new FundRecordBean();
        test_3.setRecordName("充值");
        test_3.setRecordMoney("1000");
        test_3.setRecordTime("09:45");
        listData.add(test_3);

        FundRecordBean test_4 = new FundRecordBean();
        test_4.setRecordName("购买");
        test_4.setRecordMoney("1000");
        test_4.setRecordTime("09:45");
        listData.add(test_4);

        FundRecordBean test_5 = new FundRecordBean();
        test_5.setRecordName("收益");
        test_5.setRecordMoney("1000");
        test_5.setRecordTime("09:45");
        listData.add(test_5);

        //显示资金记录
        mIFundRecordInterface.showData(listData);
    }

    //获取资金记录失败
    @Override
    public <T> void onFail(T msg) {

    }
}
