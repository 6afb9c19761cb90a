/*
 * Abstract callback for one network request: a subclass implements onModel for a reply that was
 * parsed and onFailure for a server or transport failure.
 */
package com.torsanor.net;

import com.torsanor.bean.BaseBean;

/**
 * 网络请求回调, 在主线程中调用。
 * onModel gets the reply's status code, its message and the payload parsed into the class the
 * caller named (null when the reply has no payload). onFailure gets a server failure or, with
 * status "-1", a transport error.
 */
public abstract class ModelCallback {

    public ModelCallback() {
    }

    public abstract <T> void onModel(String status, String msg, T data);

    public abstract void onFailure(BaseBean error);
}
