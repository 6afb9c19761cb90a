// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.CallbackConfig): keeps the
// listeners the app registers and reports share events to them.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class CallbackConfig {

    public interface ICallbackListener {
    }

    private final List<ICallbackListener> listeners = new ArrayList<ICallbackListener>();

    public synchronized void registerListener(ICallbackListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void fireAllListenersOnStart() {
        for (ICallbackListener listener : listeners) {
            if (listener instanceof SocializeListeners.SnsPostListener) {
                ((SocializeListeners.SnsPostListener) listener).onStart();
            }
        }
    }

    public synchronized void fireAllListenersOnComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        for (ICallbackListener listener : listeners) {
            if (listener instanceof SocializeListeners.SnsPostListener) {
                ((SocializeListeners.SnsPostListener) listener).onComplete(platform, eCode, entity);
            }
        }
    }
}
