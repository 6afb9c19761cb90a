// Stand-in for the wallet plug-in's entry point (com.ucfwallet.plugin.utils.UcfWalletInterface).
// The wallet view is a plain text view with the Bundle's "wallettitle"; it consumes no key and no
// activity result.
package com.ucfwallet.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class UcfWalletInterface {

    public static View gotoWalletByView(Context context, Bundle bundle, Object listener, boolean debug) {
        TextView view = new TextView(context);
        view.setText(bundle.getString("wallettitle"));
        return view;
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
