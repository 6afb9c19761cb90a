/*
 * Registration result holding the phone and an SMS session id.
 */
package com.eltedor.modules.login.bean;

import com.torsanor.bean.BaseBean;

public class RegisterBean extends BaseBean{
    public String phone;
    public String sms_sessionid;
}
