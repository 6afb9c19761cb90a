/*
 * Serializable result of a login-password change, carrying the token it returns.
 */
package com.eltedor.modules.setting.bean;

import java.io.Serializable;

public class ModifyLoginPasswordBean implements Serializable {
    private static final long serialVersionUID = 4778123128017982665L;
    /**
     * token值
     */
    public String token;
}
