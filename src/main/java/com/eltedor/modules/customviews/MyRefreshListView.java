/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. While the first row is
 * visible, onTouchEvent turns finger movement into header height. On release, the header either
 * snaps back to zero or, past its content height, snaps to that height and calls onRefresh. The
 * footer shows only with load-more on, and either a scroll listener or a tap on it calls
 * startLoadMore, which never starts during a refresh. Each busy flag is cleared only by
 * stopRefresh or stopLoadMore, so the caller must call them when its work ends.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView. Pulling the first row down past the header height and letting go
 * calls onRefresh until stopRefresh(); with load-more on, reaching the last row (or tapping the
 * footer) calls onLoadMore until stopLoadMore().
 */
public class MyRefreshListView extends ListView {
    /**
     * Pull resistance: the header grows by the finger distance divided by this, e.g. a 90 px drag
     * adds (int)(90 / 1.8) = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    public interface IMyListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IMyListViewListener mListener;
    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Height of the header's visible content, 60 dp in px; pulling past it arms the refresh, and
     * during a refresh the header is held at it.
     */
    private int mHeaderContentHeight;
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that starts a refresh until stopRefresh; blocks further pulling and
     * load-more.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Raw y of the last touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;

    public MyRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this is 120 px.
        mHeaderContentHeight = (int) (60 * density);

        // Header: a container whose height (0 when hidden) is the pulled distance.
        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the fixed-height content at the growing container's bottom edge, so
        // it slides in from the top as the header grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        int barSize = (int) (24 * density);
        headerContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(barSize, barSize));
        mHeaderHint = newHint(context);
        headerContent.addView(mHeaderHint);
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mHeaderContentHeight));
        // Starts at height 0, so the header takes no space until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so it can't be chosen as a list item.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(barSize, barSize));
        mFooterHint = newHint(context);
        mFooterView.addView(mFooterHint);
        mFooterView.setMinimumHeight((int) (48 * density));
        // Tapping the footer starts loading too; startLoadMore ignores the tap when load-more is
        // off or already running.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);

        setHeaderState();
        setFooterState();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so the check passes once the footer row
                // is on screen when scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView newHint(Context context) {
        TextView hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setGravity(Gravity.CENTER);
        // Left padding separates the hint from the progress bar beside it.
        hint.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        return hint;
    }

    public void setMyListViewListener(IMyListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any pulled header; a refresh already running keeps its flag until
            // stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Turning load-more off drops a running load; the listener is not told.
            mPullLoading = false;
        }
        setFooterState();
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls change nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
            setHeaderState();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState();
        }
    }

    private void startLoadMore() {
        // Guards against starting twice and against loading during a refresh.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights, from upward drags, clamp to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState() {
        mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (getHeaderHeight() > mHeaderContentHeight) {
            mHeaderHint.setText("松开刷新数据");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    private void setFooterState() {
        // The container and each child follow the enabled flag; the progress bar also needs a load
        // in progress.
        mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mFooterView.getChildCount(); i++) {
            mFooterView.getChildAt(i).setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
        }
        mFooterProgress.setVisibility(mEnablePullLoad && mPullLoading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(mPullLoading ? "正在加载..." : "查看更多");
        mFooterView.setClickable(mEnablePullLoad);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events can arrive without an ACTION_DOWN seen here, so the first one seeds mLastY.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only at the top, and either downward or while the header is already open,
                // so an upward drag closes the header before the list scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The cast comes after dividing, so a move under 1.8 px adds nothing.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    setHeaderState();
                    // Keeps the list on its first row while the header changes size.
                    setSelection(0);
                    // Consumes the move so ListView doesn't scroll it as well.
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    // Example at density 2: a header pulled to 130 px exceeds 120, so it snaps to
                    // 120 and refreshes; at 100 px it closes.
                    if (getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderContentHeight);
                        setHeaderState();
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Downs and releases still reach ListView, so taps and flings keep working.
        return super.onTouchEvent(ev);
    }
}
