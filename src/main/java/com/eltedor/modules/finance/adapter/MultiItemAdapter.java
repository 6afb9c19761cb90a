/*
 * RecyclerView adapter for home cards that mixes two kinds of card. getItemViewType picks the kind
 * from cardType, onCreateViewHolder inflates the matching layout, and onBindViewHolder calls
 * shoDingqiListView or showDisabledView. Elements with cardType 1 must be MoreProductBean and all
 * others must be ComingSoonBean, or the casts fail. Each bind of a product card builds a fresh
 * DingqiAdapter for its nested PTRListView.
 */
package com.eltedor.modules.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.modules.customviews.PTRListView;
import com.eltedor.modules.finance.bean.CardBean;
import com.eltedor.modules.finance.bean.ComingSoonBean;
import com.eltedor.modules.finance.bean.MoreProductBean;
import com.eltedor.modules.finance.views.DingqiListViewActivity;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiItemAdapter extends RecyclerView.Adapter<MultiItemAdapter.ViewHolder> {

    /**
     * These values equal the cardType numbers, so getItemViewType can return them directly.
     */
    public static final int CARD_TYPE_1 = 1;
    public static final int CARD_TYPE_2 = 2;

    private ArrayList<CardBean> data = new ArrayList<>();

    Context mContext;

    public MultiItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole list; cardList must not be null, because ArrayList.addAll throws on null.
     */
    public void setData(ArrayList<CardBean> cardList) {
        data.clear();
        data.addAll(cardList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CardBean bean = data.get(position);
        // Any cardType other than 1, including the default 0, gets the coming-soon layout.
        return bean.cardType == 1 ? CARD_TYPE_1 : CARD_TYPE_2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case CARD_TYPE_1:
                v = LayoutInflater.from(mContext).inflate(R.layout.dingqi_item_1, parent, false);
                break;
            case CARD_TYPE_2:
                v = LayoutInflater.from(mContext).inflate(R.layout.dingqi_item_2, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The kind is worked out again from the data rather than read from the holder, so it
        // follows the current bean at this position.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case CARD_TYPE_1:
                shoDingqiListView(holder, position);
                break;
            case CARD_TYPE_2:
                showDisabledView(holder, position);
                break;
        }
    }

    private void shoDingqiListView(ViewHolder holder, final int position) {
        // The cast relies on cardType 1 elements being MoreProductBean.
        final MoreProductBean bean = (MoreProductBean) data.get(position);
        TextView nameView = (TextView) holder.findViewById(R.id.TextV_name);
        TextView desView = (TextView) holder.findViewById(R.id.TextV_des);
        LinearLayout topLayout = (LinearLayout) holder.findViewById(R.id.top_layout);

        nameView.setText(bean.title);
        desView.setText(bean.sub_title);

        // Tapping the header opens the full list screen with this card's title and type.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DingqiListViewActivity.class);
                intent.putExtra("title", bean.title);
                intent.putExtra("type", bean.type);
                mContext.startActivity(intent);
            }
        });

        PTRListView listView = (PTRListView) holder.findViewById(R.id.dq_list_layout);
        // A new adapter on every bind; setType comes before setData so that clicks carry the type,
        // and a null bean.list leaves the nested list empty.
        DingqiAdapter adapter = new DingqiAdapter(mContext);
        adapter.setType(bean.type);
        listView.setAdapter(adapter);
        adapter.setData(bean.list, true);
    }

    private void showDisabledView(ViewHolder holder, int position) {
        TextView tagView = (TextView) holder.findViewById(R.id.TextV_tag);
        TextView nameView = (TextView) holder.findViewById(R.id.TextV_name);
        TextView startRateView = (TextView) holder.findViewById(R.id.TextV_rate_start);
        TextView endRateView = (TextView) holder.findViewById(R.id.TextV_rate_end);
        TextView desView = (TextView) holder.findViewById(R.id.TextV_des);
        final TextView codeView = (TextView) holder.findViewById(R.id.tv_code);
        TextView secondCodeView = (TextView) holder.findViewById(R.id.tv_second_code);


        // The cast relies on every non-1 cardType element being ComingSoonBean.
        final ComingSoonBean bean = (ComingSoonBean) data.get(position);

        tagView.setText(bean.right_title);
        nameView.setText(bean.title);

        String start_rate = bean.start_rate;
        // Strips one trailing percent sign: "8.5%" shows as "8.5" and "8.5" stays as it is;
        // start_rate must not be null.
        startRateView.setText(start_rate.endsWith("%") ? start_rate.substring(0, start_rate.length() - 1) : start_rate);

        String end_rate = bean.end_rate;
        // With an end rate the end value and both code views appear; without one all three are
        // hidden, leaving only the start rate.
        if (!StringUtils.isEmpty(end_rate)) {
            endRateView.setText(end_rate.endsWith("%") ? end_rate.substring(0, end_rate.length() - 1) : end_rate);
            endRateView.setVisibility(View.VISIBLE);
            codeView.setVisibility(View.VISIBLE);
            secondCodeView.setVisibility(View.VISIBLE);
        } else {
            endRateView.setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            secondCodeView.setVisibility(View.GONE);

        }
        desView.setText(bean.trade_company);


    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Per-holder lookup cache; a holder keeps one itemView, so cached views stay valid, and an
         * id that finds nothing is stored as null and not searched again.
         */
        private Map<Integer, View> mCacheView = new HashMap<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View findViewById(int id) {
            View v;
            if (mCacheView.containsKey(id)) {
                v = mCacheView.get(id);
            } else {
                v = itemView.findViewById(id);
                mCacheView.put(id, v);
            }
            return v;
        }
    }
}
