/*
 * Connects a DingqiInvestDetailActivity to its layout by looking up each view by resource id and
 * storing it in the matching field of the target. Five views (two back icons, the detail and
 * record arrows, and the buy button) also get a click listener that forwards to the target's
 * single onViewClicked method. The binding keeps its own references to those five views so
 * unbind() can detach their listeners after the target's fields are nulled. unbind() may run only
 * once; a second call throws.
 */
package com.eltedor.modules.finance.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltedor.modules.customviews.PTRListView;
import com.eltedor.modules.customviews.TimeLineView;
import com.ucf.jsjr2p2p.R;
import com.torsanor.customview.ScrollViewWithListener;

public class DingqiInvestDetailActivity_ViewBinding<T extends DingqiInvestDetailActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind() finishes, and unbind() treats null as the sign
   * that the bindings were already cleared.
   */
  protected T target;

  // Clickable views kept so their listeners can be cleared in unbind()
  private View viewImBack1;

  private View viewImBack;

  private View viewImDetailArrow;

  private View viewImRecordArrow;

  private View viewBtnBuy;

  /**
   * Each required lookup throws if the id is missing from the source hierarchy or the view has the
   * wrong class, so a layout change shows up as an error here rather than a null field later.
   */
  @UiThread
  public DingqiInvestDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TextView.class);
    // The description names both the field and the handler, so an error for a missing view points
    // at both places that depend on it.
    view = Utils.findRequiredView(source, R.id.im_back1, "field 'mImBack1' and method 'onViewClicked'");
    target.mImBack1 = Utils.castView(view, R.id.im_back1, "field 'mImBack1'", ImageView.class);
    viewImBack1 = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on a later
    // main-thread pass, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method with the clicked view, so onViewClicked must
        // tell the sources apart by v.getId().
        target.onViewClicked(v);
      }
    });
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mTitlebarEmpt = Utils.findRequiredViewAsType(source, R.id.titlebar_empt, "field 'mTitlebarEmpt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_back, "field 'mImBack' and method 'onViewClicked'");
    target.mImBack = Utils.castView(view, R.id.im_back, "field 'mImBack'", ImageView.class);
    viewImBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mTvDaysUnit = Utils.findRequiredViewAsType(source, R.id.tv_days_unit, "field 'mTvDaysUnit'", TextView.class);
    target.mTvStartMoney = Utils.findRequiredViewAsType(source, R.id.tv_start_money, "field 'mTvStartMoney'", TextView.class);
    target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimelineView'", TimeLineView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAvailableMoney = Utils.findRequiredViewAsType(source, R.id.tv_available_money, "field 'mTvAvailableMoney'", TextView.class);
    target.mRepayType = Utils.findRequiredViewAsType(source, R.id.repay_type, "field 'mRepayType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_detail_arrow, "field 'mImDetailArrow' and method 'onViewClicked'");
    target.mImDetailArrow = Utils.castView(view, R.id.im_detail_arrow, "field 'mImDetailArrow'", ImageView.class);
    viewImDetailArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This divider is fetched with the untyped lookup, so no class check is made and the field
    // receives a plain View.
    target.mDeviderLine2 = Utils.findRequiredView(source, R.id.devider_line2, "field 'mDeviderLine2'");
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_record_arrow, "field 'mImRecordArrow' and method 'onViewClicked'");
    target.mImRecordArrow = Utils.castView(view, R.id.im_record_arrow, "field 'mImRecordArrow'", ImageView.class);
    viewImRecordArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDeviderLine3 = Utils.findRequiredView(source, R.id.devider_line3, "field 'mDeviderLine3'");
    target.mRecordListview = Utils.findRequiredViewAsType(source, R.id.record_listview, "field 'mRecordListview'", PTRListView.class);
    target.mTVInvestNum = Utils.findRequiredViewAsType(source, R.id.tv_invest_num, "field 'mTVInvestNum'", TextView.class);
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'mRecordLayout'", RelativeLayout.class);
    target.mPullscrollview = Utils.findRequiredViewAsType(source, R.id.pullscrollview, "field 'mPullscrollview'", ScrollViewWithListener.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onViewClicked'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    viewBtnBuy = view;
    // The buy button is bound last, so every other field is already set by the time it can be
    // clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases every reference the constructor created so the binding holds no view after the
   * activity's views are gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps using the same target even though this.target is cleared at the end of
    // the method.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebar = null;
    target.mImBack1 = null;
    target.mTvTitle1 = null;
    target.mTitleLayout = null;
    target.mTitlebarEmpt = null;
    target.mImBack = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mTvRate = null;
    target.mTvDays = null;
    target.mTvDaysUnit = null;
    target.mTvStartMoney = null;
    target.mTimelineView = null;
    target.mTvAmount = null;
    target.mTvAvailableMoney = null;
    target.mRepayType = null;
    target.mImDetailArrow = null;
    target.mDeviderLine2 = null;
    target.mTvDetail = null;
    target.mImRecordArrow = null;
    target.mDeviderLine3 = null;
    target.mRecordListview = null;
    target.mTVInvestNum = null;
    target.mRecordLayout = null;
    target.mPullscrollview = null;
    target.mBtnBuy = null;

    // The target fields are already null by this point, so the saved view references are the only
    // way to reach these views and remove their listeners.
    viewImBack1.setOnClickListener(null);
    viewImBack1 = null;
    viewImBack.setOnClickListener(null);
    viewImBack = null;
    viewImDetailArrow.setOnClickListener(null);
    viewImDetailArrow = null;
    viewImRecordArrow.setOnClickListener(null);
    viewImRecordArrow = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;

    // Clearing the target last makes any second unbind() call fail at the null check above instead
    // of reaching the listener removal.
    this.target = null;
  }
}
