/*
 * Holds the SMS session id returned by a forgot-password request, with a plain getter and setter.
 */
package com.eltedor.modules.setting.bean;

/**
 * 忘记密码返回bean
 *
 */
public class ForgetPasswordBean {
    /**
     * sessionid
     */
    public String sms_sessionid;

    public String getSms_sessionid() {
        return sms_sessionid;
    }

    public void setSms_sessionid(String sms_sessionid) {
        this.sms_sessionid = sms_sessionid;
    }
}
