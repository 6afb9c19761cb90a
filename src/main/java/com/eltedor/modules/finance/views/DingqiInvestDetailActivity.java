/*
 * Shows the detail screen for one fixed-term product, with its figures, a timeline of key dates
 * and a list of investors. The product id, type and can-buy flag come from the launching Intent,
 * and DingqiInvestDetailPresenter fills the views by calling getDetailDataSuccess back. On each
 * resume, EvaluateResultPresenter fetches the user's risk assessment, and its callback sets
 * isCompliteTest and mRiskPize. The buy handler reads those two fields with the loaded bean to
 * choose one of three paths: ask for an assessment, warn about a higher product risk, or open
 * DingqiInvestActivity directly, checking login before any launch. A title bar fades in as the
 * page scrolls.
 */
package com.eltedor.modules.finance.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.PTRListView;
import com.eltedor.modules.customviews.TimeLineView;
import com.eltedor.modules.finance.bean.EvaluteResultBean;
import com.eltedor.modules.finance.bean.InvestDetailBean;
import com.eltedor.modules.finance.bean.InvestDetailTimeBean;
import com.eltedor.modules.finance.interfaces.IDingqiInvestDatileInterface;
import com.eltedor.modules.finance.interfaces.IEvaluteResultInterface;
import com.eltedor.modules.finance.presenter.DingqiInvestDetailPresenter;
import com.eltedor.modules.finance.presenter.EvaluateResultPresenter;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.UcfDialogHelper;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.customview.ScrollListener;
import com.torsanor.customview.ScrollViewWithListener;
import com.torsanor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view callback for both presenters and as the scroll listener of the scroll view, so
 * every piece of loaded data reaches the screen through the interface methods below.
 */
public class DingqiInvestDetailActivity extends BaseActivity implements View.OnClickListener, IDingqiInvestDatileInterface,IEvaluteResultInterface,ScrollListener {
    /**
     * Spacer at the top of the floating title bar; initViews sets its height to the status bar
     * height when that height is positive.
     */
    @BindView(R.id.titlebar)
    TextView mTitlebar;
    @BindView(R.id.tv_rate)
    TextView mTvRate;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_days)
    TextView mTvDays;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_start_money)
    TextView mTvStartMoney;
    @BindView(R.id.tv_available_money)
    TextView mTvAvailableMoney;

    @BindView(R.id.repay_type)
    TextView mRepayType;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_invest_num)
    TextView mTVInvestNum;
    @BindView(R.id.record_listview)
    PTRListView mRecordListview;

    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.im_back)
    ImageView mImBack;
    @BindView(R.id.timeline_view)
    TimeLineView mTimelineView;
    @BindView(R.id.im_detail_arrow)
    ImageView mImDetailArrow;
    @BindView(R.id.devider_line2)
    View mDeviderLine2;
    @BindView(R.id.im_record_arrow)
    ImageView mImRecordArrow;
    @BindView(R.id.devider_line3)
    View mDeviderLine3;
    @BindView(R.id.pullscrollview)
    ScrollViewWithListener mPullscrollview;
    @BindView(R.id.tv_days_unit)
    TextView mTvDaysUnit;
    /**
     * A second status-bar-height spacer, sized together with mTitlebar in initViews.
     */
    @BindView(R.id.titlebar_empt)
    TextView mTitlebarEmpt;
    @BindView(R.id.record_layout)
    RelativeLayout mRecordLayout;
    /**
     * Title text of the floating bar; onScrollChanged sets its alpha and setViewsData gives it the
     * product name.
     */
    @BindView(R.id.tv_title1)
    TextView mTvTitle1;
    /**
     * Floating title bar container, hidden near the top of the page and faded in by
     * onScrollChanged.
     */
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.im_back1)
    ImageView mImBack1;

    private View rootView;
    private DingqiInvestDetailPresenter mDetailPresenter;
    /**
     * Product type read from the Intent, handed to the detail presenter and forwarded to
     * DingqiInvestActivity.
     */
    String type;
    String borrowId;
    Context mCtx;
    MyAdapter mMyAdapter;
    // 当前页面的数据模型
    InvestDetailBean mInvestDetailBean;
    /**
     * 0, which is also the default when the extra is missing, marks the product as not
     * purchasable.
     */
    int iscanbuy;
    /**
     * Its getDataSuccess callback fills the assessment flag and the result level declared next;
     * mRiskPize stays -1 until a result arrives.
     */
    private EvaluateResultPresenter mEvaluateResultPresenter;
  //是否已完成风险测评；
    boolean isCompliteTest;
    //评测结果；
    int mRiskPize =-1;
    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque, equal to the status bar
     * height plus 40dp.
     */
    private int titleHeight;

    /**
     * Returns 0 while setLayoutByView inflates the real layout; both assign mCtx, so it is set
     * whichever of them is called.
     */
    @Override
    public int setLayoutById() {
        mCtx =this;
        return 0;
    }

    @Override
    public View setLayoutByView() {
        mCtx =this;
        rootView=View.inflate(mCtx,R.layout.activity_dingqi_datile_main,null);
        return rootView;
    }

    @Override
    public void initViews() {
        // Binding must come first, because every @BindView field used below is null until it runs.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        iscanbuy = getIntent().getIntExtra("iscanbuy", 0);
        // From API 19 the status bar is translucent and content draws under it, which is why the
        // spacer views are resized to the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mPullscrollview.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        mPullscrollview.setVerticalScrollBarEnabled(false);
        mPullscrollview.setScrollListener(this);
        mPullscrollview.setFillViewport(true);
        int statusBarHight = StringUtils.getStatusBarHeight(mCtx);
        // A height of 0 or less leaves the spacers at their layout heights, although titleHeight
        // still adds the 40dp.
        if (statusBarHight > 0) {
            mTitlebarEmpt.getLayoutParams().height = statusBarHight;
            mTitlebar.getLayoutParams().height = statusBarHight;
        }
        // Example: a 72px status bar on a density-3 screen gives 72 + 120 = 192px.
        titleHeight = statusBarHight + StringUtils.dip2px(mCtx,40.0F);
        mMyAdapter =new MyAdapter(mCtx);
        mRecordListview.setAdapter(mMyAdapter);
        // A sold-out product gets a disabled buy button labelled as sold out, so the buy handler
        // is never reached.
        if (iscanbuy == 0) {
            mBtnBuy.setText("已售罄");
            mBtnBuy.setEnabled(false);
        }
    }

    @Override
    public void initPresenter() {
        // Uses the type read in initViews, so that must already have run for the presenter to
        // receive it.
        mDetailPresenter = new DingqiInvestDetailPresenter(mCtx, type,this);
        mEvaluateResultPresenter =new EvaluateResultPresenter(mCtx,this);
    }

    @Override
    public void initData() {
        borrowId = getIntent().getStringExtra("borrow_id");
        // Without a borrow id, no request is made and only a toast appears, so the layout defaults
        // stay on screen and mInvestDetailBean stays null.
        if (!StringUtils.isEmpty(borrowId)) {
            mDetailPresenter.getDetailData(borrowId);
        } else {
            Toast.makeText(mCtx, "borrowId为空", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the assessment on every resume, so a test finished in the web page opened from
        // the buy dialog is picked up on return.
        mEvaluateResultPresenter.getData();
    }
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Near the top (under 10px) the bar is hidden. Example with titleHeight 192: at y = 96 the
        // ratio is 0.5, giving background alpha 100 (out of a ramp that tops at 200) and text
        // alpha 0.5. From y = 192 the background jumps to 255.
        if (y < 10) {
            mTitleLayout.setVisibility(View.GONE);
            mTvTitle1.setAlpha(0f);
        } else if (y < titleHeight) {
            mTitleLayout.setVisibility(View.VISIBLE);
            int alpha = (int) ((new Float(y) / new Float(titleHeight)) * 200);
            // mutate() gives this view its own drawable state, so changing alpha does not alter
            // other views sharing the same background resource.
            mTitleLayout.getBackground().mutate().setAlpha(alpha);
            mTvTitle1.setAlpha(new Float(y) / new Float(titleHeight));
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.getBackground().mutate().setAlpha(255);
            mTvTitle1.setAlpha(1.0f);
        }
    }

    /**
     * Each text view is overwritten only when its field is non-empty, so layout defaults remain
     * for missing values; nothing in the borrow_info block runs when it is null.
     */
    public void setViewsData(InvestDetailBean mInvestDetailBean) {
        if (mInvestDetailBean.borrow_info != null) {
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_name)) {
                mTvTitle1.setText(mInvestDetailBean.borrow_info.borrow_name);
                mTvTitle.setText(mInvestDetailBean.borrow_info.borrow_name);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.income_fee_rate)) {
                mTvRate.setText(StringUtils.formatRate(mInvestDetailBean.borrow_info.income_fee_rate));
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_name_mark)) {
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setText(mInvestDetailBean.borrow_info.borrow_name_mark);
            } else {
                mTvType.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_loan_period_num)) {
                mTvDays.setText(mInvestDetailBean.borrow_info.borrow_loan_period_num);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.unit)) {
                mTvDaysUnit.setText(mInvestDetailBean.borrow_info.unit);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.invest_min_money)) {
                mTvStartMoney.setText(mInvestDetailBean.borrow_info.invest_min_money);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_amount)) {
                mTvAmount.setText(mInvestDetailBean.borrow_info.borrow_amount + "元");
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_amount_no)) {
                mTvAvailableMoney.setText(mInvestDetailBean.borrow_info.borrow_amount_no + "元");
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.deal_type_parse)) {
                mRepayType.setText(mInvestDetailBean.borrow_info.deal_type_parse);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_intro)) {
                mTvDetail.setText(Html.fromHtml(mInvestDetailBean.borrow_info.borrow_intro));
            }
            // Builds the timeline in a fixed order (raise start, interest start, due, repay),
            // merging neighbouring dates that are equal.
            ArrayList<InvestDetailTimeBean> list = new ArrayList<>();
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.raise_start_time)) {
                InvestDetailTimeBean detailTimeBean = new InvestDetailTimeBean();
                detailTimeBean.name = "募集";
                detailTimeBean.info = mInvestDetailBean.borrow_info.raise_start_time;
                list.add(detailTimeBean);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.raise_end_time)) {
                InvestDetailTimeBean detailTimeBean = new InvestDetailTimeBean();
                detailTimeBean.name = "起息";
                detailTimeBean.info = mInvestDetailBean.borrow_info.raise_end_time;
                // When the interest-start date equals the raise-start date, the raise entry was
                // the last one added, so it is renamed to the combined label instead of adding a
                // duplicate row.
                if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.raise_start_time) &&
                        mInvestDetailBean.borrow_info.raise_start_time.equals(mInvestDetailBean.borrow_info.raise_end_time)) {
                    list.get(list.size() - 1).name ="募集/起息";
                } else {
                    list.add(detailTimeBean);
                }
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_due_time)) {
                InvestDetailTimeBean detailTimeBean = new InvestDetailTimeBean();
                detailTimeBean.name = "到期";
                detailTimeBean.info = mInvestDetailBean.borrow_info.borrow_due_time;
                list.add(detailTimeBean);
            }
            if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_repay_time)) {
                InvestDetailTimeBean detailTimeBean = new InvestDetailTimeBean();
                detailTimeBean.name = "还款";
                detailTimeBean.info = mInvestDetailBean.borrow_info.borrow_repay_time;
                // Same merge for repay: if it equals the due date, the due entry just added takes
                // the combined label.
                if (!StringUtils.isEmpty(mInvestDetailBean.borrow_info.borrow_due_time) &&
                        mInvestDetailBean.borrow_info.borrow_due_time.equals(mInvestDetailBean.borrow_info.borrow_repay_time)) {
                    list.get(list.size() - 1).name = "到期/还款";
                } else {
                    list.add(detailTimeBean);
                }

            }
            // The timeline is hidden when there are no dates, or when the interest-start date is
            // the only one.
            if (list.size() == 0 || (list.size() == 1 && "起息".equals(list.get(0).name))) {
                Logger.logDebug( "不显示时间轴");
                mTimelineView.setVisibility(View.GONE);
            } else {
                mTimelineView.setViews(list);
                mTimelineView.setVisibility(View.VISIBLE);
            }
        }
        // The investor count is shown either way; the adapter is fed only when the list has
        // entries, and otherwise the record divider is hidden.
        if (mInvestDetailBean.borrow_invest_list.size() > 0) {
            mTVInvestNum.setText("共" + mInvestDetailBean.borrow_invest_list.size() + "人");
            mMyAdapter.setData(mInvestDetailBean.borrow_invest_list);
        } else {
            mTVInvestNum.setText("共" + mInvestDetailBean.borrow_invest_list.size() + "人");
            mDeviderLine3.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void getDetailDataSuccess(T data) {
        if (data != null) {
            mInvestDetailBean = (InvestDetailBean) data;
            setViewsData(mInvestDetailBean);
        }
    }

    @Override
    public <T> void getDetailDataFail(T errorData) {
        // Only a toast appears; mInvestDetailBean keeps its earlier value, which is null if
        // nothing loaded, and the buy button then does nothing.
        Toast.makeText(mCtx, "获取数据失败", Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.im_back1, R.id.im_back, R.id.btn_buy, R.id.im_detail_arrow, R.id.im_record_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back1:
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_buy:
                // The buy button does nothing until the detail data, with its borrow info, has loaded.
                if (mInvestDetailBean != null && mInvestDetailBean.borrow_info != null) {
                    // Without a completed assessment, a dialog offers the test. Its confirm opens
                    // the assessment web page with fromEvaluate set when a token exists, and the
                    // login screen otherwise; its cancel does nothing.
                    if(!isCompliteTest){
                        UcfDialogHelper.showConfirmDialog(mCtx,"","您尚未完成风险测评,为保证您的正常投资，投资前请优先完成风险测评。", "立即测评", "稍后再测", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ElteDorApplication.getInstance().hasToken()) {
                                    StringBuilder builder =new StringBuilder();
                                    builder.append(ApiConstants.getH5Host()).append(ApiConstants.appraisalIndexPath);
                                    Bundle mBundle =new Bundle();
                                    mBundle.putBoolean("fromEvaluate",true);
                                    WebViewActivity.LaunchSelf(mCtx,builder.toString().trim(),"",mBundle);
                                } else {
                                    mCtx.startActivity(new Intent(mCtx,LoginActivity.class));
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        },false,null);
                    }else{
                        //项目风险类型高于测评结果
                        if(mInvestDetailBean.borrow_info.risk_type>mRiskPize){
                            // Shown when the product's risk_type is above the user's result. Only
                            // confirming continues, and it passes is_force_invest "1" so the next
                            // screen knows the user accepted the higher risk.
                            UcfDialogHelper.showConfirmDialog(mCtx,"","尊敬的投资人：\n" +
                                    "您好！感谢您关注我行直销银行— \u201C示例理财\u201D。我们诚恳及郑重的提醒您：根据您的风险测评结果，当前项目的风险类型已超出您的风险承受能力。在投资前，请您认真阅读当前项目的产品介绍，" +
                                    "同时审慎评估自身的财务状况与风险承受能力是否适合投资该类产品。如您选择了继续投资该产品，我们将视同您已经了解该产品的相关信息和风险并能承担因此而产生的一切风险损失。\n" +
                                    "再次感谢您的关注和支持！","确认投资","我再想想", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both an account and a token are required; otherwise the
                                    // login screen is opened without leaving this page.
                                    if (ElteDorApplication.getInstance().getAccount() != null && ElteDorApplication.getInstance().hasToken()) {
                                        Intent intent = new Intent(mCtx, DingqiInvestActivity.class);
                                        intent.putExtra("borrow_id", borrowId);
                                        intent.putExtra("type", type);
                                        intent.putExtra("is_force_invest", "1");
                                        intent.putExtra("dingqi_name", mInvestDetailBean.borrow_info.borrow_name);
                                        mCtx.startActivity(intent);
                                    } else {
                                        LoginActivity.LaunchSelfNotMainact(mCtx);
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            },false,null);

                        }else{
                            // Risk within the user's level: goes straight to the purchase screen
                            // with is_force_invest "0", under the same login check.
                            if (ElteDorApplication.getInstance().getAccount() != null && ElteDorApplication.getInstance().hasToken()) {
                                Intent intent = new Intent(mCtx, DingqiInvestActivity.class);
                                intent.putExtra("borrow_id", borrowId);
                                intent.putExtra("type", type);
                                intent.putExtra("is_force_invest", "0");
                                intent.putExtra("dingqi_name", mInvestDetailBean.borrow_info.borrow_name);
                                mCtx.startActivity(intent);
                            } else {
                                LoginActivity.LaunchSelfNotMainact(mCtx);
                            }
                        }


                    }



                }
                break;
            case R.id.im_detail_arrow:
                // Toggles the product description and its divider together, and the arrow icon
                // shows which state comes next.
                if (mTvDetail.getVisibility() == View.VISIBLE) {
                    mTvDetail.setVisibility(View.GONE);
                    mDeviderLine2.setVisibility(View.GONE);
                    mImDetailArrow.setImageResource(R.drawable.arrow_down);
                } else {
                    mTvDetail.setVisibility(View.VISIBLE);
                    mDeviderLine2.setVisibility(View.VISIBLE);
                    mImDetailArrow.setImageResource(R.drawable.arrow_up);
                }
                break;
            case R.id.im_record_arrow:
                // Same toggle for the investor record list and its divider.
                if (mRecordListview.getVisibility() == View.VISIBLE) {
                    mRecordListview.setVisibility(View.GONE);
                    mDeviderLine3.setVisibility(View.GONE);
                    mImRecordArrow.setImageResource(R.drawable.arrow_down);
                } else {
                    mRecordListview.setVisibility(View.VISIBLE);
                    mDeviderLine3.setVisibility(View.VISIBLE);
                    mImRecordArrow.setImageResource(R.drawable.arrow_up);
                }
                break;
        }
    }

    @Override
    public void getDataSuccess(EvaluteResultBean result) {
        if(result!=null){
            mRiskPize =result.prize;
            if(result.times>0){
                //已完成测评
                isCompliteTest =true;
            }
        }

    }

    @Override
    public void getDataFail(BaseBean error) {

    }

    /**
     * Caches the three text views of a recycled row, so getView calls findViewById once per
     * inflated row.
     */
    final class ViewHolder {
        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_date;
    }

    /**
     * Shows the investor records; it owns its own list and copies entries in through setData.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<InvestDetailBean.BorrowInvestList> listdata ;
        public MyAdapter(Context context) {
            listdata=new ArrayList<>();
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        /**
         * A null argument keeps the current rows but still triggers a redraw; otherwise the rows
         * are replaced, not appended.
         */
        public void setData(List<InvestDetailBean.BorrowInvestList> data) {
            if (data != null) {
                listdata.clear();
                listdata.addAll(data);
            }
            notifyDataSetChanged();
        }

        public List<InvestDetailBean.BorrowInvestList> getData() {
            return listdata;
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay stable across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflates with a null parent, so the root layout parameters of the item layout
                // are not applied.
                convertView = mInflater.inflate(R.layout.invest_record_detail_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InvestDetailBean.BorrowInvestList bean = (InvestDetailBean.BorrowInvestList) getItem(position);
            holder.tv_name.setText(bean.real_name);
            // Concatenating with an empty string makes a text value, so setText shows the amount
            // rather than treating a number as a resource id.
            holder.tv_money.setText("" + bean.invest_money);
            holder.tv_date.setText(bean.add_time);

            return convertView;
        }
    }
}
