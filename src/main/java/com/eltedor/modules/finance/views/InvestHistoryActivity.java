/*
 * Shows one pull-to-refresh list of past investments. setLayoutByView builds the view tree,
 * initViews wires the title, the tip close button and the refresh listener, and initData asks the
 * presenter for the history. The presenter answers through getDataHistorySuccess or getDataFail,
 * and both end any running refresh through onLoadMoreFinish. setLayoutByView must run before
 * initViews, and initPresenter before initData or any pull, because the later steps use fields the
 * earlier ones set.
 */
package com.eltedor.modules.finance.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.eltedor.modules.finance.interfaces.IDingqiMyListInterface;
import com.eltedor.modules.finance.presenter.DingqiMyListPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.customview.ScrollViewWithListener;
import com.torsanor.pullToRefresh.PullToRefreshBase;
import com.torsanor.pullToRefresh.PullToRefreshScrollView;

/**
 * History screen: it loads through getHistoryData and renders only in getDataHistorySuccess. The
 * non-history callback getDataSuccess is left empty.
 */
public class InvestHistoryActivity extends BaseActivity implements IDingqiMyListInterface {

    private Context mContext;
    private View mWholeView;
    private ScrollViewWithListener mScrollView;
    PullToRefreshScrollView mPullRefreshScrollView;

    DingqiListView mDingqiListView;
    private WalletTitleView mTitle;

    // 前台逻辑层
    DingqiMyListPresenter mPresenter;

    @Override
    public int setLayoutById() {
        return 0;
    }

    @Override
    public View setLayoutByView() {

        mContext = this;
        // The layout is inflated with the application context, while mContext keeps the activity
        // itself for the presenter.
        mWholeView = View.inflate(ElteDorApplication.getAppContext(), R.layout.activity_invite_history, null);

        // Built with 3, a value distinct from the 0, 1 and 2 used for the three tab lists in
        // MyDingqiActivity.
        mDingqiListView = new DingqiListView(this, 3);

        mPullRefreshScrollView = new PullToRefreshScrollView(ElteDorApplication.getAppContext());
        mPullRefreshScrollView.setMode(true);
        mPullRefreshScrollView.setPullToRefreshEnabled(true);
        // The cast needs getRefreshableView to return a ScrollViewWithListener, or this line
        // throws ClassCastException.
        mScrollView = (ScrollViewWithListener) mPullRefreshScrollView.getRefreshableView();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        // Fill-viewport stretches the single list child to at least the scroll view's height.
        mScrollView.setFillViewport(true);
        mScrollView.addView(mDingqiListView);

        // activity_invite_history must give layout_content_container as a LinearLayout, as both
        // the cast and the LinearLayout.LayoutParams below require.
        LinearLayout parent = (LinearLayout) mWholeView.findViewById(R.id.layout_content_container);
        parent.addView(mPullRefreshScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));

        return mWholeView;
    }

    @Override
    public void initViews() {
        mTitle = (WalletTitleView) findViewById(R.id.title);
        mTitle.setTitle("历史在投");

        mTitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InvestHistoryActivity.this.finish();
            }

        });

        findViewById(R.id.ImageV_close_tip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the tip for this activity instance only; nothing here records that it was
                // closed.
                InvestHistoryActivity.this.findViewById(R.id.layout_tip).setVisibility(View.GONE);
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down refetches the whole history. The mode is reset to true until the
                // response recomputes it from refund_has_more, and the list's load-more bean is
                // cleared.
                mPresenter.getHistoryData();
                mPullRefreshScrollView.setMode(true);
                mDingqiListView.setLoadMoreBean(null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up goes to the list view's loadMore, not to the presenter.
                mDingqiListView.loadMore();
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new DingqiMyListPresenter(mContext, this);
    }

    @Override
    public void initData() {
        mPresenter.getHistoryData();
    }

    @Override
    public void getDataSuccess(DingqiMyListBean dingqiListBean) {

    }

    @Override
    public void getDataHistorySuccess(DingqiHistoryBean dingqiListBean) {
        onLoadMoreFinish();
        // Only the exact string "true" calls setMode(true). Null, empty or any other text calls
        // setMode(false).
        if (!StringUtils.isEmpty(dingqiListBean.refund_has_more) && dingqiListBean.refund_has_more.equals("true")) {
            mPullRefreshScrollView.setMode(true);
        } else {
            mPullRefreshScrollView.setMode(false);
        }
        // History reads only refund_has_more and invest_refund_list from the response.
        mDingqiListView.setData(dingqiListBean.invest_refund_list);
    }

    @Override
    public void getDataFail(BaseBean error) {
        // Failure still completes the pull-up and pull-down refreshes, as success does, and leaves the current list as it was.
        onLoadMoreFinish();
    }

    /**
     * Both directions are completed because the activity does not track which refresh was running.
     */
    public void onLoadMoreFinish() {
        mPullRefreshScrollView.onPullUpRefreshComplete();
        mPullRefreshScrollView.onPullDownRefreshComplete();
    }
}
