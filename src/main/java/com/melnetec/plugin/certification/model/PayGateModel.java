/*
 * Plain serializable holder whose public fields Gson fills by name from the order reply's data; a
 * field missing there stays null. MelnetecInterface reads merchantId and reserveMobileNo from it
 * for the SMS request.
 */
package com.melnetec.plugin.certification.model;

import java.io.Serializable;

/**
 * 支付入口数据模型（订单与银行卡信息），由网关的订单查询返回，经 Intent 的 "data" 在界面间传递
 */
public class PayGateModel implements Serializable {
    public String reserveMobileNo;// 银行预留手机号
    public String merchantId;
    public String amount;
    public String memberUserId;
    public String bankCardNo;
    public String bankCardType;
    public String outOrderId;
    public String bankCode;
    public String paymentId;
    public String tradeNo;
    public String realName;
    public String cardType;// 证件类型
    public String cardNo;// 证件号
    public String bankName;
    public String payChannel;
}
