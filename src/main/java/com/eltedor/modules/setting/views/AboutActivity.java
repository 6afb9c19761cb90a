/*
 * Shows the about screen with two rows: a version row with the app version and a badge for a
 * pending update, and an about-us row that opens a web page. initViews fills both rows from the
 * shared item layout and calls initBadge, whose badge appears only while the application reports a
 * pending update not yet viewed. Tapping the version row hides that badge once, records it as
 * viewed on the application object and starts an update check. Tapping about-us opens
 * WebViewActivity on the H5 host plus aboutPath.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.customviews.CircleBadgeView;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.StringUtils;
import com.eltedor.util.UpdateChecker;
import com.ucf.jsjr2p2p.R;

/**
 * 关于我们
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Label of the version row; the badge is anchored to it.
     */
    private TextView       version_update_key;

    /**
     * Created in initBadge on every initViews, but shown only when an update is pending and
     * unviewed.
     */
    private CircleBadgeView mBadge;

    public static void LaunchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_about;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        WalletTitleView titleView = (WalletTitleView) this.findViewById(R.id.title);
        titleView.setTitle(this.getString(R.string.about));
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        RelativeLayout mVersionUpdateLayout = (RelativeLayout) this.findViewById(R.id.version_update);
        mVersionUpdateLayout.setOnClickListener(this);

        // Must be assigned before initBadge below, which anchors the badge to this view.
        version_update_key = (TextView) mVersionUpdateLayout.findViewById(R.id.tv_item_key);

        initBadge();

        version_update_key.setText(this.getString(R.string.version_update));
        // setPadding takes pixels, so this adds 10px above the label and 10px to its right.
        version_update_key.setPadding(0, 10, 10, 0);

        TextView mVersionUpdateVal = (TextView) mVersionUpdateLayout.findViewById(R.id.tv_item_value);
        mVersionUpdateVal.setText("V" + StringUtils.getAppVersion(this));
        //关于我们
        RelativeLayout mAboutUsLayout = (RelativeLayout) this.findViewById(R.id.about_us);
        TextView mAboutUsKey = (TextView) mAboutUsLayout.findViewById(R.id.tv_item_key);
        mAboutUsKey.setText(this.getString(R.string.about_us));
        TextView mAboutUsVal = (TextView) mAboutUsLayout.findViewById(R.id.tv_item_value);
        mAboutUsVal.setVisibility(View.GONE);
        mAboutUsLayout.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.version_update:
                // The viewed flag is set once, so the badge stays hidden on later openings even if
                // isPending is still true. isShown keeps a badge that initBadge never showed from
                // being toggled.
                if (!ElteDorApplication.getInstance().isVersionBadgeViewed() && mBadge.isShown()) {
                    mBadge.toggle();
                    ElteDorApplication.getInstance().setVersionBadgeViewed(true);
                }
                UpdateChecker mUpdateChecker = new UpdateChecker();
                mUpdateChecker.checkUpdate(this, true);
                break;
            case R.id.about_us:
                StringBuilder mStringBuilder = new StringBuilder();
                // The page address is the H5 host followed by aboutPath, and the row title is
                // reused as the web page title.
                mStringBuilder.append(ApiConstants.getH5Host()).append(ApiConstants.aboutPath);
                WebViewActivity.LaunchSelf(this, mStringBuilder.toString(), this.getString(R.string.about_us));
                break;
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * 初始化badge控件
     */
    public void initBadge() {
        mBadge = new CircleBadgeView(this, version_update_key);
        // Both conditions must hold: isPending true and isVersionBadgeViewed false. Otherwise the
        // badge is created but stays hidden.
        if (ElteDorApplication.getInstance().isPending() && !ElteDorApplication.getInstance().isVersionBadgeViewed()) {
            mBadge.setText("");
            mBadge.setBackgroundColor(Color.RED);
            mBadge.setTextSize(2);
            mBadge.setGravity(Gravity.CENTER);
            mBadge.show();
        }
    }
}
