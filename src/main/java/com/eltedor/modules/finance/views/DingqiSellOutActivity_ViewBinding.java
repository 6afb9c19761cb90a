/*
 * Wires DingqiSellOutActivity's views for ButterKnife. The constructor looks up the title and the
 * back button in the source view and sends the button's clicks to onViewClicked. unbind reverses
 * this: it clears the fields, detaches the listener and drops the target, and a second call
 * throws.
 */
package com.eltedor.modules.finance.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltedor.modules.customviews.WalletTitleView;
import com.ucf.jsjr2p2p.R;

public class DingqiSellOutActivity_ViewBinding<T extends DingqiSellOutActivity> implements Unbinder {
    protected T target;
    private View view2131558776;

    @UiThread
    public DingqiSellOutActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The findRequired calls throw if the id is missing from the layout, naming the field in
        // the message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", WalletTitleView.class);
        View view = Utils.findRequiredView(source, R.id.btn_goback, "field 'mBtnGoback' and method 'onViewClicked'");
        target.mBtnGoback = Utils.castView(view, R.id.btn_goback, "field 'mBtnGoback'", Button.class);
        // The button is kept so unbind can remove its click listener later.
        this.view2131558776 = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls finish only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target marks an earlier unbind, so calling it twice fails here instead of
        // clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mTitle = null;
            target.mBtnGoback = null;
            this.view2131558776.setOnClickListener(null);
            this.view2131558776 = null;
            this.target = null;
        }
    }
}
