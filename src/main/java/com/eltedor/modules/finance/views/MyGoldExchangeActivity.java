/*
 * Shows the user's gold-exchange holdings as a summary block above three tabbed lists (deal,
 * refund and off lists) that sit in a ViewPager inside a pull-to-refresh scroll view. The
 * presenter fetches one GoldExchangeMyListBean, and getDataSuccess spreads it over the summary
 * text and the three GoldExchangeListView pages. Each load, whether it succeeds or fails, ends in
 * onLoadMoreFinish, which later resizes the pager to the current list and turns pull-up paging on
 * or off from that tab's has-more flag. Two identical tab rows and two cursors are always
 * recoloured and animated together, and the second row only appears once the summary block has
 * scrolled out of view.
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
import com.eltedor.modules.finance.bean.GoldExchangeMyListBean;
import com.eltedor.modules.finance.interfaces.IGoldExchangeMyListInterface;
import com.eltedor.modules.finance.presenter.GoldExchangeMyListPresenter;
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

public class MyGoldExchangeActivity extends BaseActivity implements IGoldExchangeMyListInterface {

    /**
     * Both cursors get the same layout params, matrix and animation, so they always point at the
     * same tab.
     */
    private ImageView mCursor0, mCursor1;// 动画图片
    private MyViewPagerInScrollView mPager;//页卡内容
    private ScrollViewWithListener mScrollView;
    /**
     * Starts at tab 1; getDataSuccess moves it to tab 0 once, if the first result has deal
     * entries.
     */
    int currIndex = 1;// 当前页卡编号
    /**
     * Horizontal inset that centres the narrowed cursor inside its third of the screen; set in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    private GoldExchangeListView mListView0, mListView1, mListView2;
    ArrayList<GoldExchangeListView> mListViews;
    private TextView mTabTitle0_0, mTabTitle0_1, mTabTitle0_2, mTabTitle1_0, mTabTitle1_1, mTabTitle1_2;
    int screenW;
    int tabWidth;
    View mLayout_indicator_0;
    private View mLayout_indicator_1;

    private View mWholeView;//总View--内容+标题栏
    private View mContentView;//内容view

    WalletTitleView mTitle;
    Context mContext;

    GoldExchangeMyListPresenter mPresenter;

    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Guards the one-time jump to tab 0 in getDataSuccess.
     */
    boolean isFirstIn = true;
    /**
     * Guards the one-time cursor animation in initTopViewData.
     */
    boolean isFirst = true;
    /**
     * Latest full result; onChangeViewPagerHeight falls back to it when a tab has no load-more
     * result of its own.
     */
    private GoldExchangeMyListBean allListBean;
    /**
     * Height of the summary block, measured once after layout; the scroll listener compares the
     * scroll offset with it.
     */
    int indicatorTop;


    @Override
    public int setLayoutById() {
        return 0;
    }

    @Override
    public View setLayoutByView() {
        mContext = this;
        // The container holds the title bar and an empty content area; the content layout is
        // wrapped in the refreshable scroll view and placed in that area.
        mWholeView = View.inflate(ElteDorApplication.getAppContext(), R.layout.activity_dingqi_container, null);
        mContentView = View.inflate(ElteDorApplication.getAppContext(), R.layout.activity_dingqi_content, null);
        mPullRefreshScrollView = new PullToRefreshScrollView(ElteDorApplication.getAppContext());
        mPullRefreshScrollView.setMode(true);
        mPullRefreshScrollView.setPullToRefreshEnabled(true);
        // The cast is needed because initViews later calls setScrollListener, which only
        // ScrollViewWithListener offers.
        mScrollView = (ScrollViewWithListener) mPullRefreshScrollView.getRefreshableView();
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);//是否拉伸填充整个屏幕
        mScrollView.addView(mContentView);
        ((LinearLayout) mWholeView.findViewById(R.id.layout_content_container)).addView(
                mPullRefreshScrollView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
        );
        return mWholeView;
    }

    @Override
    public void initViews() {
        // The integer passed to each list matches its page position and its case in setListData.
        mListView0 = new GoldExchangeListView(this, 0);
        mListView1 = new GoldExchangeListView(this, 1);
        mListView2 = new GoldExchangeListView(this, 2);

        mLayout_indicator_0 = findViewById(R.id.layout_indicator_0);
        mLayout_indicator_1 = findViewById(R.id.layout_indicator_1);

        mTabTitle0_0 = (TextView) findViewById(R.id.indicator0_text0);
        mTabTitle0_1 = (TextView) findViewById(R.id.indicator0_text1);
        mTabTitle0_2 = (TextView) findViewById(R.id.indicator0_text2);
        mTabTitle1_0 = (TextView) findViewById(R.id.indicator1_text0);
        mTabTitle1_1 = (TextView) findViewById(R.id.indicator1_text1);
        mTabTitle1_2 = (TextView) findViewById(R.id.indicator1_text2);
        // Each tab row has its own listeners, but the same index leads to the same page, so either
        // row switches tabs the same way.
        mTabTitle0_0.setOnClickListener(new MyOnClickListener(0));
        mTabTitle0_1.setOnClickListener(new MyOnClickListener(1));
        mTabTitle0_2.setOnClickListener(new MyOnClickListener(2));
        mTabTitle1_0.setOnClickListener(new MyOnClickListener(0));
        mTabTitle1_1.setOnClickListener(new MyOnClickListener(1));
        mTabTitle1_2.setOnClickListener(new MyOnClickListener(2));
        mTitle = (WalletTitleView) findViewById(R.id.title);
        // An empty or missing "title" extra falls back to the default string resource.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setTitle(title);
        } else {
            mTitle.setTitle(getString(R.string.dingqi_title));
        }
        mTitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // InitImageView must run before the animation below, because it sets screenW and the
        // cursor fields; initViewPager must run before any refresh callback, because those read
        // mListViews.
        InitImageView();
        initTextColor(currIndex);
        initViewPager();

        // Slides the cursors from their start to the current tab; with screenW 1080 and currIndex
        // 1 that is 1080 / 3 * 1 = 360 px.
        Animation animation = new TranslateAnimation(0, screenW / 3 * currIndex, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mCursor0.startAnimation(animation);
        mCursor1.startAnimation(animation);

        mScrollView.setScrollListener(new ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Once the content scrolls past the summary block, the tab row at
                // layout_indicator_0 is shown, so tabs stay reachable; scrolling back hides it.
                if (t > indicatorTop) {
                    mLayout_indicator_0.setVisibility(View.VISIBLE);
                } else {
                    mLayout_indicator_0.setVisibility(View.GONE);
                }
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing every list's load-more bean makes the height and has-more logic use the
                // fresh full result instead of stale paged data.
                mPresenter.getData();
                mPullRefreshScrollView.setMode(true);
                for (GoldExchangeListView view : mListViews) {
                    view.setLoadMoreBean(null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up pages only the visible tab.
                mListViews.get(currIndex).loadMore();
            }
        });

    }

    @Override
    public void initPresenter() {
        mPresenter = new GoldExchangeMyListPresenter(mContext, this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void getDataSuccess(GoldExchangeMyListBean body) {
        //初始化加载更多View
        onLoadMoreFinish();
        // Stored before the lists are filled so that the delayed onChangeViewPagerHeight from
        // onLoadMoreFinish can fall back to it.
        allListBean = body;
        initTopViewData(body);
        // 3个ListView数据; a null body leaves them as they are.
        for (int i = 0; body != null && i < 3; i++) {
            setListData(i, body);
        }
        // Only the first success with a non-empty deal list jumps to tab 0; if the first result
        // has none, the page stays on tab 1, and later results never move it.
        if (body != null && body.invest_deal_list != null && isFirstIn && body.invest_deal_list.size() > 0) {
            currIndex = 0;
            mPager.setCurrentItem(currIndex);
            isFirstIn = false;
        }
    }

    @Override
    public void getDataFail(BaseBean error) {
        onLoadMoreFinish();
    }

    /**
     * 设置加载后数据
     */
    public void setListData(int index, GoldExchangeMyListBean body) {
        // index must be 0 to 2, and body must be non-null because its lists are read directly; the
        // callers only loop over 0 to 2 with a non-null body.
        GoldExchangeListView view = mListViews.get(index);
        switch (index) {
            case 0:
                view.setData(body.invest_deal_list);
                break;
            case 1:
                view.setData(body.invest_refund_list);
                break;
            case 2:
                view.setData(body.invest_off_list);
                break;
        }
    }

    /**
     * 初始化顶部View数据
     */
    public void initTopViewData(GoldExchangeMyListBean dingqi) {
        // A null result leaves the summary text, history button and cursor untouched.
        if (dingqi != null) {
            ((TextView) mWholeView.findViewById(R.id.TextV_daishoubenjin)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqi.collected_capital)));
            ((TextView) mWholeView.findViewById(R.id.TextV_dongjiezijin)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqi.invest_freeze)));
            ((TextView) mWholeView.findViewById(R.id.TextV_daishoushouyi)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqi.collected_interest)));
            ((TextView) mWholeView.findViewById(R.id.TextV_leijishouyi)).setText(StringUtils.formatAmount(PhoneUtils.normalize(dingqi.cumulative_income)));
            // TextUtils.equals accepts null, so a missing flag just skips the button; each
            // matching result sets the right-hand listener again.
            if (TextUtils.equals("true", dingqi.show_history)) {
                mTitle.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, InvestHistoryActivity.class));
                    }
                }, "历史在投");
            }
            // First non-null data only. This runs before getDataSuccess may set currIndex to 0, so
            // it targets the current tab; a later page switch animates on from there.
            if (isFirst) {
                isFirst = false;
                Animation animation = new TranslateAnimation(0, screenW / 3 * currIndex, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                mCursor0.startAnimation(animation);
                mCursor1.startAnimation(animation);
            }
        }
    }


    /**
     * 加载完成
     */
    public void onLoadMoreFinish() {
        // Both refresh directions are completed, because this runs after any fetch or page load,
        // whichever gesture started it.
        mPullRefreshScrollView.onPullDownRefreshComplete();
        mPullRefreshScrollView.onPullUpRefreshComplete();
        // Heights are read 700 ms later rather than at once, after the lists that setData just
        // filled have had time for layout; the page used is whatever currIndex is when the delay
        // ends.
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onChangeViewPagerHeight(currIndex, true);
            }
        }, 700);
    }

    public void setViewPagerHeight(int height) {
        // mPager.setHeight always receives the value, but the layout params change only for a
        // positive height, so a list that has not been measured yet (height 0) does not collapse
        // the pager.
        mPager.setHeight(height);
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPager.getLayoutParams();
            layoutParams.height = height;
            mPager.setLayoutParams(layoutParams);
        }
    }

    final void onChangeViewPagerHeight(int page, boolean reset) {
        // A tab's own load-more result takes priority over the full result; if both are null,
        // nothing changes.
        GoldExchangeMyListBean body = mListViews.get(page).getLoadMoreBean();
        if (body == null) {
            body = allListBean;
        }
        if (body != null) {
            switch (page) {
                case 0:
                    if (reset) {
                        setViewPagerHeight(mListView0.getHeight());
                    }
                    // Anything other than the exact string "true", including null or empty, counts
                    // as no more data and passes false to setMode; the same rule applies in the
                    // other two cases.
                    if (StringUtils.isEmpty(body.deal_has_more) || !body.deal_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(false);
                    } else {
                        mPullRefreshScrollView.setMode(true);
                    }
                    break;
                case 1:
                    if (reset) {
                        setViewPagerHeight(mListView1.getHeight());
                    }
                    if (StringUtils.isEmpty(body.refund_has_more) || !body.refund_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(false);
                    } else {
                        mPullRefreshScrollView.setMode(true);
                    }
                    break;
                case 2:
                    if (reset) {
                        setViewPagerHeight(mListView2.getHeight());
                    }
                    if (StringUtils.isEmpty(body.off_has_more) || !body.off_has_more.equals("true")) {
                        mPullRefreshScrollView.setMode(false);
                    } else {
                        mPullRefreshScrollView.setMode(true);
                    }
                    break;
            }
        }
    }

    /*
    * 初始化动画
    * */
    private void InitImageView() {
        // Each tab takes a third of the screen width, and the cursor is 50 px narrower than its
        // third.
        screenW = StringUtils.getScreenWidth(this);
        mCursor0 = (ImageView) findViewById(R.id.cursor0);
        mCursor1 = (ImageView) findViewById(R.id.cursor1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCursor1.getLayoutParams();
        // Worked example: screenW 1080 gives 360 - 50 = 310 px for tabWidth, and offset = (360 -
        // 310) / 2 = 25 px.
        tabWidth = params.width = screenW / 3 - 50;//修改指示条的宽度
        tabWidth = params.width;
        offset = (screenW / 3 - tabWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix shifts the cursor image by offset, centring it under the first third; tab
        // changes then add whole thirds through TranslateAnimation.
        matrix.postTranslate(offset, 0);

        mCursor0.setLayoutParams(params);
        mCursor1.setLayoutParams(params);
        mCursor0.setImageMatrix(matrix);// 设置动画初始位置
        mCursor1.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 设置顶部字体颜色
     */
    public void initTextColor(int currIndex0) {
        // The null check makes this a no-op if called before initViews has found the tab titles.
        if (mTabTitle0_0 != null) {
            mTabTitle0_0.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle0_1.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle0_2.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle1_0.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle1_1.setTextColor(getResources().getColor(R.color.tip_text_color));
            mTabTitle1_2.setTextColor(getResources().getColor(R.color.tip_text_color));
            // All six titles are first reset to the tip colour, and the pair for the given index
            // is then highlighted; an index outside 0 to 2 leaves none highlighted.
            switch (currIndex0) {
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
            }
        }
    }

    /**
     * 初始化ViewPager页卡内容
     */
    private void initViewPager() {
        mListViews = new ArrayList<GoldExchangeListView>();
        mListViews.add(mListView0);
        mListViews.add(mListView1);
        mListViews.add(mListView2);
        mPager = (MyViewPagerInScrollView) findViewById(R.id.vPager);
        // With three pages, a limit of 3 keeps every list attached, so their heights stay readable
        // when the pager is resized for another tab.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(new MyPagerAdapter(mListViews));// 填充ViewPager的数据适配器
        mPager.setCurrentItem(currIndex);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself only after a positive height is read, so it keeps
                // retrying on each layout pass while the summary block is still unmeasured.
                indicatorTop = findViewById(R.id.layout_total_info).getHeight();
                if (indicatorTop > 0) {
                    mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the same list instance as the activity's mListViews, in page order.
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
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.logDebug("position:" + position);
            // The start point must be computed from the old currIndex before it is overwritten;
            // going from tab 0 to tab 2 with screenW 1080 slides from 0 to 720 px.
            int one = screenW / 3 * currIndex;// 页卡1 -> 页卡2 偏移量
            int two = screenW / 3 * position;
            Animation animation = new TranslateAnimation(one, two, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mCursor0.startAnimation(animation);
            mCursor1.startAnimation(animation);
            initTextColor(currIndex);
            // Resizes the pager to the newly selected list and updates pull-up paging for that
            // tab.
            onChangeViewPagerHeight(position, true);
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // ViewPager calls onPageSelected only when the page actually changes, so tapping the
            // current tab changes nothing.
            mPager.setCurrentItem(index);
        }
    }

}
