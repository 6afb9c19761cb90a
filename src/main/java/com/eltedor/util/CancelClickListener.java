/*
 * Click listener holding the NetTipsHandler whose confirm dialog receives it as the cancel action.
 */
package com.eltedor.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NetTipsHandler handler;
    CancelClickListener(NetTipsHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(View v) {
    }
}
