package com.melnetec.plugin.certification.activity;

import android.content.Intent;
import android.net.Uri;

import com.melnetec.plugin.certification.utils.Constants;
import com.eltedor.modules.customviews.ClickSpan;

/**
 * Tap handler for the failure text's phone span. It opens the dialer with the service number
 * filled in, without placing the call.
 */
class CertificationPayResultActivity$3 implements ClickSpan.onSpanClickListener {

    final CertificationPayResultActivity activity;

    CertificationPayResultActivity$3(CertificationPayResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSpanClick() {
        Uri uri = Uri.parse("tel:" + Constants.getServicePhone(this.activity.mContext, "2"));
        Intent it = new Intent("android.intent.action.DIAL", uri);
        this.activity.mContext.startActivity(it);
    }
}
