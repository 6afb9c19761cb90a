/*
 * Shows the outcome of a fixed-term investment, reading a result bean and an expected-income
 * string from the launching Intent and filling a prompt text from them. A red-packet panel with
 * close and share actions appears only when the bonus amount parses above zero. The action button
 * flags the list activity and the home fragment for refresh, then finishes. Account data is also
 * requested with the app token, but both of its callbacks do nothing. initData uses the prompt
 * view and the presenter, so it needs initViews and initPresenter to have run first.
 */
package com.eltedor.modules.finance.views;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountInfoBean;
import com.eltedor.modules.account.interfaces.IAccountInterface;
import com.eltedor.modules.account.presenter.AccountPresenter;
import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.SharePopupWindow;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.finance.bean.DingqiInvestResultBean;
import com.eltedor.util.ActivityStackManager;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;

public class DingqiInvestResultActivity extends BaseActivity implements OnClickListener,
    IAccountInterface {


  private WalletTitleView mTitle;
  private TextView mTextV_prompt;
  private AccountPresenter mAccountPresenter;
  private DingqiInvestResultBean resultBean;

  @Override
  public int setLayoutById() {
    return R.layout.activity_dingqi_invest_result;
  }

  @Override
  public View setLayoutByView() {
    return null;
  }

  @Override
  public void initViews() {
    mTextV_prompt = (TextView) findViewById(R.id.TextV_prompt);
    mTitle = (WalletTitleView) findViewById(R.id.title);
    mTitle.setTitle(R.string.title_invest_success);
    mTitle.setLeftVisiable(false);
    ElteDorApplication.getInstance().refreshFragments();
    findViewById(R.id.Btn_action).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Mark the fixed-term list for refresh before leaving
        BaseActivity activity = (BaseActivity) ActivityStackManager.getInstance()
                .getActivityByClass(DingqiListViewActivity.class);
        if (activity != null) {
          activity.isNeedRefresh = true;
        }
        ElteDorApplication.getInstance().refreshFragment(HomeDingqiFragment.class);
        finish();
      }
    });

  }

  @Override
  public void initPresenter() {
    mAccountPresenter = new AccountPresenter(this, this);



  }

  @Override
  public void initData() {
    // The key must match the sender's key exactly; a mismatch gives null, which leaves the prompt
    // untouched and keeps the red-packet panel hidden.
    resultBean = (DingqiInvestResultBean) getIntent().getSerializableExtra("reaultBean");

    // The expected income comes from its own Intent extra, not from the bean.
    if (resultBean != null)
      mTextV_prompt.setText("投资金额："+resultBean.invest_money+"元，预期收益："+getIntent().getStringExtra("period_income")+"元，\n放款后开始计息");

    // The emptiness check runs before parseDouble because the amount is a string; "0" or "0.00"
    // keeps the panel hidden, while "5" shows it. Text that is not a number makes parseDouble
    // throw.
    if (resultBean !=null && !TextUtils.isEmpty(resultBean.bonus_money)
            && Double.parseDouble(resultBean.bonus_money) > 0) {
      findViewById(R.id.layout_redPacket).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.TextV_redPacket_amount)).setText("恭喜您\n获得"+resultBean.bonus_count+"个红包");

      // These listeners are set only when the panel is shown, so onClick sees these ids only in
      // that case.
      findViewById(R.id.view_close_redPacket_layout).setOnClickListener(this);
      findViewById(R.id.TextV_share).setOnClickListener(this);

    }

    // The token is read from the application at call time.
    mAccountPresenter.getData(ElteDorApplication.getInstance().getToken());

  }

  @Override
  public void getDataSuccess(AccountInfoBean accountInfoBean) {


  }

  /**
   * Copies the bean's four share fields into a ShareBean; with no bean, nothing is shown.
   */
  private void gotoShare(){
    if (resultBean != null) {
      ShareBean mShareBean = new ShareBean();
      mShareBean.invite_share_icon = resultBean.share_icon;
      mShareBean.invite_share_msg = resultBean.share_msg;
      mShareBean.invite_share_title = resultBean.share_title;
      mShareBean.invite_share_url = resultBean.share_url;
      SharePopupWindow popwindow = new SharePopupWindow(DingqiInvestResultActivity.this, mShareBean, "立即分享", "分享给好友，自己也可以抢喔");
      // The popup is anchored to the window's root view at the bottom centre, with no offset.
      popwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
  }

  @Override
  public void getDataFail(BaseBean error) {


  }

  /**
   * Both panel actions hide the panel with INVISIBLE, so it still takes up its layout space; the
   * share action opens the popup before hiding it.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.view_close_redPacket_layout:
        findViewById(R.id.layout_redPacket).setVisibility(View.INVISIBLE);
        break;
      case R.id.TextV_share:
        gotoShare();
        findViewById(R.id.layout_redPacket).setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }

  }
}
