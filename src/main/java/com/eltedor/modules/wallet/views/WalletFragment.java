/*
 * Hosts a wallet view built by UcfWalletInterface and shows it once a user id, merchant id and
 * sign are all known, or else fetches them or sends the user to identity checks. onCreateView
 * inflates the root once and caches it, and onViewCreated calls initView, which wires the views
 * and tries the stored credentials at once. When the fragment becomes visible with isNeedRefresh
 * set, setVisible drops the cached wallet view and calls checkIsIdentity. That either goes
 * straight to loadWalletUI or starts an account request whose callbacks continue the flow.
 * loadWalletUI uses the stored credentials or asks WalletLoginPresenter, whose success callback
 * stores them.
 */
package com.eltedor.modules.wallet.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.bean.UserBean;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.presenter.AccountPresenter;
import com.eltedor.modules.common.views.BaseFragment;
import com.eltedor.modules.common.views.MainActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.eltedor.modules.wallet.bean.WalletLoginBean;
import com.eltedor.modules.wallet.interfaces.WalletLoginInterface;
import com.eltedor.modules.wallet.presenter.WalletLoginPresenter;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;
import com.ucfwallet.plugin.utils.UcfWalletInterface;

public class WalletFragment extends BaseFragment implements View.OnClickListener, IAccountInterface, WalletLoginInterface {
    /**
     * Returned by getFragmentName and used as this fragment's name.
     */
    private String tag = "WalletFragment";
    /**
     * Set in onAttach to the host activity; initView casts it to MainActivity, so the host must be
     * one.
     */
    private Context mCtx;
    //登陆成功后的UI布局
    RelativeLayout mMainWalletLayout;
    //未登录或未实名时的UI布局
    RelativeLayout mNotIdentityWalletLayout;
    /**
     * Shown together with the not-identity layout only when the account request fails.
     */
    LinearLayout manage_bank_cards_no_cards;
    /**
     * Tapping this repeats the account info request through onClick.
     */
    private TextView mRefersh;
    /**
     * checkIsIdentity replaces this on every call without an id number; onClick reuses it when it
     * exists.
     */
    private AccountPresenter mWealthPresenter;
    private View mRootView;

    /**
     * A new presenter is made each time loadWalletUI finds no stored credentials.
     */
    WalletLoginPresenter mWalletLoginPresenter;
    /**
     * While non-null, showWalletUI keeps this view and ignores new credentials, so setVisible
     * clears it to force a rebuild.
     */
    View mWalletView;


    @Override
    public String getFragmentName() {
        return tag;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for preference reads, presenters, toasts and the status bar height.
        mCtx = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the wallet view added to this root when the fragment's view is
        // recreated; both title bars are set up only on that first inflation.
        if (mRootView == null) {
            mRootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_wallet_layout, null);
            WalletTitleView titleView = (WalletTitleView) mRootView.findViewById(R.id.title);
            titleView.setTitle("生活");
            titleView.setLeftVisiable(false);
            WalletTitleView notIdentityTitle = (WalletTitleView) mRootView.findViewById(R.id.not_identity_title);
            notIdentityTitle.setTitle("生活");
            notIdentityTitle.setLeftVisiable(false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every onViewCreated, so lookups and the click listener are rebound even when the
        // cached root is returned.
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the wallet library so screens it started get their results.
        UcfWalletInterface.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        TextView status_bar = (TextView) mRootView.findViewById(R.id.status_bar);
        // On KitKat and later the placeholder takes the status bar height reported by
        // MainActivity; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
            layoutParams.height = ((MainActivity) mCtx).getStatusBarHeight();
            status_bar.setVisibility(View.VISIBLE);
        } else {
            status_bar.setVisibility(View.GONE);
        }

        mMainWalletLayout = (RelativeLayout) mRootView.findViewById(R.id.wallet_lin_main);
        mNotIdentityWalletLayout = (RelativeLayout) mRootView.findViewById(R.id.not_identity_wallet_lin_main);
        manage_bank_cards_no_cards = (LinearLayout) mRootView.findViewById(R.id.manage_bank_cards_no_cards);
        mRefersh = (TextView) mRootView.findViewById(R.id.not_identity_tv);
        mRefersh.setOnClickListener(this);
        // Set before initWalletData so the next setVisible(true) runs the identity check and the
        // wallet load.
        isNeedRefresh = true;

        // Shows the wallet at once only if credentials are already stored; otherwise nothing
        // happens until setVisible.
        initWalletData();
    }

    /**
     * 加载本地存储的钱包数据，然后根据情况判断UI如何显示
     */
    public void initWalletData() {
        // Missing keys read as the empty default, which the isEmpty checks below treat as absent
        // credentials.
        String merchantId = (String) AppPreferences.getValue(mCtx, AppPreferences.merchantIdKey, "");
        String sign = (String) AppPreferences.getValue(mCtx, AppPreferences.walletSignKey, "");
        UserBean userBean = ElteDorApplication.getInstance().getUserBean();
        // All four must hold: a user bean, a user id, a merchant id and a sign; any one missing
        // means no wallet view.
        if (userBean != null && !StringUtils.isEmpty(userBean.user_id) && !StringUtils.isEmpty(merchantId) && !StringUtils.isEmpty(sign)) {
            showWalletUI(merchantId, sign, userBean);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Logger.logDebug("是否显示：" + isVisible + "    isNeedRefresh:" + isNeedRefresh);
        // The flag is cleared here and set again by loadWalletUI or walletLoginSuccess when
        // credentials are missing or invalid, so a later visibility retries.
        if (isVisible && isNeedRefresh) {
            isNeedRefresh = false;
            mWalletView = null;
            // When this returns false, the flow continues later in getDataSuccess or getDataFail.
            if (checkIsIdentity()) {
                loadWalletUI();
            }
        }
    }

    private void loadWalletUI() {
        // The logged-in layout is shown before credentials are checked, so it stays visible while
        // the login request runs.
        mMainWalletLayout.setVisibility(View.VISIBLE);
        mNotIdentityWalletLayout.setVisibility(View.GONE);
        manage_bank_cards_no_cards.setVisibility(View.GONE);
        //如果用户已登录
        String merchantId = (String) AppPreferences.getValue(mCtx, AppPreferences.merchantIdKey, "");
        String sign = (String) AppPreferences.getValue(mCtx, AppPreferences.walletSignKey, "");
        UserBean userBean = ElteDorApplication.getInstance().getUserBean();
        if (userBean != null && !StringUtils.isEmpty(userBean.user_id) && !StringUtils.isEmpty(merchantId) && !StringUtils.isEmpty(sign)) {
            showWalletUI(merchantId, sign, userBean);
        } else {
            // Re-armed so that if the request below fails, the next time the fragment is shown it
            // tries again.
            isNeedRefresh = true;

            //重新请求接口加载展示
            mWalletLoginPresenter = new WalletLoginPresenter(mCtx, this);
            // The result arrives in walletLoginSuccess or walletLoginFail.
            mWalletLoginPresenter.getWalletInfo();
            WalletTitleView titleView = (WalletTitleView) mRootView.findViewById(R.id.title);
            titleView.setTitle("生活");
            titleView.setLeftVisiable(false);
        }
    }

    public boolean checkIsIdentity() {
        //判断用户是否实名认证
        boolean mIsIdentity = false;
        // With an id number this returns true and sends no request; without one it starts the
        // account request and returns false.
        if (!ElteDorApplication.getInstance().hasIdNumber()) {
            mWealthPresenter = new AccountPresenter(mCtx, this);
            mWealthPresenter.getData(ElteDorApplication.getInstance().getToken());
        } else {
            mIsIdentity = true;
        }
        return mIsIdentity;
    }

    public void showWalletUI(String merchantId, String sign, UserBean userBean) {
        // These keys and values are handed to UcfWalletInterface.gotoWalletByView when a new
        // wallet view is built.
        Bundle bundle = new Bundle();
        bundle.putString("key_merchant_id", merchantId);
        bundle.putString("key_user_id", userBean.user_id);
        bundle.putString("key_real_name", userBean.realname);
        bundle.putString("key_card_type", "01");
        bundle.putString("key_card_no", userBean.idno);
        bundle.putString("key_mobile_no", userBean.phone);
        bundle.putString("sign", sign);
        bundle.putString("wallettitle", "生活");
        // If a wallet view already exists the bundle is discarded, so new credentials take effect
        // only after mWalletView is cleared.
        if (mWalletView == null) {
            mWalletView = UcfWalletInterface.gotoWalletByView(mCtx, bundle, null, ApiConstants.isLoggingEnabled());
            // Clearing first keeps exactly one wallet view inside the main layout.
            mMainWalletLayout.removeAllViews();
            mMainWalletLayout.addView(mWalletView);
        }
    }

    @Override
    public void walletLoginSuccess(WalletLoginBean walletLoginBean) {
        String merchantId = walletLoginBean.merchantId;
        String sign = walletLoginBean.sign;
        UserBean userBean = walletLoginBean.user;
        // The view is shown first, then the credentials are stored so later initWalletData and
        // loadWalletUI calls can skip the request.
        if (userBean != null && !StringUtils.isEmpty(userBean.user_id) && !StringUtils.isEmpty(merchantId) && !StringUtils.isEmpty(sign)) {
            showWalletUI(merchantId, sign, userBean);

            AppPreferences.putValue(mCtx, AppPreferences.merchantIdKey, merchantId);
            AppPreferences.putValue(mCtx, AppPreferences.walletSignKey, sign);
        } else {
            // An incomplete response re-arms the refresh so the next visibility tries again.
            isNeedRefresh = true;
            StringUtils.showToast(mCtx, "数据返回有误");

        }
    }

    @Override
    public void walletLoginFail(BaseBean error) {
        StringUtils.showToast(mCtx, "数据返回有误");
    }

    @Override
    public void getDataSuccess(AccountInfoBean data) {
        // After the account request, a still missing id number opens IdentityActivity with the
        // token; otherwise the wallet load proceeds.
        if (!ElteDorApplication.getInstance().hasIdNumber()) {
            Intent intent = new Intent(mCtx, IdentityActivity.class);
            intent.putExtra("token", ElteDorApplication.getInstance().getToken());
            intent.putExtra("from", "3");
            startActivity(intent);
        } else {
            loadWalletUI();
        }
    }

    @Override
    public void getDataFail(BaseBean error) {
        // Failure swaps to the not-identity layout, where the refresh text lets the user retry.
        mMainWalletLayout.setVisibility(View.GONE);
        mNotIdentityWalletLayout.setVisibility(View.VISIBLE);
        manage_bank_cards_no_cards.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_identity_tv:
                // Reuses the presenter made by checkIsIdentity when there is one.
                if (mWealthPresenter == null) {
                    mWealthPresenter = new AccountPresenter(mCtx, this);
                }
                mWealthPresenter.getData(ElteDorApplication.getInstance().getToken());
                break;
        }
    }
}
