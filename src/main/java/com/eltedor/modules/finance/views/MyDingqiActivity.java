/*
 * Shows the user's investments as a summary header above three swipeable tabs fed by the deal,
 * refund and off lists, all inside one pull-to-refresh scroll view. initData asks the presenter
 * for everything. getDataSuccess stores the response in allListBean, fills the header amounts and
 * the three DingqiListViews, and onLoadMoreFinish later resizes the ViewPager to the current list
 * and sets the pull mode from that tab's has_more flag. currIndex is shared by the page listener,
 * the cursor animations and pull-up, which loads more only for the visible tab. Two tab strips are
 * kept in step, and indicator 0 appears only after scrolling past the summary block.
 */
package com.eltedor.modules.finance.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.MyViewPagerInScrollView;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.eltedor.modules.finance.interfaces.IDingqiMyListInterface;
import com.eltedor.modules.finance.presenter.DingqiMyListPresenter;
import com.eltedor.util.PhoneUtils;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.customview.ScrollListener;
import com.torsanor.customview.ScrollViewWithListener;
import com.torsanor.pullToRefresh.PullToRefreshBase;
import com.torsanor.pullToRefresh.PullToRefreshScrollView;
import com.torsanor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyDingqiActivity extends BaseActivity implements IDingqiMyListInterface {

    /**
     * Holds the activity for the presenter and for the Intent that opens the history screen.
     */
    Context mContext;
    private ImageView mCursor0;
    private ImageView mCursor1;

    private DingqiListView mListView0;
    private DingqiListView mListView1;
    private DingqiListView mListView2;
    /**
     * The index in this list equals the tab and page position; setListData,
     * onChangeViewPagerHeight and pull-up all rely on that.
     */
    ArrayList<DingqiListView> mListViews;
    private MyViewPagerInScrollView mPager;
    private View mContentView;
    private View mWholeView;
    private ScrollViewWithListener mScrollView;
    PullToRefreshScrollView mPullRefreshScrollView;

    /** 当前选中的tab下标 */
    int currIndex = 1;
    /**
     * 顶部载体布局信息
     */
    View mLayout_indicator_0;
    // indicator布局
    private View mLayout_indicator_1;
    private TextView mTabTitle0_0;
    private TextView mTabTitle0_1;
    private TextView mTabTitle0_2;

    private TextView mTabTitle1_0;
    private TextView mTabTitle1_1;
    private TextView mTabTitle1_2;

    /** 右移动距离 */
    private int offset = 0;
    /**
     * Set in InitImageView. Each tab spans screenW / 3 pixels, which is the step every cursor
     * animation moves by; for example, 1080 gives 360.
     */
    int screenW;
    /**
     * Cursor width, screenW / 3 - 50; for example, 1080 gives 310.
     */
    int tabWidth;
    WalletTitleView mTitle;

    // 前台逻辑层
    DingqiMyListPresenter mPresenter;
    /**
     * 接口回调的数据
     */
    private DingqiMyListBean allListBean;
    /**
     * 是否第一次进入,只是调整显示第一个tab
     */
    boolean isFirstIn = true;

    @Override
    public int setLayoutById() {
        return 0;
    }

    @Override
    public View setLayoutByView() {

        mContext = this;
        mWholeView = View.inflate(ElteDorApplication.getAppContext(), R.layout.activity_dingqi_container, null);
        mContentView = View.inflate(ElteDorApplication.getAppContext(), R.layout.activity_dingqi_content, null);

        mPullRefreshScrollView = new PullToRefreshScrollView(ElteDorApplication.getAppContext());
        mPullRefreshScrollView.setMode(true);
        mPullRefreshScrollView.setPullToRefreshEnabled(true);
        mScrollView = (ScrollViewWithListener) mPullRefreshScrollView.getRefreshableView();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mScrollView.addView(mContentView);

        LinearLayout parent = (LinearLayout) mWholeView.findViewById(R.id.layout_content_container);
        parent.addView(mPullRefreshScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT));

        return mWholeView;
    }

    @Override
    public void initViews() {
        // The lists are created here, so initViewPager, which collects them into mListViews, must
        // run after these lines.
        mListView0 = new DingqiListView(this, 0);
        mListView1 = new DingqiListView(this, 1);
        mListView2 = new DingqiListView(this, 2);

        mLayout_indicator_0 = findViewById(R.id.layout_indicator_0);
        mLayout_indicator_1 = findViewById(R.id.layout_indicator_1);

        mTabTitle0_0 = (TextView) findViewById(R.id.indicator0_text0);
        mTabTitle0_1 = (TextView) findViewById(R.id.indicator0_text1);
        mTabTitle0_2 = (TextView) findViewById(R.id.indicator0_text2);

        mTabTitle1_0 = (TextView) findViewById(R.id.indicator1_text0);
        mTabTitle1_1 = (TextView) findViewById(R.id.indicator1_text1);
        mTabTitle1_2 = (TextView) findViewById(R.id.indicator1_text2);

        // Both strips route the same index to the same page through setCurrentItem; recoloring and
        // the cursor move happen in onPageSelected.
        mTabTitle0_0.setOnClickListener(new MyOnClickListener(0));
        mTabTitle0_1.setOnClickListener(new MyOnClickListener(1));
        mTabTitle0_2.setOnClickListener(new MyOnClickListener(2));

        mTabTitle1_0.setOnClickListener(new MyOnClickListener(0));
        mTabTitle1_1.setOnClickListener(new MyOnClickListener(1));
        mTabTitle1_2.setOnClickListener(new MyOnClickListener(2));

        mTitle = (WalletTitleView) findViewById(R.id.title);
        // A missing or empty title extra falls back to the dingqi_title string.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setTitle(title);
        } else {
            mTitle.setTitle(getString(R.string.dingqi_title));
        }

        mTitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDingqiActivity.this.finish();
            }

        });

        // This sets screenW, which the animation below and the page listener use, so it must come
        // first.
        InitImageView();

        // The tab titles are already assigned above, so initTextColor's null guard passes and tab
        // 1 is colored.
        initTextColor(currIndex);
        initViewPager();

        // 初始化动画
        int one = screenW / 3 * 0;

        {
            int two = screenW / 3 * currIndex;
            Animation animation = new TranslateAnimation(one, two, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            mCursor0.startAnimation(animation);
            mCursor1.startAnimation(animation);
        }
        mScrollView.setScrollListener(new ScrollListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // indicatorTop stays 0 until the layout listener measures layout_total_info, so
                // until then any positive y shows indicator 0.
                if (y > indicatorTop) {
                    mLayout_indicator_0.setVisibility(View.VISIBLE);
                } else {
                    mLayout_indicator_0.setVisibility(View.GONE);
                }
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // One getData call reloads all three lists. Clearing every list's load-more bean
                // makes onChangeViewPagerHeight fall back to the fresh allListBean.
                mPresenter.getData();
                mPullRefreshScrollView.setMode(true);
                for (DingqiListView listView : mListViews) {
                    listView.setLoadMoreBean(null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads more only for the tab shown at that moment.
                mListViews.get(currIndex).loadMore();
            }
        });
    }

    /**
     * Height of layout_total_info in pixels, taken on the first layout where it is non-zero.
     */
    int indicatorTop;

    @Override
    public void initPresenter() {
        mPresenter = new DingqiMyListPresenter(mContext, this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void getDataSuccess(DingqiMyListBean dingqiListBean) {
        // The height update that onLoadMoreFinish posts runs 700 ms later, after the lists below
        // have been given their data.
        onLoadMoreFinish();
        // Kept so onChangeViewPagerHeight can fall back to it when a list has no load-more bean of
        // its own.
        allListBean = dingqiListBean;
        initTopViewData(dingqiListBean);
        for (int i = 0; i < 3; i++) {
            setListData(i, dingqiListBean);
        }
        // 第一次进入且第一个列表不为空时，切换到第一个tab
        if (dingqiListBean != null && dingqiListBean.invest_deal_list != null && isFirstIn && dingqiListBean.invest_deal_list.size() > 0) {
            // isFirstIn is cleared only here. If earlier responses had no deals, the first later
            // response with deals still switches to tab 0.
            currIndex = 0;
            mPager.setCurrentItem(currIndex);
            isFirstIn = false;
        }
    }

    @Override
    public void getDataHistorySuccess(DingqiHistoryBean dingqiListBean) {

    }

    @Override
    public void getDataFail(BaseBean error) {
        // Failure still completes both refreshes, and through the delayed runnable it re-applies
        // the height and mode from the data already held.
        onLoadMoreFinish();
    }

    public void setListData(int whichIndex, DingqiMyListBean dingqiListBean) {
        // Only 0 to 2 are valid: get throws IndexOutOfBoundsException for any other index before
        // the switch is reached.
        DingqiListView listView = mListViews.get(whichIndex);
        switch (whichIndex) {
            case 0:
                listView.setData(dingqiListBean.invest_deal_list);
                break;
            case 1:
                listView.setData(dingqiListBean.invest_refund_list);
                break;
            case 2:
                listView.setData(dingqiListBean.invest_off_list);
                break;
            default:
                break;
        }
    }

    public void initTopViewData(DingqiMyListBean dingqiMyListBean) {
        if (dingqiMyListBean != null) {
            ((TextView) mWholeView.findViewById(R.id.TextV_daishoubenjin)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqiMyListBean
                    .collected_capital)));
            ((TextView) mWholeView.findViewById(R.id.TextV_dongjiezijin)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqiMyListBean
                    .invest_freeze)));
            ((TextView) mWholeView.findViewById(R.id.TextV_daishoushouyi)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqiMyListBean
                    .collected_interest)));
            ((TextView) mWholeView.findViewById(R.id.TextV_leijishouyi)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqiMyListBean
                    .cumulative_income)));
            // TextUtils.equals accepts null, so only the exact string "true" sets the right-hand
            // action. Nothing here removes it when a later response lacks "true".
            if (TextUtils.equals("true", dingqiMyListBean.show_history)) {
                mTitle.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, InvestHistoryActivity.class));
                    }
                }, "历史在投");
            }

            // Runs once, on the first non-null response, sliding the cursor from tab 0 to
            // currIndex. This runs before getDataSuccess may switch to tab 0.
            if (isFirst) {
                // isFirst guards only this cursor animation and is cleared by the first non-null
                // response; isFirstIn is a separate flag for the tab switch.
                isFirst = false;
                // 初始化动画
                int one = screenW / 3 * 0;
                int two = screenW / 3 * currIndex;
                Animation animation = new TranslateAnimation(one, two, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                mCursor0.startAnimation(animation);
                mCursor1.startAnimation(animation);
            }
        }
    }

    boolean isFirst = true;

    public void onLoadMoreFinish() {
        mPullRefreshScrollView.onPullUpRefreshComplete();
        mPullRefreshScrollView.onPullDownRefreshComplete();
        // 延迟刷新当前页的高度
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onChangeViewPagerHeight(currIndex, true);
            }
        }, 700);
    }

    /**
     * setHeight always receives the value, but the layout params change only for a positive
     * height, so an unmeasured list (height 0) leaves the pager's size as it was. The cast needs
     * the pager's parent to be a LinearLayout.
     */
    public void setViewPagerHeight(int height) {
        mPager.setHeight(height);
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPager.getLayoutParams();
            layoutParams.height = height;
            mPager.setLayoutParams(layoutParams);
        }

    }

    // 改变ViewPager高度以及是否允许加载更多
    final void onChangeViewPagerHeight(int whichIndex, boolean isHead) {
        // The list's own load-more bean wins over allListBean. With both null nothing changes.
        // Each tab reads its own flag (deal_has_more, refund_has_more or off_has_more), and only
        // the exact string "true" calls setMode(true).
        DingqiMyListBean listBean = mListViews.get(whichIndex).getLoadMoreBean();
        if (listBean == null) {
            listBean = allListBean;
        }
        if (listBean != null) {
            switch (whichIndex) {
                case 0:
                    if (isHead) {

                        // Every call in this class passes isHead as true. With false, only the
                        // mode would be updated.
                        setViewPagerHeight(mListView0.getHeight());
                    }
                    if (!StringUtils.isEmpty(listBean.deal_has_more) && listBean
                            .deal_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(true);
                    } else {
                        mPullRefreshScrollView.setMode(false);
                    }
                    break;

                case 1:
                    if (isHead) {

                        setViewPagerHeight(mListView1.getHeight());
                    }
                    if (!StringUtils.isEmpty(listBean.refund_has_more) && listBean.refund_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(true);
                    } else {
                        mPullRefreshScrollView.setMode(false);
                    }

                    break;
                case 2:
                    if (isHead) {

                        setViewPagerHeight(mListView2.getHeight());
                    }
                    if (!StringUtils.isEmpty(listBean.off_has_more) && listBean.off_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(true);
                    } else {
                        mPullRefreshScrollView.setMode(false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {

        // Worked example: screenW 1080 gives tabWidth 310 and offset (360 - 310) / 2 = 25, which
        // centers the cursor under the first tab.
        screenW = StringUtils.getScreenWidth(this);
        mCursor0 = (ImageView) findViewById(R.id.cursor0);
        mCursor1 = (ImageView) findViewById(R.id.cursor1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCursor1.getLayoutParams();
        tabWidth = screenW / 3 - 50;
        params.width = tabWidth;
        tabWidth = params.width;
        offset = (screenW / 3 - tabWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mCursor0.setLayoutParams(params);
        // The same params object is given to both cursors, so they share one width.
        mCursor1.setLayoutParams(params);

        // imageview设置平移，使下划线平移到初始位置（平移一个offset）
        mCursor0.setImageMatrix(matrix);
        mCursor1.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * 初始化textview颜色
     *
     */
    public void initTextColor(int cuuIndex) {
        // Before the titles are assigned this does nothing. Otherwise all six reset to
        // tip_text_color and the pair for the index gets main_color; any other index leaves all
        // six in the tip color.
        if (mTabTitle0_0 != null) {
            mTabTitle0_0.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle0_1.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle0_2.setTextColor(getResources().getColor(R.color.tip_text_color));

            mTabTitle1_0.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle1_1.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle1_2.setTextColor(getResources().getColor(R.color.tip_text_color));
            switch (cuuIndex) {
                case 0:
                    mTabTitle0_0.setTextColor(getResources().getColor(R.color.main_color));
                    mTabTitle1_0.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 1:
                    mTabTitle0_1.setTextColor(getResources().getColor(R.color.main_color));
                    mTabTitle1_1.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 2:
                    mTabTitle0_2.setTextColor(getResources().getColor(R.color.main_color));
                    mTabTitle1_2.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化ViewPager的内容
     *
     */

    private void initViewPager() {
        mListViews = new ArrayList<DingqiListView>();
        mListViews.add(mListView0);
        mListViews.add(mListView1);
        mListViews.add(mListView2);
        mPager = (MyViewPagerInScrollView) findViewById(R.id.vPager);
        // With three pages, a limit of 3 keeps every page instantiated, so the off-screen lists
        // keep their data and measured heights.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(new MyPagerAdapter(mListViews));
        // currIndex starts at 1, so the pager opens on the middle tab until getDataSuccess may
        // switch to tab 0.
        mPager.setCurrentItem(currIndex);
        // The listener is attached after setCurrentItem, so the initial selection does not reach
        // it; initViews starts the first cursor animation itself.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until layout_total_info reports a non-zero height,
                // and is removed then.
                indicatorTop = findViewById(R.id.layout_total_info).getHeight();
                if (indicatorTop > 0) {
                    mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * 定义ViewPager的滑动事件监听
     *
     */

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Logger.logDebug("position:" + position);
            // one must be computed from the old currIndex before it is overwritten; for example,
            // moving from tab 2 to tab 0 on a 1080 screen animates from 720 to 0.
            int one = screenW / 3 * currIndex;
            int two = screenW / 3 * position;
            Animation animation = new TranslateAnimation(one, two, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            mCursor0.startAnimation(animation);// 让划线动画
            mCursor1.startAnimation(animation);// 让划线动画

            initTextColor(currIndex);
           // This also re-evaluates which has_more flag applies, and so which setMode() call is made,
           // for the new tab.
           onChangeViewPagerHeight(position, true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * tab点击切换页面
     *
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // A click only changes the page, and onPageSelected does the rest; clicking the
            // current tab changes nothing.
            mPager.setCurrentItem(index);

        }
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * This is the same list object that was passed in, so a page position is also an index
         * into the activity's mListViews.
         */
        public List<View> mListViews;

        public MyPagerAdapter(ArrayList mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View view, int position, Object obj) {
            ((ViewPager) view).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null and leaving restoreState empty means the adapter keeps no saved
            // state.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

}
