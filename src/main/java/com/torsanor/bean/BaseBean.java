/*
 * Mutable status-and-message pair with plain getters and setters; both fields stay null until set.
 */
package com.torsanor.bean;

import java.io.Serializable;

/**
 * 接口返回的基础bean: 状态码和错误信息。
 * Both the base class of every parsed reply and the error handed to onFailure. The network layer
 * copies the envelope's respStatusCode and respErrorMsg into it; a transport error carries "-1".
 */
public class BaseBean implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String respStatusCode;

    private String respErrorMsg;

    public BaseBean() {
    }

    public String getRespStatusCode() {
        return respStatusCode;
    }

    public void setRespStatusCode(String respStatusCode) {
        this.respStatusCode = respStatusCode;
    }

    public String getRespErrorMsg() {
        return respErrorMsg;
    }

    public void setRespErrorMsg(String respErrorMsg) {
        this.respErrorMsg = respErrorMsg;
    }
}
