/*
 * Shows the home page for fixed-term products: a pull-to-refresh scroll view wraps a banner and a
 * card list, with a title bar laid over the top. onAttach keeps the activity, onCreateView builds
 * the views, and onViewCreated creates the presenters and starts the first load. HomeDQPresenter's
 * callbacks end the refresh animation and, on success, pass the slides to BannerPresenter and the
 * cards to MultiItemAdapter. They also copy the user, tips and account data into the application
 * singleton. Scroll events fade the title bar in as the page moves up.
 */
package com.eltedor.modules.finance.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.common.presenter.BannerPresenter;
import com.eltedor.modules.common.views.BaseFragment;
import com.eltedor.modules.customviews.FullyLinearLayoutManager;
import com.eltedor.modules.customviews.RecyclerViewDivider;
import com.eltedor.modules.finance.adapter.MultiItemAdapter;
import com.eltedor.modules.finance.bean.CardBean;
import com.eltedor.modules.finance.bean.ComingSoonBean;
import com.eltedor.modules.finance.bean.HomeIndexBean;
import com.eltedor.modules.finance.bean.MoreProductBean;
import com.eltedor.modules.finance.bean.SlidesBean;
import com.eltedor.modules.finance.interfaces.IHomeDQInterface;
import com.eltedor.modules.finance.presenter.HomeDQPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.customview.CycleImageLayout;
import com.torsanor.customview.ScrollListener;
import com.torsanor.customview.ScrollViewWithListener;
import com.torsanor.pullToRefresh.PullToRefreshBase;
import com.torsanor.pullToRefresh.PullToRefreshScrollView;
import com.torsanor.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页定期理财Fragemnt
 * */
public class HomeDingqiFragment extends BaseFragment implements IHomeDQInterface, CycleImageLayout.ImageCallback,
        ScrollListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Set in onAttach and used as the Context for every inflation and presenter afterwards.
     */
    private Activity mActivity;
    private String Tag = "HomeDingqiFragment";

    HomeDQPresenter mHomeDQPresenter;
    private BannerPresenter mBannerPresenter;

    private PullToRefreshScrollView mPullRefreshScrollView;
    RelativeLayout mWholeView;
    private ScrollViewWithListener mScrollView;
    private RecyclerView mRecyclerView;
    private MultiItemAdapter mAdapter;
    private CycleImageLayout mBannerView;

    LinearLayout title_layout;
    TextView titlebar;
    /**
     * The scroll offset at which the title bar becomes fully opaque.
     */
    int titleHeight;

    @Override
    public String getFragmentName() {
        return Tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer layout holds the pull-to-refresh view and the title overlay; the page content
        // is inflated on its own and placed inside the scroll view, so later lookups on the
        // returned view reach it.
        View minflater = View.inflate(mActivity, R.layout.fragment_dingqi_main, null);
        mWholeView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.fragment_home_dingqi, null);
        mPullRefreshScrollView = (PullToRefreshScrollView) minflater.findViewById(R.id.pullscrollview);
        mPullRefreshScrollView.setBackgroundColor(ElteDorApplication.getAppContext().getResources()
                .getColor(R.color.main_app_bg));
        mScrollView = (ScrollViewWithListener) mPullRefreshScrollView.getRefreshableView();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setScrollListener(this);
        // fillViewport stretches the content to at least the scroll view's height when the content
        // is short.
        mScrollView.setFillViewport(true);

        mScrollView.addView(mWholeView);

        mPullRefreshScrollView.setOnRefreshListener(this);

        title_layout = (LinearLayout) minflater.findViewById(R.id.title_layout);
        titlebar = (TextView) minflater.findViewById(R.id.titlebar);
        title_layout.setVisibility(View.GONE);
        int statusHeight = StringUtils.getStatusBarHeight(mActivity);
        // The title bar's status-bar spacer is sized only when a positive height is known.
        if (statusHeight > 0) {
            titlebar.getLayoutParams().height = statusHeight;
        }
        // The fade distance is the status-bar height plus dip2px of 40.
        titleHeight = statusHeight + StringUtils.dip2px(mActivity, 40);

        return minflater;

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
    }

    public void initViews(View view) {
        mBannerView = (CycleImageLayout) view.findViewById(R.id.ad_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // This LinearLayoutManager is replaced a few lines below; only the
        // FullyLinearLayoutManager set last is used.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MultiItemAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mActivity, LinearLayoutManager.VERTICAL,
                30, mActivity.getResources().getColor(R.color.transparent_color)));
        FullyLinearLayoutManager linear = new FullyLinearLayoutManager(mActivity);
        // With nested scrolling off, the outer ScrollView alone handles scrolling, and the list is
        // sized to all of its cards.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linear);

        mHomeDQPresenter = new HomeDQPresenter(mActivity, this);
        mBannerPresenter = new BannerPresenter(mActivity, mBannerView, this);

        // The presenters must exist first, because this call uses mHomeDQPresenter; the null view
        // is never read by onPullDownToRefresh.
        onPullDownToRefresh(null);

    }

    @Override
    public void setVisible(boolean visible) {
        super.setUserVisibleHint(visible);
        Logger.logDebug("是否显示：" + visible+"    isNeedRefresh:"+isNeedRefresh);

        // Reloads only when the page becomes visible while the inherited isNeedRefresh flag is
        // set, then clears the flag so it reloads once.
        if (visible && isNeedRefresh) {
            onPullDownToRefresh(null);
            isNeedRefresh = false;
        }
    }

    @Override
    public <T> void getHomeDataSuccess(T data) {
        // The refresh header is closed first, so it stops even when data is null.
        refreshDataFinish();
        if (data != null) {
            HomeIndexBean beanPar = (HomeIndexBean) data;

            setBannerData(beanPar);
            setCardListData(beanPar);

            if (beanPar.user != null) {
                ElteDorApplication.getInstance().setUser(beanPar.user);
            }

            if (beanPar.tips != null) {
                ElteDorApplication.getInstance().setTips(beanPar.tips);
            }
            AccountBean account = ElteDorApplication.getInstance().getAccount();
            // Without a cached account or capital, the response's account (which may be null)
            // replaces it; otherwise only use_money is copied and the other cached capital fields
            // stay.
            if (account == null || account.capital == null) {
                ElteDorApplication.getInstance().setAccount(beanPar.account);
            }
            else {
                if (beanPar.account != null && beanPar.account != null && beanPar.account.capital != null) {
                    account.capital.use_money = beanPar.account.capital.use_money;
                }
            }
        }
    }

    @Override
    public <T> void getHomeDataFail(T data) {
        refreshDataFinish();
    }

    public void refreshDataFinish() {
        // The label records the local time of the last finished request, successful or not.
        mPullRefreshScrollView.setLastUpdatedLabel("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        mPullRefreshScrollView.onPullDownRefreshComplete();
    }

    public void
            setBannerData(HomeIndexBean mhome) {
        // The list is always passed on, empty when there are no slides, so the banner also gets a
        // value when slides are missing.
        List<SlidesBean> mBannerUrls = new ArrayList<>();
        if (mhome.slides != null && mhome.slides.length > 0) {
            for (SlidesBean homeSlidesBean : mhome.slides) {
                mBannerUrls.add(homeSlidesBean);
            }
        }
        mBannerPresenter.setBannerData(mBannerUrls);
    }

    public void setCardListData(HomeIndexBean mhome) {
        // card1 and card2 are tagged 1 and 2, then merged with all of card1 before all of card2,
        // so the adapter can tell the groups apart in one list.
        if (mhome.card != null) {

            ArrayList<CardBean> cardBeans = new ArrayList<>();

            for (MoreProductBean d : mhome.card.card1) {
                d.cardType = 1;
            }
            for (ComingSoonBean d : mhome.card.card2) {
                d.cardType = 2;
            }
            cardBeans.addAll(mhome.card.card1);
            cardBeans.addAll(mhome.card.card2);
            mAdapter.setData(cardBeans);
        }
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        mBannerPresenter.displayImage(url, imageView);
    }

    @Override
    public void onImageClick(int position, View imageView) {
        mBannerPresenter.clickImage(position, imageView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mHomeDQPresenter.getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 标题栏随滚动渐变显示
        Logger.logDebug("y:" + t + "   oldy:" + oldt);
        // Three bands: below 10 the bar is hidden and transparent; up to titleHeight it fades in;
        // beyond that it is fully opaque. mutate() keeps the alpha change on this background only,
        // not on other drawables that share its state.
        if (t < 10) {
            title_layout.setVisibility(View.GONE);
            title_layout.getBackground().mutate().setAlpha(0);
            title_layout.findViewById(R.id.TextV_title).setAlpha(0);
        }
        else if (t < titleHeight) {
            title_layout.setVisibility(View.VISIBLE);
            // The background alpha grows toward 200 and the text alpha toward 1. With titleHeight
            // 200, t = 100 gives 100 and 0.5, and the background jumps to 255 once t reaches 200.
            int alpha = (int) (200 * (new Float(t) / new Float(titleHeight)));
            title_layout.getBackground().mutate().setAlpha(alpha);
            title_layout.findViewById(R.id.TextV_title).setAlpha(new Float(t) / new Float(titleHeight));
        }
        else {
            title_layout.setVisibility(View.VISIBLE);
            title_layout.getBackground().mutate().setAlpha(255);
            title_layout.findViewById(R.id.TextV_title).setAlpha(1f);
        }

    }

}
