/*
 * Serializable result of an identity check, carrying the user record it returns.
 */
package com.eltedor.modules.setting.bean;

import com.eltedor.modules.account.bean.UserBean;

import java.io.Serializable;

/**
 * 认证返回bean
 *
 */
public class IdentityBean implements Serializable {
    private static final long serialVersionUID = 4768927128234982665L;
    public UserBean user;
}
