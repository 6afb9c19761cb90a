/*
 * A screen that shows a paged, pull-to-refresh list whose type and title come from the launching
 * intent. Pulling to refresh asks the presenter for page 1 and replaces the rows. Loading more
 * asks for mDQbean.nextpage and appends the rows. mDQbean holds the last response and carries the
 * next page number forward. The has_more flag of each response decides whether loading more stays
 * enabled.
 */
package com.eltedor.modules.finance.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.MyRefreshListView;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.finance.adapter.DingqiAdapter;
import com.eltedor.modules.finance.bean.DingqiListBean;
import com.eltedor.modules.finance.interfaces.IDingqiListViewInterface;
import com.eltedor.modules.finance.presenter.DingqiListPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.RequestCallback;

public class DingqiListViewActivity extends BaseActivity implements MyRefreshListView.IMyListViewListener, IDingqiListViewInterface {
    DingqiAdapter mAdapter;
    private Context mContext;
    DingqiListBean mDQbean;
    private DingqiListPresenter mDingqiListPresenter;
    ImageView mEmptyView;
    MyRefreshListView mRefreshListView;
    private WalletTitleView mTitle;
    String type;

    public int setLayoutById() {
        return R.layout.activity_dq_listview;
    }

    public View setLayoutByView() {
        return null;
    }

    public void initPresenter() {
    }

    public void initViews() {
        // The type string goes unchanged to both the presenter and the adapter, so it may be null
        // when the extra is absent.
        this.type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        this.mTitle = (WalletTitleView) findViewById(R.id.title);
        // An empty or missing title is replaced by a single space before it is shown.
        if (StringUtils.isEmpty(title)) {
            title = " ";
        }
        this.mTitle.setTitle(title);
        this.mTitle.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DingqiListViewActivity.this.finish();
            }
        });
        this.mContext = this;
        this.mEmptyView = (ImageView) findViewById(R.id.emptview);
        // The presenter must exist before onRefresh at the end of this method, because
        // getDataRefresh calls it.
        this.mDingqiListPresenter = new DingqiListPresenter(this.mContext, this.type, this);
        this.mRefreshListView = (MyRefreshListView) findViewById(R.id.listView);
        this.mRefreshListView.setMyListViewListener(this);
        this.mAdapter = new DingqiAdapter(this.mContext);
        this.mRefreshListView.setAdapter(this.mAdapter);
        this.mRefreshListView.setPullRefreshEnable(true);
        // Loading more stays off until a response reports has_more as "true".
        this.mRefreshListView.setPullLoadEnable(false);
        onRefresh();
    }

    public void initData() {
    }

    protected void onResume() {
        super.onResume();
        // When the flag is set, the list reloads once and the flag is cleared so later resumes do
        // not reload again.
        if (this.isNeedRefresh) {
            onRefresh();
            this.isNeedRefresh = false;
        }
    }

    public <T> void getDataSuccess(T t) {
    }

    public <T> void getDataFail(T t) {
    }

    public void getDataRefresh() {
        this.mDingqiListPresenter.getDataRefresh(1, new RequestCallback() {
            public <T> void onSuccess(T result) {
                mRefreshListView.stopRefresh();
                mEmptyView.setVisibility(View.GONE);
                mDQbean = (DingqiListBean) result;
                mAdapter.setType(type);
                mAdapter.setData(mDQbean.list, true);
                // Page 1 has just loaded, so the next load asks for page 2.
                mDQbean.nextpage = 2;
                hasmore(mDQbean);
            }

            public <T> void onFail(T errorObject) {
                mRefreshListView.stopRefresh();
                // On failure the empty image shows over whatever rows are already there.
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void getDataMore(int pager) {
        this.mDingqiListPresenter.getDataMore(pager, new RequestCallback() {
            public <T> void onSuccess(T result) {
                mRefreshListView.stopLoadMore();
                // The next page number is read from the previous bean before it is replaced, then
                // copied onto the new one. After a refresh, for example, page 2 is requested and
                // nextpage becomes 3.
                int nextpage = mDQbean.nextpage + 1;
                mDQbean = (DingqiListBean) result;
                mAdapter.setType(type);
                mAdapter.setData(mDQbean.list, false);
                mDQbean.nextpage = nextpage;
                hasmore(mDQbean);
            }

            public <T> void onFail(T errorObject) {
                // A failed load leaves mDQbean and nextpage unchanged, so the next pull asks for
                // the same page again.
                mRefreshListView.stopLoadMore();
            }
        });
    }

    public void hasmore(DingqiListBean listBean) {
        // Only the exact string "true" turns loading on; null, "false" or "True" turns it off.
        if ("true".equals(listBean.has_more)) {
            this.mRefreshListView.setPullLoadEnable(true);
        } else {
            this.mRefreshListView.setPullLoadEnable(false);
        }
    }

    public void onRefresh() {
        getDataRefresh();
    }

    public void onLoadMore() {
        // Load-more requests are ignored until a refresh has succeeded and set mDQbean.
        if (this.mDQbean != null) {
            getDataMore(this.mDQbean.nextpage);
        }
    }
}
