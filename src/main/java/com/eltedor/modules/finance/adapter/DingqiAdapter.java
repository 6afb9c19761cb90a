/*
 * Adapter for a list of fixed-term product rows, each drawn from a DingqiBean. setData replaces or
 * appends beans and refreshes the list. getView reuses row views through a ViewHolder kept in the
 * view tag, fills in the texts, and shows or hides the mark, minimum amount, available amount and
 * sold-out image. Each row gets a click handler that sends the user to login, to the sold-out
 * screen, or to the detail screen. The detail screen receives borrow_id, the adapter's type and
 * the is_can_buy flag.
 */
package com.eltedor.modules.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.finance.bean.DingqiBean;
import com.eltedor.modules.finance.views.DingqiInvestDetailActivity;
import com.eltedor.modules.finance.views.DingqiSellOutActivity;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;

import java.util.ArrayList;
import java.util.List;

public class DingqiAdapter extends BaseAdapter{

	/**
	 * Owned by the adapter; getData hands out this same list, so edits made through it only show
	 * after notifyDataSetChanged.
	 */
	List<DingqiBean> mListdata = new ArrayList<>();
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read when a row is clicked, not when it is bound, so the last setType value is what the
	 * detail screen receives.
	 */
	String type;
	
	public DingqiAdapter(Context ctx) {
		super();
		this.mContext = ctx;
		this.mInflater = LayoutInflater.from(ctx);
	}
	
	public void setType(String t){
		type = t;
	}
	
	@Override
	public int getCount() {
		return mListdata.size();
	}
	
	/**
	 * With null data the list stays as it was but is still refreshed; isCleanOld true replaces,
	 * false appends (10 rows plus a page of 5 gives 15).
	 */
	public void setData(List<DingqiBean> data, boolean isCleanOld){
		if(data != null){
			if(isCleanOld){
				mListdata.clear();
			}
			mListdata.addAll(data);
		}
		notifyDataSetChanged();
	}

	public List<DingqiBean> getData(){
		return mListdata;
	}
	
	@Override
	public Object getItem(int position) {
		return mListdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever rows are added or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if(view == null){
			// Inflated with no parent, so layout_ attributes on the row's root are not applied.
			view = mInflater.inflate(R.layout.dingqi_item, null);
			holder = new ViewHolder();
			holder.wholeView = view;
			holder.tv_name = (TextView)view.findViewById(R.id.TextV_name);
			holder.tv_mark = (TextView)view.findViewById(R.id.TextV_mark);
			holder.tv_rate = (TextView)view.findViewById(R.id.TextV_rate);
			holder.tv_duration = (TextView)view.findViewById(R.id.TextV_duration);
			holder.tv_qitou = (TextView)view.findViewById(R.id.TextV_qitou);
			holder.tv_avalible_dingqi = (TextView)view.findViewById(R.id.TextV_avalible_dingqi);
			holder.im_sellout = (ImageView)view.findViewById(R.id.sellout);
			holder.tv_unit = (TextView)view.findViewById(R.id.TextV_unit);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		final DingqiBean bean = mListdata.get(position);
		//项目标记
		if(!StringUtils.isEmpty(bean.borrow_mark)){
			holder.tv_mark.setText(bean.borrow_mark);
			holder.tv_mark.setVisibility(View.VISIBLE);
		}else{
			holder.tv_mark.setText("");
			holder.tv_mark.setVisibility(View.GONE);
		}
		
		//项目名称、年化利率、期限、起投金额、可投金额(是否可买，是否被卖完)
		holder.tv_name.setText(bean.borrow_name);
		holder.tv_rate.setText(bean.borrow_gains);
		holder.tv_duration.setText(bean.borrow_loan_period_num);
		holder.tv_unit.setText(bean.unit);
		if(!StringUtils.isEmpty(bean.invest_min_money)){
			holder.tv_qitou.setText(bean.invest_min_money + "元起投");
			holder.tv_qitou.setVisibility(View.VISIBLE);
		}else{
			holder.tv_qitou.setVisibility(View.GONE);
		}
		
		// Any value other than 1 counts as not buyable and shows the sold-out image instead of the
		// available amount.
		if(bean.is_can_buy == 1){
			holder.im_sellout.setVisibility(View.GONE);
			//可投金额
			if(!StringUtils.isEmpty(bean.borrow_amount_no)){
				holder.tv_avalible_dingqi.setText("可投" + StringUtils.formatAmount(bean.borrow_amount_no) + "元");
				holder.tv_avalible_dingqi.setVisibility(View.VISIBLE);
			}else{
				holder.tv_avalible_dingqi.setVisibility(View.GONE);
			}
		}else{
			holder.im_sellout.setVisibility(View.VISIBLE);
			holder.tv_avalible_dingqi.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind and captures the final bean, so a recycled row
		// opens the item now shown in it.
		holder.wholeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!ElteDorApplication.getInstance().hasToken()){
					LoginActivity.LaunchSelf(mContext);
				}else{
					// is_see_sold is an int turned into its decimal text, so only the value 0
					// leads to the sold-out screen and every other value opens the detail screen.
					if("0".equals(bean.is_see_sold + "")){
						Intent intent = new Intent(mContext, DingqiSellOutActivity.class);
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, DingqiInvestDetailActivity.class);
						intent.putExtra("borrow_id", bean.borrow_id);
						intent.putExtra("type", type);
						intent.putExtra("iscanbuy", bean.is_can_buy);
						mContext.startActivity(intent);
					}
				}
			}
		});
		return view;
	}
	
	/**
	 * Holds the row's views after one findViewById pass, so recycled rows skip the lookups.
	 */
	final class ViewHolder {
		public View wholeView;
		public TextView tv_name;
		public TextView tv_mark;
		public TextView tv_rate;
		public TextView tv_duration;
		public TextView tv_qitou;
		public TextView tv_avalible_dingqi;
		public TextView tv_unit;
		public ImageView im_sellout;
	}
	
}
