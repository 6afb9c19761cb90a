/*
 * Runnable that ToastHelper.show() posts with a delay; running it hides that helper's window
 * through cancel().
 */
package com.eltedor.util;

class ToastDismissRunnable implements Runnable{

    final ToastHelper toastHelper;

    ToastDismissRunnable(ToastHelper toastHelper){
        this.toastHelper = toastHelper;
    }

    @Override
    public void run() {
        toastHelper.cancel();
    }
}
