package com.torsanor.net;

/**
 * Handles the tips of a reply. closeDialog is called by HttpManager once a request has ended.
 */
public interface NetTipsListener {

    <T> void onNetTipsDialog(NetTipsBean netTipsBean);

    <T> void onNetTipsToast(NetTipsBean netTipsBean);

    <T> void closeDialog();
}
