package com.eltedor;

import com.umeng.message.UTrack;

class TagCallback implements UTrack.ICallBack {

    final ElteDorApplication.RemoveAliasTask tagTask;

    TagCallback(ElteDorApplication.RemoveAliasTask tagTask) {
        this.tagTask = tagTask;
    }

    @Override
    public void onMessage(boolean isSuccess, String message){
    }
}
