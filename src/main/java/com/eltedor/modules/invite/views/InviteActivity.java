/*
 * Screen that hosts InviteFragment under a title bar. initViews adds the fragment into the
 * container and wires the title's back action. The presenter and data hooks stay empty, because
 * the fragment does its own loading.
 */
package com.eltedor.modules.invite.views;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.ucf.jsjr2p2p.R;

//我的邀请
public class InviteActivity extends BaseActivity{
    private FragmentManager mFragmentManager;
    private WalletTitleView mTitle;
	private  InviteFragment mInviteFragment;
    /** 设置布局id **/
    @Override
    public int setLayoutById() {
        return R.layout.activity_invite;
    }

    /** 设置布局view **/
    @Override
    public View setLayoutByView() {
        return null;
    }

    /** 初始化控件 **/
    @Override
    public void initViews() {
        mTitle = (WalletTitleView)findViewById(R.id.title);
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
		mInviteFragment = new InviteFragment();
        // commit() is asynchronous, so the fragment's views exist only after the transaction runs,
        // not when this call returns.
        transaction.add(R.id.layout_container, mInviteFragment).commit();

        mTitle.setTitle("我的邀请");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closes the screen when the title's left button is tapped.
                InviteActivity.this.finish();
            }
        });
    }

    /** 初始化Presenter **/
    @Override
    public void initPresenter() {
    }

    /** 初始化数据 **/
    @Override
    public void initData() {
    }
}
