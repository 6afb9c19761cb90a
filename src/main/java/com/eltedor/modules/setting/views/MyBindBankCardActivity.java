/*
 * Displays the user's bound bank card from intent extras: an icon picked by the bank's short name,
 * the bank name, and a card number with its middle masked. The title's back button closes the
 * screen. The customer-service text shows the service hours and opens the dialer with the support
 * number. No presenter is used, and all data comes from the launching intent.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class MyBindBankCardActivity extends BaseActivity {
    private ImageView mIvBankIcon;
    private TextView mTvBankName, mTvBankNum;
    private WalletTitleView mTitle;
    private String mBankNum;
    private String mBankShortName;
    private String mBankName;
    Context mContext;

    private static final String mClassName = "MyBindBankCardActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("oncreat（）");
    }

    @Override
    public int setLayoutById() {
        // mContext is assigned here, and both the icon lookup in initData and the dial listener's
        // toast read it, so they rely on this having run first.
        mContext = this;
        return R.layout.activity_my_bank_card;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        mTitle = findViewById(R.id.title);
        mIvBankIcon = findViewById(R.id.im_my_bank_card_icon);
        mTvBankName = findViewById(R.id.tv_my_bank_card_name);
        mTvBankNum = findViewById(R.id.tv_my_bank_card_num);

        mTitle.setTitle(getString(R.string.my_bank_card_title));
        mTitle.setLeftClickListener(new TitleLeftOnClickListener());
        TextView tv = findViewById(R.id.tv_customer_service);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringUtils.showToast(mContext,getString(R.string.service_time));

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Uri uri = Uri.parse("tel:" + getString(R.string.customer_service));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mBankNum = mIntent.getStringExtra("bank_card_no");
            mBankName = mIntent.getStringExtra("bank_name");
            mBankShortName = mIntent.getStringExtra("bank_short_name");

        } else {
            Logger.logDebug(mClassName + "--intent is null!");
        }

        // A result of 0 means no icon was found, and the image keeps its layout default.
        int drawableid = StringUtils.getBankIconResId(mContext, mBankShortName);

        Logger.logDebug(mClassName + "--drawableid:" + drawableid);

        if (drawableid != 0) {
            Drawable d = getResources().getDrawable(drawableid);
            mIvBankIcon.setBackgroundDrawable(d);
        }

        mTvBankName.setText(mBankName);
        String line = mBankNum;
        // 卡号中间部分用星号遮盖
        if (line.length() > 10) {
            // For a 19-digit number such as 6222020200112345678, subSequence(4, 15) is the middle
            // eleven digits and the result is 6222 **** **** 5678; numbers of ten characters or
            // fewer are shown unmasked.
            mBankNum = line.replace(line.subSequence(4, line.length() - 4),
                    " **** **** ");
        }
        mTvBankNum.setText(mBankNum);
    }

    /**
     * A non-static inner class, so it can finish the enclosing activity.
     */
    public class TitleLeftOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyBindBankCardActivity.this.finish();
        }
    }

}
