/*
 * Click listener holding the NetTipsRetryHandler whose confirm dialog receives it as the cancel
 * action.
 */
package com.eltedor.util;

import android.view.View;

class DismissClickListener  implements View.OnClickListener {
    final NetTipsRetryHandler handler;
    DismissClickListener(NetTipsRetryHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(View view) {

    }
}
