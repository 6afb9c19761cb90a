/*
 * Screen template: subclasses only supply the layout and the three init hooks, and the base class
 * calls them from onCreate, keeping the activity registered with ActivityStackManager for its
 * whole life.
 */
package com.eltedor.modules.common.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eltedor.util.ActivityStackManager;

/**
 * 所有页面的基类
 * The layout comes from setLayoutById(), or from setLayoutByView() when the id is 0; then
 * initViews, initPresenter and initData run in that order. Each activity is kept in
 * ActivityStackManager from onCreate to onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set by other screens (through ActivityStackManager) to ask this one to reload on resume.
     */
    public boolean isNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView and the hooks, so code in the hooks already finds this
        // activity in the stack.
        ActivityStackManager.getInstance().addActivity(this);
        int layoutId = setLayoutById();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(setLayoutByView());
        }
        // initViews comes after setContentView so it can look up views; initData comes last so it
        // can use both the views and the presenter.
        initViews();
        initPresenter();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, matching the add in onCreate.
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 布局id，返回0时使用setLayoutByView()
     */
    public abstract int setLayoutById();

    /**
     * 布局view，仅在setLayoutById()返回0时使用
     */
    public abstract View setLayoutByView();

    public abstract void initViews();

    public abstract void initPresenter();

    public abstract void initData();

    @Override
    public void onClick(View v) {
    }

    /**
     * 返回
     */
    public void onBack() {
        // The default back action only finishes the activity; subclasses may override it.
        finish();
    }
}
