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

/**
 * Single pull-to-refresh list whose content kind comes from the "type" extra. It pages by number
 * through the presenter.
 */
public class DingqiListViewActivity extends BaseActivity implements MyRefreshListView.IMyListViewListener, IDingqiListViewInterface {
    DingqiAdapter mAdapte;
    private Context mContext;
    DingqiListBean mDQbean;
    private DingqiListPresenter mDingqiListPresenter;
    ImageView mEmptview;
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
        // The same type string goes to the presenter and, on every response, to the adapter.
        this.type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        this.mTitle = (WalletTitleView) findViewById(R.id.title);
        // A missing or empty title is shown as a single space.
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
        this.mEmptview = (ImageView) findViewById(R.id.emptview);
        this.mDingqiListPresenter = new DingqiListPresenter(this.mContext, this.type, this);
        this.mRefreshListView = (MyRefreshListView) findViewById(R.id.listView);
        this.mRefreshListView.setMyListViewListener(this);
        this.mAdapte = new DingqiAdapter(this.mContext);
        this.mRefreshListView.setAdapter(this.mAdapte);
        this.mRefreshListView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports has_more.
        this.mRefreshListView.setPullLoadEnable(false);
        onRefresh();
    }

    public void initData() {
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared only after the refresh is started.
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
        // A refresh always asks for page 1. On success nextpage becomes 2, so the first load-more
        // asks for page 2.
        this.mDingqiListPresenter.getDataRefresh(1, new RequestCallback() {
            public <T> void onSuccess(T result) {
                DingqiListViewActivity.this.mRefreshListView.stopRefresh();
                DingqiListViewActivity.this.mEmptview.setVisibility(8);
                DingqiListViewActivity.this.mDQbean = (DingqiListBean) result;
                DingqiListViewActivity.this.mAdapte.setType(DingqiListViewActivity.this.type);
                DingqiListViewActivity.this.mAdapte.setData(DingqiListViewActivity.this.mDQbean.list, true);
                DingqiListViewActivity.this.mDQbean.nextpage = 2;
                DingqiListViewActivity.this.hasmore(DingqiListViewActivity.this.mDQbean);
            }

            public <T> void onFail(T errorObject) {
                DingqiListViewActivity.this.mRefreshListView.stopRefresh();
                // 0 is VISIBLE: on failure the empty image shows over whatever rows are already
                // there.
                DingqiListViewActivity.this.mEmptview.setVisibility(0);
            }
        });
    }

    public void getDataMore(int pager) {
        this.mDingqiListPresenter.getDataMore(pager, new RequestCallback() {
            public <T> void onSuccess(T result) {
                DingqiListViewActivity.this.mRefreshListView.stopLoadMore();
                // This must be read before mDQbean is replaced by the response. After loading page
                // 2 it gives 3.
                int nextpage = DingqiListViewActivity.this.mDQbean.nextpage + 1;
                DingqiListViewActivity.this.mDQbean = (DingqiListBean) result;
                DingqiListViewActivity.this.mAdapte.setType(DingqiListViewActivity.this.type);
                DingqiListViewActivity.this.mAdapte.setData(DingqiListViewActivity.this.mDQbean.list, false);
                DingqiListViewActivity.this.mDQbean.nextpage = nextpage;
                DingqiListViewActivity.this.hasmore(DingqiListViewActivity.this.mDQbean);
            }

            public <T> void onFail(T errorObject) {
                DingqiListViewActivity.this.mRefreshListView.stopLoadMore();
            }
        });
    }

    public void hasmore(DingqiListBean mDWbean) {
        // Only the exact string "true" enables load-more; null or any other value disables it.
        if ("true".equals(mDWbean.has_more)) {
            this.mRefreshListView.setPullLoadEnable(true);
        } else {
            this.mRefreshListView.setPullLoadEnable(false);
        }
    }

    public void onRefresh() {
        getDataRefresh();
    }

    public void onLoadMore() {
        // Load-more is ignored until a refresh has succeeded.
        if (this.mDQbean != null) {
            getDataMore(this.mDQbean.nextpage);
        }
    }
}
