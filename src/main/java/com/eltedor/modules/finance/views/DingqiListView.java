/*
 * A LinearLayout that holds a pull-to-refresh list of DingqiItemBean rows plus an empty-state
 * layout, and pages more rows in on request. setData replaces the rows, and loadMore fetches the
 * next page using the last row's invest_id, then appends it through the shared MyAdapter. The type
 * given at construction fixes which request loadMore sends and which list it reads from the
 * response. Type 3 also hides each row's arrow and turns off row taps. When loading ends, the host
 * activity is cast to MyDingqiActivity for types 0 to 2 and to InvestHistoryActivity for type 3,
 * so it must be that class.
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
import com.eltedor.modules.finance.bean.DingqiHistoryBean;
import com.eltedor.modules.finance.bean.DingqiItemBean;
import com.eltedor.modules.finance.bean.DingqiMyListBean;
import com.eltedor.modules.finance.model.DingqiMyListModel;
import com.eltedor.util.ApiConstants;
import com.ucf.jsjr2p2p.R;
import com.torsanor.net.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DingqiListView extends LinearLayout {
    Activity mContext;
    PTRListView myListView;
    /**
     * Types 0, 1 and 2 page through getMyListData with codes 1, 2 and 3, and type 3 pages through
     * getMyHistoryListData; for any other value loadMore does nothing.
     */
    int type;

    public DingqiListView(Activity context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        // The adapter must exist before init runs, because init attaches it to the list.
        this.myAdapter = new MyAdapter(this.mContext);
        init();
    }

    public void setData(List<DingqiItemBean> dataLst) {
        this.myAdapter.setData(dataLst, true);
        this.myAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, so it reflects every later setData and any change a
     * caller makes to it.
     */
    public List<DingqiItemBean> getData() {
        return this.myAdapter.getData();
    }

    /**
     * Holds the last response that loadMore got for types 0 to 2; callers may also set it
     * directly.
     */
    public DingqiMyListBean getLoadMoreBean() {
        return this.loadMoreBean;
    }

    public void setLoadMoreBean(DingqiMyListBean loadMoreBean) {
        this.loadMoreBean = loadMoreBean;
    }

    public void init() {
        this.myListView = new PTRListView(this.mContext);
        this.myListView.setFocusable(false);
        this.myListView.setAdapter(this.myAdapter);
        addView(this.myListView);
        this.myListView.setDivider(null);
        // Once set as the empty view, the list's adapter count decides its visibility: it shows
        // when there are no rows and the list is hidden.
        RelativeLayout emptyLayout = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.emptview_layout, null);
        this.myListView.setEmptyView(emptyLayout);
        // Full width, wrapped height, centred horizontally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(emptyLayout, params);
        // The do-nothing listener makes the empty layout clickable, so taps on it are handled here
        // and have no effect.
        emptyLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Type 3 rows open nothing, which matches getView hiding their arrow.
                if (type != 3) {
                    StringBuilder url = new StringBuilder();
                    url.append(ApiConstants.getH5Host()).append(ApiConstants.assetPath);
                    HashMap<String, String> params = new HashMap();
                    params.put("invest_id", getData().get(position).invest_id);
                    // The detail page gets the base H5 host plus assetPath as its URL, the tapped
                    // row's invest_id as its only parameter, and "投资详情" as its title.
                    WebViewActivity.LaunchSelf(mContext, url.toString(), "投资详情", params);
                }
            }
        });
    }

    // Measure with an effectively unbounded height so the list shows all its rows
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with this large bound lets the list report the full height of its rows
        // instead of the height offered by the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

    /**
     * Starts at 1 and rises by one after each completed load, whether or not any rows were
     * appended.
     */
    int curPage = 1;
    MyAdapter myAdapter;
    DingqiMyListBean loadMoreBean;

    /**
     * Does nothing when the list is null or empty, since there is no last row to key the next page
     * from. For example, if the last row has invest_id "A9", the request goes out with min_id
     * "A9".
     */
    public void loadMore() {
        List<DingqiItemBean> curData = getData();
        if (curData != null && curData.size() > 0) {
            DingqiMyListModel model = new DingqiMyListModel();
            String min_id = curData.get(curData.size() - 1).invest_id;
            switch (type) {
                case 0:
                    // Each of the first three types sends type + 1 as the request code and reads
                    // its own has-more flag and list from the same response class.
                    model.getMyListData(1, min_id, mContext, new RequestCallback() {
                        public <T> void onSuccess(T result) {
                            DingqiMyListBean bean = (DingqiMyListBean) result;
                            loadMoreBean = bean;
                            // Only emptiness of the flag is checked, so any non-empty string lets
                            // the rows append. An empty page or a null list adds nothing.
                            if (!TextUtils.isEmpty(bean.deal_has_more)) {
                                if (bean.invest_deal_list != null && bean.invest_deal_list.size() > 0) {
                                    myAdapter.setData(bean.invest_deal_list, false);
                                }
                            }
                            // The host is told that loading finished on both success and failure,
                            // so its load-more state always ends.
                            curPage++;
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }

                        public <T> void onFail(T errorObject) {
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    return;
                case 1:
                    model.getMyListData(2, min_id, mContext, new RequestCallback() {
                        public <T> void onSuccess(T result) {
                            DingqiMyListBean bean = (DingqiMyListBean) result;
                            loadMoreBean = bean;
                            if (!TextUtils.isEmpty(bean.refund_has_more)) {
                                if (bean.invest_refund_list != null && bean.invest_refund_list.size() > 0) {
                                    myAdapter.setData(bean.invest_refund_list, false);
                                }
                            }
                            curPage++;
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }

                        public <T> void onFail(T errorObject) {
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    return;
                case 2:
                    model.getMyListData(3, min_id, mContext, new RequestCallback() {
                        public <T> void onSuccess(T result) {
                            DingqiMyListBean bean = (DingqiMyListBean) result;
                            loadMoreBean = bean;
                            if (!TextUtils.isEmpty(bean.off_has_more)) {
                                if (bean.invest_off_list != null && bean.invest_off_list.size() > 0) {
                                    myAdapter.setData(bean.invest_off_list, false);
                                }
                            }
                            curPage++;
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }

                        public <T> void onFail(T errorObject) {
                            ((MyDingqiActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    return;
                case 3:
                    // The history request takes no code, and its response is not stored in
                    // loadMoreBean.
                    model.getMyHistoryListData(min_id, mContext, new RequestCallback() {
                        public <T> void onSuccess(T result) {
                            DingqiHistoryBean bean = (DingqiHistoryBean) result;
                            if (!TextUtils.isEmpty(bean.refund_has_more)) {
                                if (bean.invest_refund_list != null && bean.invest_refund_list.size() > 0) {
                                    myAdapter.setData(bean.invest_refund_list, false);
                                }
                            }
                            curPage++;
                            ((InvestHistoryActivity) mContext).onLoadMoreFinish();
                        }

                        public <T> void onFail(T errorObject) {
                            ((InvestHistoryActivity) mContext).onLoadMoreFinish();
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Backs the list with a single ArrayList that setData fills and getData exposes directly.
     */
    class MyAdapter extends BaseAdapter {
        List<DingqiItemBean> listdata = new ArrayList();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.listdata.size();
        }

        /**
         * A null list leaves the rows unchanged, while refresh clears them before adding. With 10
         * rows, adding 5 gives 15 when appending and 5 with refresh, and passing null gives 10
         * either way; the list is notified in all three cases.
         */
        public void setData(List<DingqiItemBean> holdingBeans, boolean refresh) {
            if (holdingBeans != null) {
                if (refresh) {
                    this.listdata.clear();
                }
                this.listdata.addAll(holdingBeans);
            }
            DingqiListView.this.myAdapter.notifyDataSetChanged();
        }

        public List<DingqiItemBean> getData() {
            return this.listdata;
        }

        public Object getItem(int position) {
            return this.listdata.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Rows are recycled: the holder is built once per inflated view, stored in its tag, and
         * reused so the lookups are skipped.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.licaigou_detail_item, null);
                holder = new ViewHolder();
                holder.tv_yuqishouyi = (TextView) convertView.findViewById(R.id.TextV_yuqishouyi);
                holder.tv_dingqi_name = (TextView) convertView.findViewById(R.id.TextV_name);
                holder.tv_touzijine = (TextView) convertView.findViewById(R.id.TextV_touzijine);
                holder.tv_date_tip = (TextView) convertView.findViewById(R.id.TextV_date_tip);
                holder.tv_date = (TextView) convertView.findViewById(R.id.TextV_date);
                holder.icon_arrow = convertView.findViewById(R.id.icon_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DingqiItemBean bean = (DingqiItemBean) getItem(position);
            holder.tv_dingqi_name.setText(bean.borrow_name);
            // For example, repayed_interest "12.5" and expected_earn "30" show as "12.5元/30元".
            holder.tv_yuqishouyi.setText(bean.repayed_interest + "元/" + bean.expected_earn + "元");
            // The amount takes a "元/" suffix and is followed by borrow_loan_period exactly as
            // given.
            holder.tv_touzijine.setText(bean.invest_money + "元/" + bean.borrow_loan_period);
            holder.tv_date.setText(bean.repay_start_time);
            // Because type is fixed for each view, every recycled row already has the same arrow
            // state, so it is never set back to visible.
            if (type == 3) {
                holder.icon_arrow.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView looks them up only when it inflates a new row.
     */
    final class ViewHolder {
        View icon_arrow;
        public TextView tv_date;
        public TextView tv_date_tip;
        public TextView tv_dingqi_name;
        public TextView tv_touzijine;
        public TextView tv_yuqishouyi;

        ViewHolder() {
        }
    }
}
