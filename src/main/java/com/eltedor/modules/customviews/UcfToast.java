/*
 * Shows a short toast by building it through ToastHelper and calling show() straight away.
 */
package com.eltedor.modules.customviews;

import android.content.Context;

import com.eltedor.util.ToastHelper;

/**
 * Shows a short toast at once.
 */
public class UcfToast {

    public static void makeText(Context context, String text) {
        ToastHelper.makeText(context, text, ToastHelper.DURATION_SHORT).show();
    }
}
