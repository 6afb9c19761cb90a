/*
 * Shows a toast-like message by adding a view directly to the WindowManager as a non-focusable,
 * non-touchable toast-type window. The factory methods build an instance and its layout
 * parameters. show() attaches the view and posts a ToastDismissRunnable for the set duration, and
 * cancel() detaches the view and removes that pending task. show() and cancel() share the view and
 * the Handler, and the Handler is created on the thread that first calls show().
 */
package com.eltedor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ucf.jsjr2p2p.R;

/**
 * 模拟 Toast的实现
 */
public class ToastHelper {
    /**
     * Durations are milliseconds passed straight to postDelayed, so DURATION_SHORT hides the
     * window after 2000 ms.
     */
    public final static int DURATION_LONG = 3500;
    public final static int DURATION_SHORT = 2000;
    private String text = "";
    private int duration = 0;
    private int animation = android.R.style.Animation_Toast;
    private Context context;
    private WindowManager windowManager;
    public View view;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;
    /**
     * The same task instance is used every time, so cancel() removes exactly the callback that
     * show() posted.
     */
    private final Runnable dismissTask = new ToastDismissRunnable(this);

    private ToastHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // The window and views are built from the application context when one exists, otherwise
        // from the context passed in.
        this.context = appContext != null ? appContext : context;
        windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        initParams();
    }

    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.alpha = 1.0f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("ToastHelper");
        layoutParams.packageName = context.getPackageName();
        layoutParams.windowAnimations = animation;
        // Offset of half the screen height, so a 1920-pixel-tall display gives y = 960. show()
        // replaces the gravity with bottom, so the offset is counted from the bottom edge.
        layoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    @SuppressLint("NewApi")
    private View createView() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setFocusable(false);
        view.setClickable(false);
        view.setFocusableInTouchMode(false);
        view.setTextColor(Color.WHITE);
        view.setPadding(50, 30, 50, 30);
        Drawable background = context.getResources().getDrawable(R.drawable.toast_bg);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
        return view;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public void show() {
        if (view == null) {
            view = createView();
        }
        // Resolves bottom, centered gravity against the view's layout direction, replacing the
        // CENTER set in initParams.
        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewCompat.getLayoutDirection(this.view));
        // If a view passed to setView is attached at this point, it is dropped here and replaced
        // below by a new TextView built from text.
        cancel();
        // cancel() drops a view that is still showing
        if (view == null) {
            view = createView();
        }
        windowManager.addView(view, layoutParams);
        if (handler == null) {
            // A Handler created this way posts to the calling thread's Looper, so that thread must
            // have one.
            handler = new Handler();
        }
        // A duration of 0 queues the dismissal at once.
        handler.postDelayed(dismissTask, duration);
    }

    public void cancel() {
        // Does nothing unless the view is attached. Only show() attaches it, and show() has
        // created handler by then.
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
            handler.removeCallbacks(dismissTask);
            view = null;
        }
    }

    public static ToastHelper makeText(Context context, String text, int duration) {
        ToastHelper toast = new ToastHelper(context);
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }

    public static ToastHelper makeTextFromResource(Context context, int resId, int duration) {
        ToastHelper toast = new ToastHelper(context);
        toast.setDuration(duration);
        toast.setText(context.getString(resId));
        return toast;
    }

    /**
     * Affects only views that createView builds later; a view that already exists keeps its old
     * text.
     */
    public ToastHelper setText(String text) {
        this.text = text;
        return this;
    }

    public ToastHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ToastHelper setAnimation(int animation) {
        this.animation = animation;
        // Written into layoutParams at once, so it takes effect on the next addView.
        layoutParams.windowAnimations = this.animation;
        return this;
    }

    /**
     * The given view is shown as it is, without the background, padding and white text that
     * createView adds.
     */
    public ToastHelper setView(View view) {
        this.view = view;
        return this;
    }
}
