/*
 * Plain holder of one server tip, with public mutable fields and no behaviour.
 */
package com.torsanor.net;

/**
 * 服务端下发的提示 (the reply's "tips"): type "dialog" (re-login) or "toast".
 */
public class NetTipsBean {

    public String type;

    public String statusCode;

    public String errorMsg;

    public String tipsContent;
}
