/*
 * Shows one of several lists of gold-exchange investments as a LinearLayout that holds a
 * pull-to-refresh list, its inner adapter and an empty view. The host first fills the list with
 * setData; each later loadMore call requests the next page, using the last row's invest_id as the
 * cursor, appends the rows and then calls onLoadMoreFinish on the host, which must be a
 * MyGoldExchangeActivity. The type passed in picks which request and response list loadMore uses,
 * and type 3 turns off row taps and hides the row arrows. onMeasure lets the list grow to its full
 * height.
 */
package com.eltedor.modules.finance.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.PTRListView;
import com.eltedor.modules.finance.bean.DingqiItemBean;
import com.eltedor.modules.finance.bean.GoldExchangeMyListBean;
import com.eltedor.modules.finance.model.GoldExchangeMyListModel;
import com.eltedor.util.ApiConstants;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoldExchangeListView extends LinearLayout {

    /**
     * 0, 1 and 2 map to request kinds 1, 2 and 3 in loadMore; 3 has no loadMore branch, ignores
     * taps and hides row arrows.
     */
    int type;

    /**
     * Replaced by each successful loadMore response; the setter also lets the host store one.
     */
    GoldExchangeMyListBean loadMoreBean;

    MyAdapter myAdapter;
    PTRListView myListView;

    /**
     * Starts at 1 and grows by one after every successful loadMore, whether or not rows were
     * appended.
     */
    int curPage = 1;

    Activity mContext;

    public GoldExchangeListView(Activity context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        // The adapter must exist before init, because init attaches it to the list.
        myAdapter = new MyAdapter(mContext);
        init();
    }

    /**
     * Replaces the whole list (clearData true); the first page must come in this way, since
     * loadMore does nothing on an empty list.
     */
    public void setData(List<DingqiItemBean> data) {
        myAdapter.setData(data, true);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * This is the adapter's own list, not a copy, so changes made through it change the rows
     * shown.
     */
    public List<DingqiItemBean> getData() {
        return myAdapter.getData();
    }

    public GoldExchangeMyListBean getLoadMoreBean() {
        return loadMoreBean;
    }

    public void setLoadMoreBean(GoldExchangeMyListBean loadMoreBean) {
        this.loadMoreBean = loadMoreBean;
    }

    public void init() {
        myListView = new PTRListView(mContext);
        myListView.setFocusable(false);
        myListView.setAdapter(myAdapter);
        addView(myListView);
        myListView.setDivider(null);
        // The empty view is added as a second child of this layout; setEmptyView swaps the
        // visibility of the list and this view as the adapter count moves between zero and
        // non-zero.
        RelativeLayout layout = (RelativeLayout) (LayoutInflater.from(mContext).inflate(R.layout.emptview_layout, null));
        myListView.setEmptyView(layout);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(layout, lp);
        // Having a click listener makes the empty view clickable, so it takes taps even though the
        // handler does nothing.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored for type 3; for other types the row's invest_id is sent as a
                // header to the details web page built from the H5 host and the asset-details
                // path.
                if (type != 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ApiConstants.getH5Host()).append(ApiConstants.assetDetailsJhyPath);
                    HashMap<String, String> headerMap = new HashMap<>();
                    headerMap.put("invest_id", getData().get(position).invest_id);
                    WebViewActivity.LaunchSelf(mContext, sb.toString(), "投资详情", headerMap);
                }
            }
        });
    }

    /**
     * Integer.MAX_VALUE >> 2 still fits in the size bits of a MeasureSpec, and AT_MOST with that
     * bound lets children measure their full content height. The list therefore lays out every row
     * instead of being clipped by a scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使listview完全展开
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void loadMore() {
        List<DingqiItemBean> list = getData();
        // With no rows there is no invest_id to page from, so nothing is requested and
        // onLoadMoreFinish is not called.
        if (list != null && list.size() > 0) {
            GoldExchangeMyListModel model = new GoldExchangeMyListModel();
            String lastId = list.get(list.size() - 1).invest_id;

            // Each branch reads its own has-more flag and list: type 0 uses kind 1 with deal
            // fields, type 1 uses kind 2 with refund fields, type 2 uses kind 3 with off fields.
            // Any other type sends no request.
            switch (type) {
                case 0: {
                    model.getMyListData(1, lastId, mContext, new RequestCallback() {
                        @Override
                        public <T> void onSuccess(T data) {
                            GoldExchangeMyListBean myListBean = (GoldExchangeMyListBean) data;
                            loadMoreBean = myListBean;
                            // Rows are appended only when the has-more string is non-empty and the
                            // list is non-empty; with an empty flag any returned rows are not
                            // added.
                            if (!TextUtils.isEmpty(myListBean.deal_has_more)) {
                                if (myListBean.invest_deal_list != null && myListBean.invest_deal_list.size() > 0) {
                                    myAdapter.setData(myListBean.invest_deal_list, false);
                                }
                            }
                            curPage++;
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }

                        // The host is told loading finished on failure too, so its load-more
                        // indicator stops either way; the cast fails if the host is a different
                        // activity.
                        @Override
                        public <T> void onFail(T data) {
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    break;
                }
                case 1: {
                    model.getMyListData(2, lastId, mContext, new RequestCallback() {
                        @Override
                        public <T> void onSuccess(T data) {
                            GoldExchangeMyListBean myListBean = (GoldExchangeMyListBean) data;
                            loadMoreBean = myListBean;
                            if (!TextUtils.isEmpty(myListBean.refund_has_more)) {
                                if (myListBean.invest_refund_list != null && myListBean.invest_refund_list.size() > 0) {
                                    myAdapter.setData(myListBean.invest_refund_list, false);
                                }
                            }
                            curPage++;
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }

                        @Override
                        public <T> void onFail(T data) {
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    break;
                }
                case 2: {
                    model.getMyListData(3, lastId, mContext, new RequestCallback() {
                        @Override
                        public <T> void onSuccess(T data) {
                            GoldExchangeMyListBean myListBean = (GoldExchangeMyListBean) data;
                            loadMoreBean = myListBean;
                            if (!TextUtils.isEmpty(myListBean.off_has_more)) {
                                if (myListBean.invest_off_list != null && myListBean.invest_off_list.size() > 0) {
                                    myAdapter.setData(myListBean.invest_off_list, false);
                                }
                            }
                            curPage++;
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }

                        @Override
                        public <T> void onFail(T data) {
                            ((MyGoldExchangeActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    final class ViewHolder {
        public TextView tv_yuqishouyi, tv_dingqi_name, tv_touzijine, tv_date_tip, tv_date;
        View icon_arrow;
    }

    class MyAdapter extends BaseAdapter {
        List<DingqiItemBean> listdata = new ArrayList<>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        /**
         * A null list leaves the rows unchanged but still notifies. clearData true replaces the
         * rows and false appends, so a 10-row list plus a 5-row page gives 15.
         */
        public void setData(List<DingqiItemBean> list, boolean clearData) {
            if (list != null) {
                if (clearData) {
                    listdata.clear();
                }
                listdata.addAll(list);
            }
            myAdapter.notifyDataSetChanged();
        }

        public List<DingqiItemBean> getData() {
            return listdata;
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when rows before them change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated only when the list has no recycled view to reuse; otherwise
            // the holder is taken from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.licaigou_detail_item, null);
                holder = new ViewHolder();
                holder.tv_yuqishouyi = (TextView) convertView.findViewById(R.id.TextV_yuqishouyi);
                holder.tv_dingqi_name = (TextView) convertView.findViewById(R.id.TextV_name);
                holder.tv_touzijine = (TextView) convertView.findViewById(R.id.TextV_touzijine);
                holder.tv_date_tip = (TextView) convertView.findViewById(R.id.TextV_date_tip);
                holder.tv_date = (TextView) convertView.findViewById(R.id.TextV_date);
                holder.icon_arrow = convertView.findViewById(R.id.icon_arrow);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            DingqiItemBean item = (DingqiItemBean) getItem(position);
            holder.tv_dingqi_name.setText(item.borrow_name);
            // Shows the repaid and expected interest as a pair, e.g. 12.5 and 30 give "12.5元/30元";
            // the next line pairs the amount invested with the loan period in the same way.
            holder.tv_yuqishouyi.setText(item.repayed_interest + "元/" + item.expected_earn + "元");
            holder.tv_touzijine.setText(item.invest_money + "元/" + item.borrow_loan_period);
            holder.tv_date.setText(item.repay_start_time);

            // type is fixed for this view, so recycled rows never need the arrow made visible
            // again.
            if (type == 3) {
                holder.icon_arrow.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }
}
