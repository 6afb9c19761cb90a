// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent). register makes a registration id
// on this device (kept in the app's preferences) and answers through its callback; enable, disable
// and the alias calls answer through their callbacks. No message is ever received from a server.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private boolean enabled = true;
    private boolean debugMode;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void register(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.length() == 0) {
            // The id is a random UUID without dashes, made on the device, whereas Umeng's SDK gets
            // its device token from its servers, asynchronously.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    public String getRegistrationId() {
        return prefs().getString(KEY_REGISTRATION_ID, "");
    }

    public void enable(IUmengCallback callback) {
        // Here this only sets a flag that nothing reads and answers at once, whereas Umeng's
        // enable and disable switch push delivery through its server.
        enabled = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = getRegistrationId().length() > 0;
        if (ok) {
            synchronized (aliases) {
                aliases.put(type, alias);
            }
        }
        if (callback != null) {
            callback.onMessage(ok, ok ? "alias " + alias + " added for type " + type : "not registered");
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok;
        synchronized (aliases) {
            ok = alias != null && alias.equals(aliases.get(type));
            if (ok) {
                aliases.remove(type);
            }
        }
        if (callback != null) {
            callback.onMessage(ok, ok ? "alias " + alias + " removed for type " + type : "alias not set");
        }
    }
}
