/*
 * Shows the user's invite code, rebate totals and invite count in a pull-to-refresh scroll view,
 * and opens the share popup and the detail pages. Setup follows the lifecycle: onAttach stores the
 * context, onCreate builds the presenter with it, onCreateView and onViewCreated build and wire
 * the views, and onActivityCreated sends the first request. Each load, first or pulled, ends in
 * one of the two callbacks made in onCreate; these fill the views and set mShareBean for the share
 * button. The invite code and cumulative rebate are saved to preferences, so a later creation can
 * show the cached code before a reply arrives.
 */
package com.eltedor.modules.invite.views;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseFragment;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.SharePopupWindow;
import com.eltedor.modules.invite.bean.InviteIndexBean;
import com.eltedor.modules.invite.interfaces.IInviteIndexInterface;
import com.eltedor.modules.invite.presenter.InviteIndexPresenter;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.ShareHelper;
import com.eltedor.util.StringUtils;
import com.eltedor.util.ToastHelper;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.pullToRefresh.PullToRefreshBase;
import com.torsanor.pullToRefresh.PullToRefreshScrollView;
import com.torsanor.utils.Logger;

import java.util.HashMap;

public class InviteFragment extends BaseFragment implements OnClickListener, PullToRefreshBase.OnRefreshListener {
    private String tag = "InviteFragment";
    /**
     * Set in onAttach and used both as a Context and, when cast, as the Activity. It must be set
     * before onCreate builds the presenter.
     */
    Context mCtx;
    @Override
    public String getFragmentName() {return tag;}

    ImageView image_top;
    TextView mTextVAllEarn;
    TextView mTextVAllInviteNum;
    Button mBtnInviteFriends;
    TextView mTextVInviteTip;
    TextView mTextVDaifanIcon;
    TextView invitationCode;
    LinearLayout mLayoutAllEarn;
    LinearLayout mLayoutAllInviteNum;
    TextView mTextVDaifan;
    TextView mTextVRuleDetail;
    private LinearLayout mWholeView;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    ToastHelper toastHelper;
    RelativeLayout mainContentView;
    private InviteIndexPresenter ivtPresenter;
    /**
     * Holds the last page data, or a placeholder after a failed first load. It is null until
     * either callback runs, and the invite button does nothing while it is null.
     */
    InviteIndexBean mShareBean;
    /**
     * Text copied when the invitation code is tapped; it starts as "--" and changes only when a
     * successful load brings a code.
     */
    String invite_code = "--";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreate, which runs next, hands it to the presenter.
        mCtx = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks write to view fields, so they rely on initView having run first. The first
        // request is sent from onActivityCreated, which comes after onViewCreated.
        ivtPresenter = new InviteIndexPresenter(mCtx, new IInviteIndexInterface() {
            @Override
            public void InviteIndexSuccess(InviteIndexBean data) {
                mShareBean = data;
                Logger.logDebug("刷新成功");
                // Ends the refresh indicator whatever the reply holds.
                listViewReset();
                if (data != null) {
                    // Saved so that initData can show this code on the next creation, before any
                    // reply arrives.
                    AppPreferences.putValue(mCtx,"invite_code",data.invite_code);
                    AppPreferences.putValue(mCtx,"cumulative_rebate",data.cumulative_rebate);
                    // An empty or missing pending rebate is shown as "0.00"; the other totals are
                    // shown as received.
                    if (!StringUtils.isEmpty(data.collected_rebate)) {
                        mTextVDaifan.setText(data.collected_rebate);
                    }else{
                        mTextVDaifan.setText("0.00");
                    }

                    mTextVAllEarn.setText(data.cumulative_rebate);
                    mTextVAllInviteNum.setText(data.cumulative_invite);
                    invite_code = data.invite_code;
                    invitationCode.setText(String.format(mCtx.getString(R.string.invitation_code_text),invite_code));
                    // Without a non-empty tip, the tip text from the layout or from an earlier
                    // load stays.
                    if(data.tips != null && !TextUtils.isEmpty(data.tips.invite_tip))
                    {
                        mTextVInviteTip.setText(data.tips.invite_tip);
                    }
                }
            }

            @Override
            public void InviteIndexFail(BaseBean data) {
                // The presenter passes only non-null errors, so data can be dereferenced here.
                StringUtils.showToast(mCtx, data.getRespErrorMsg());
                listViewReset();
                // A placeholder share bean lets the invite button still open the share popup after
                // a failed first load. Share data that an earlier load brought is kept.
                if (mShareBean == null) {
                    mShareBean = new InviteIndexBean();
                    mShareBean.invite_code = "--";
                    mShareBean.cumulative_rebate = "--";
                }
                // Falls back to the code saved by the last successful load, or to "--" if none was
                // saved.
                String cachedCode = (String) AppPreferences.getValue(mCtx,"invite_code","--");
                invitationCode.setText(String.format(mCtx.getString(R.string.invitation_code_text),cachedCode));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Kept in a field because initView later moves the scrollable content into a
    	// pull-to-refresh view that is added to this root.
    	mWholeView = (LinearLayout)inflater.inflate(R.layout.fragment_invite,container,false);
        return mWholeView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the inflated root field rather than the parameter; both are the view returned from
        // onCreateView.
        initView(mWholeView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load. ivtPresenter was built in onCreate, which runs before this method.
        if (ivtPresenter != null) {
            ivtPresenter.getData(ElteDorApplication.getInstance()
					.getToken());
        }
    }

    public void listViewReset() {
        // Stops the refresh header. Both callbacks call this method, so a pulled refresh ends on
        // either reply.
        mPullRefreshScrollView.onRefreshComplete();
        mPullRefreshScrollView.setLastUpdatedLabel(mCtx.getString(R.string.my_listview_header_last_time)
                + StringUtils.formatDate((Long) null, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
    }

    private void initView(View view) {
        image_top = (ImageView)view.findViewById(R.id.image_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image_top.getLayoutParams();
        // Height follows screen width at a 420:750 ratio; for example, a width of 1080 pixels
        // gives (int)(1080 × 0.56) = 604.
        layoutParams.height = (int)(StringUtils.getScreenWidth((Activity) mCtx) * (420.f / 750.f));
        image_top.setLayoutParams(layoutParams);
        mTextVAllEarn = (TextView)view.findViewById(R.id.all_earn_tv);
        mTextVAllInviteNum = (TextView)view.findViewById(R.id.all_invite_tv);
        mBtnInviteFriends = (Button)view.findViewById(R.id.bt_invite_friends);
        mTextVInviteTip = (TextView)view.findViewById(R.id.TextV_invite_tip);
        mTextVDaifanIcon = (TextView)view.findViewById(R.id.daifan_tv_icon);
        mTextVDaifanIcon.setOnClickListener(this);
        mTextVDaifan = (TextView)view.findViewById(R.id.daifan_tv);
        mainContentView = (RelativeLayout) view.findViewById(R.id.scroll_layout);
        // The content must leave its inflated parent before it can be added to the scroll view,
        // because an Android view accepts only one parent; otherwise addView would throw
        // IllegalStateException.
        mWholeView.removeView(mainContentView);
        mPullRefreshScrollView = new PullToRefreshScrollView(mCtx);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Over-scroll glow and the scrollbar are turned off, and fillViewport stretches short
        // content to the scroll view's height.
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mScrollView.addView(mainContentView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pull-to-refresh view takes the content's place in the root and fills it.
        mWholeView.addView(mPullRefreshScrollView, lp);
        mPullRefreshScrollView.setOnRefreshListener(this);

        // Looked up through mainContentView after the move; the view is still a descendant, so the
        // lookup works the same way.
        invitationCode = (TextView)mainContentView.findViewById(R.id.tv_invitation_code);
        invitationCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try{
                    ClipboardManager cmb = (ClipboardManager)mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the invite_code field rather than the displayed text, and a failed
                    // load does not change that field.
                    cmb.setPrimaryClip(ClipData.newPlainText("Label",invite_code));
                    StringUtils.showToast(mCtx,"邀请码已复制");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        mBtnInviteFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first reply are ignored. After a failure, the popup gets the
                // earlier data or the "--" placeholder.
                if (mShareBean != null) {
                    new SharePopupWindow((Activity)mCtx,mShareBean).showAtLocation(mainContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        mLayoutAllEarn = (LinearLayout)mainContentView.findViewById(R.id.all_earn_layout);
        mLayoutAllInviteNum = (LinearLayout)mainContentView.findViewById(R.id.layout_invite_amount);
        mLayoutAllEarn.setOnClickListener(this);
        mLayoutAllInviteNum.setOnClickListener(this);
        mTextVDaifan.setOnClickListener(this);
        mTextVRuleDetail = (TextView)mainContentView.findViewById(R.id.tv_rule_detail);
        mTextVRuleDetail.setOnClickListener(this);
        // Shows the cached code at once, before the first request is answered.
        initData();
    }

    public void initData() {
        // Reads the values saved by the last successful load; each one defaults to "--" when
        // nothing was saved.
        InviteIndexBean obj = new InviteIndexBean();
        obj.invite_code = (String)AppPreferences.getValue(mCtx,"invite_code","--");
        obj.cumulative_rebate = (String)AppPreferences.getValue(mCtx,"cumulative_rebate","--");
        invitationCode.setText(String.format(mCtx.getString(R.string.invitation_code_text),obj.invite_code));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to ShareHelper; the request and result codes are not filtered
        // here.
        ShareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull sends the same request as the first load, using the current token.
        ivtPresenter.getData(ElteDorApplication.getInstance().getToken());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onClick(View v) {
        // url is rebuilt in each case. headers stays an empty map; it is passed to the detail
        // pages but not to the rules page.
        StringBuilder url = new StringBuilder();
        HashMap<String, String> headers = new HashMap<String, String>();
        switch(v.getId())
        {
            // The total-earnings row and both pending-rebate views open the invite list page.
            case R.id.all_earn_layout:
            case R.id.daifan_tv_icon:
            case R.id.daifan_tv:
                url = new StringBuilder();
                url.append(ApiConstants.getH5Host());
                url.append(ApiConstants.inviteListPath);
                WebViewActivity.LaunchSelf(mCtx, url.toString(),"",headers);
                break;
            // The invite-count row opens the rebate page.
            case R.id.layout_invite_amount:
                url = new StringBuilder();
                url.append(ApiConstants.getH5Host());
                url.append(ApiConstants.inviteRebatePath);
                WebViewActivity.LaunchSelf(mCtx, url.toString(),"",headers);
                break;
            // The rules page uses the LaunchSelf overload that takes no headers argument.
            case R.id.tv_rule_detail:
                url = new StringBuilder();
                url.append(ApiConstants.getH5Host());
                url.append(ApiConstants.inviteRulePath);
                WebViewActivity.LaunchSelf(mCtx, url.toString(),"");
                break;
            default:
                break;
        }
    }
}
