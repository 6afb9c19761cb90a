/*
 * A fixed detail screen titled "详情", with the title bar's left control hidden and a button that
 * closes the activity; its views and click handler are bound by ButterKnife in initViews.
 */
package com.eltedor.modules.finance.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.ucf.jsjr2p2p.R;

public class DingqiSellOutActivity extends BaseActivity implements View.OnClickListener {
    Context mCtx;
    @BindView(R.id.btn_goback)
    Button mBtnGoback;
    @BindView(R.id.title)
    WalletTitleView mTitle;

    public int setLayoutById() {
        // mCtx is set in both layout callbacks, so it is filled whichever one the base class
        // calls.
        this.mCtx = this;
        return R.layout.activity_sellout;
    }

    public View setLayoutByView() {
        this.mCtx = this;
        return null;
    }

    public void initViews() {
        // Binding has to come first, since mTitle is null until it runs.
        ButterKnife.bind(this);
        this.mTitle.setTitle("详情");
        this.mTitle.setLeftVisiable(false);
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    @OnClick({R.id.btn_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_goback:
                finish();
                return;
            default:
                return;
        }
    }
}
