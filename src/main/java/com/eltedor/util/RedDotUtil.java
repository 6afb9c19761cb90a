/*
 * Loads and clears red dot flags. Both load methods send a GetListRedHotModel request for a type
 * code and store a successful result through applyRedDot. loadRedDot then notifies a listener,
 * while loadRedDotSilently sends a broadcast. cancelRedDot sends a CancelRedHotModel request whose
 * failures are only logged.
 */
package com.eltedor.util;

import android.app.Activity;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.GetListRedHotBean;
import com.eltedor.modules.common.interfaces.IRedDotInerface;
import com.eltedor.modules.common.model.CancelRedHotModel;
import com.eltedor.modules.common.model.GetListRedHotModel;

public class RedDotUtil {

    public static final String TAB_WALLET = "wallet";

    public static final String TAB_DISCOVER = "discover";

    public static final String TAB_ACCOUNT = "account";

    public static final String TAB_MESSAGE_CENTER = "message_center";

    public static final String TAB_SET = "set";

    public void loadRedDot(Activity activity, String typeCode, final IRedDotInerface listener){
        new GetListRedHotModel().getData(activity, typeCode, new RedDotLoadCallback(this, listener));
    }

    public void loadRedDotSilently(Activity activity, String typeCode){
        new GetListRedHotModel().getData(activity, typeCode, new RedDotBroadcastCallback(this, activity));
    }

    /**
     * Static, because it needs no state of the instance that applyRedDot uses.
     */
    public static void cancelRedDot(Activity activity, String typeCode, String uid){
        new CancelRedHotModel().getData(activity, typeCode, new RedDotCancelCallback(), uid);
    }

    /**
     * Each of five fields is copied to ElteDorApplication, with "0" stored when it is empty: index
     * goes to type C, account to A, wallet to B, message_center to D and set to E. For example, an
     * account of "2" stores "2" for A, while an empty wallet stores "0" for B.
     */
    final void applyRedDot(GetListRedHotBean bean){
        if(! StringUtils.isEmpty(bean.index)){
            ElteDorApplication.getInstance().setAccountTypeC(bean.index);
        }else{
            ElteDorApplication.getInstance().setAccountTypeC("0");
        }

        if (! StringUtils.isEmpty(bean.account)) {
            ElteDorApplication.getInstance().setAccountTypeA(bean.account);
        } else {
            ElteDorApplication.getInstance().setAccountTypeA("0");
        }

        if (! StringUtils.isEmpty(bean.wallet)) {
            ElteDorApplication.getInstance().setAccountTypeB(bean.wallet);
        } else {
            ElteDorApplication.getInstance().setAccountTypeB("0");
        }

        if ( ! StringUtils.isEmpty(bean.message_center)) {
            ElteDorApplication.getInstance().setAccountTypeD(bean.message_center);
        } else {
            ElteDorApplication.getInstance().setAccountTypeD("0");
        }

        if ( ! StringUtils.isEmpty(bean.set)) {
            ElteDorApplication.getInstance().setAccountTypeE(bean.set);
        } else {
            ElteDorApplication.getInstance().setAccountTypeE("0");
        }
    }
}
