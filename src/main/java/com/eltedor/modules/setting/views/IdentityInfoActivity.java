/*
 * Shows a verified name and a masked ID number, both read from the "name" and "idcard" intent
 * extras in initData.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.WalletTitleView;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class IdentityInfoActivity extends BaseActivity{
	
	private static final String mClassName = "IdentityInfoActivity";
    private Context mContext;
    private WalletTitleView mTitle;
    private TextView mTvName,mTvIdCard;
    private String mName;
    private String mIdcard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public int setLayoutById() {
        return R.layout.activity_identity_info;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
    	mTitle = (WalletTitleView) findViewById(R.id.title);
    	mTvName = (TextView) findViewById(R.id.tv_indentity_info_name);
    	mTvIdCard = (TextView) findViewById(R.id.tv_indentity_info_idcard);

    	mTitle.setTitle(getString(R.string.identity_title));
    	mTitle.setLeftClickListener(new TitleLeftOnClickListener());
    	
    	
    }

    @Override
    public void initPresenter() {
    
    }
    @Override
    public void initData() {
    	Intent i = getIntent();
    	if(i != null){
        	mName = i.getStringExtra("name");
        	mIdcard = i.getStringExtra("idcard");
    	}else{
    		Logger.logDebug(mClassName+"--intent is null!");
    	}
    	mTvName.setText(mName);
    	String id = mIdcard;
    	// An ID longer than 10 characters keeps its first 3 and last 2 characters, and the part
    	// between is replaced by 13 asterisks. For example, "123456789012345678" becomes
    	// "123*************78". replace swaps every occurrence of that middle text, and shorter or
    	// missing IDs are shown unchanged.
    	if(id != null && id.length()>10){
    		int length = id.length();
    		CharSequence chart = id.subSequence(3, length - 2);//隐藏字符
    		mIdcard = id.replace(chart, "*************");
    	}
    	mTvIdCard.setText(mIdcard);

    }
    
    public class TitleLeftOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			IdentityInfoActivity.this.finish();
		}

	}
}
