package com.torsanor.net;

/**
 * 结果回调: model → presenter → view.
 */
public interface RequestCallback {

    <T> void onSuccess(T t);

    <T> void onFail(T t);
}
