package com.eltedor.modules.setting.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.views.BaseActivity;
import com.eltedor.modules.customviews.IDCardEditText;
import com.eltedor.modules.customviews.MyKeyboardWindow;
import com.eltedor.modules.customviews.WalletTitleView;
import com.eltedor.modules.setting.bean.IdentityBean;
import com.eltedor.modules.setting.bean.IdentityUrlParameBean;
import com.eltedor.modules.setting.interfaces.IIdentityInterface;
import com.eltedor.modules.setting.presenter.IdentityPresenter;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.utils.Logger;

/**
 * Collects a real name and ID number and submits them for identity verification through
 * IdentityPresenter, which answers through identitySuccess or identityFail. Text watchers on both
 * fields enable the Next button only when the name is non-empty and the spaces-stripped ID has at
 * least 18 characters. The same watchers keep the last non-empty values in mName and mCardId for
 * submission. The ID field uses the custom keyboard in the layout: on focus or touch the system
 * soft keyboard is hidden and a delayed handler message shows the custom one. The "token" and
 * "from" intent extras are read in initData; token goes into the request and from decides how the
 * screen closes on success.
 */
public class IdentityActivity extends BaseActivity implements View.OnClickListener,IIdentityInterface{
	
	private static final String mClassName = "IdentityActivity";
    private Context mContext;
    RelativeLayout mMainLayout;
    private WalletTitleView mTitle;
    private Button mBtNext;
	EditText mEtName;// 姓名
    IDCardEditText mEtCardId;// 身份证号
    ImageView mIvCloseName;
    ImageView mIvCloseCardId;
    String mName;
    String mCardId;
    private String mToken;//调用接口附带参数
    private String mFrom;//调用接口附带参数
    MyKeyboardWindow mKeyboard;
    /**
     * Message codes for mHandler: the touch code rebinds the keyboard to the ID field before
     * showing it, while the focus code only makes it visible.
     */
    final int SHOW_CUSTOM_KEYBOARD = 0;
    final int SHOW_CUSTOM_KEYBOARD_ON_FOCUS = 1;

    @Override
    public int setLayoutById() {
        // mContext is set when the layout id is requested and is the context identityFail shows
        // its toasts with.
        mContext = this;
        return R.layout.activity_identity;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
    	mMainLayout = (RelativeLayout) findViewById(R.id.main_content_layout);
    	mTitle = (WalletTitleView) findViewById(R.id.title);
    	mEtName = (EditText) findViewById(R.id.et_identity_name);
    	mEtCardId = (IDCardEditText) findViewById(R.id.et_identity_card_id);
        mIvCloseName = (ImageView) findViewById(R.id.iv_clear_name);
        mIvCloseCardId = (ImageView) findViewById(R.id.iv_clear_card_id);
    	mBtNext = (Button) findViewById(R.id.bt_identity_next_step);
        mKeyboard = (MyKeyboardWindow) findViewById(R.id.custom_keyboard);

    	mTitle.setTitle(getString(R.string.identity_title));
    	mTitle.setLeftClickListener(new TitleLeftOnClickListener());
    	
    	mEtName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = getData(mEtName);
			    String idCard = getData(mEtCardId);
			    // Both watchers apply the same rule: a non-empty name and an ID longer than 17
			    // characters once spaces are removed, e.g. "1234 5678 9012 3456 78" strips to 18
			    // characters and enables Next.
			    if(StringUtils.isEmpty(name) || StringUtils.isEmpty(idCard)|| name.length() <= 0 || idCard.length() <=17){
					setNextBtnState(false);
			    }else{
			        setNextBtnState(true);
			    }
                if(!StringUtils.isEmpty(name)){
                    mIvCloseName.setVisibility(View.VISIBLE);
                }else{
                    mIvCloseName.setVisibility(View.GONE);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String name = getData(mEtName);
				// Only non-empty text is kept, so clearing the field leaves the old value in
				// mName; Next is disabled while a field is empty.
				if(!StringUtils.isEmpty(name))
					mName = name;
			}
		});
        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and text; the text watcher
                // also shows it as text is typed.
                if (hasFocus && !StringUtils.isEmpty(mEtName.getText().toString())) {
                    mIvCloseName.setVisibility(View.VISIBLE);
                }else{
                    mIvCloseName.setVisibility(View.GONE);

                }
            }
        });
    	mEtCardId.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = getData(mEtName);
			    String idCard = getData(mEtCardId);
			    if(StringUtils.isEmpty(name) || StringUtils.isEmpty(idCard)|| name.length() <= 0 || idCard.length() <=17){
					setNextBtnState(false);
			    }else{
			        setNextBtnState(true);
			    }
                if(!StringUtils.isEmpty(idCard)){
                    mIvCloseCardId.setVisibility(View.VISIBLE);
                }else{
                    mIvCloseCardId.setVisibility(View.GONE);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cardId = getData(mEtCardId);
				if(!StringUtils.isEmpty(cardId))
					mCardId = cardId;
			}
		});
        // Sets the clear icon for text already present, since the watcher fires only on changes.
        if(StringUtils.isEmpty(mEtCardId.getText().toString())){
            mIvCloseCardId.setVisibility(View.GONE);
        }else{
            mIvCloseCardId.setVisibility(View.VISIBLE);

        }
        mEtCardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.logDebug("hasFocus:"+hasFocus);
                if (hasFocus && !StringUtils.isEmpty(mEtCardId.getText().toString())) {
                    mIvCloseCardId.setVisibility(View.VISIBLE);
                }else{
                    mIvCloseCardId.setVisibility(View.GONE);

                }
                // Hides the system soft keyboard, then shows the custom keyboard 10 ms later
                // through mHandler; losing focus hides the custom keyboard.
                if(hasFocus){
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(mEtCardId.getWindowToken(), 0);
                    mHandler.sendEmptyMessageDelayed(SHOW_CUSTOM_KEYBOARD_ON_FOCUS, 10);

                }else{
                    mKeyboard.setVisibility(View.GONE);

                }
            }
        });
        mKeyboard.setInputEditText(mEtCardId);
        mEtCardId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logDebug("111");
                // Only finger-up posts the message; returning false leaves the touch to the
                // EditText's own handling, such as focus and cursor placement.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mHandler.sendEmptyMessageDelayed(SHOW_CUSTOM_KEYBOARD, 10);
                }
                return false;
            }
        });
        // The custom keyboard starts hidden until the ID field is focused or touched.
        mKeyboard.setVisibility(View.GONE);
        View[] ignoreViews = new View[1];
        ignoreViews[0] = mMainLayout;
        mKeyboard.setHideKeyboardView(ignoreViews);
        mBtNext.setOnClickListener(this);
        mIvCloseName.setOnClickListener(this);
        mIvCloseCardId.setOnClickListener(this);
    	
    	
    	// Next starts disabled and is enabled only by the text watchers.
    	setNextBtnState(false);
    }

    /**
     * 把edittext里面的空格去掉，并且获得其中的字符
     * 
     * @param editText
     * @return
     */
    public String getData(EditText editText) {
        // Removes each space character only, e.g. "1234 5678" becomes "12345678"; other whitespace
        // is kept.
        return editText.getText().toString().replaceAll(" ", "");
    }
    @Override
    public void initPresenter() {
    	mIdentityPresenter = new IdentityPresenter(this,this);
    }
    @Override
    public void initData() {
        Intent i = getIntent();
        if(i != null){
            mToken = i.getStringExtra("token");
            mFrom = i.getStringExtra("from");
        }else{
            Logger.logDebug(mClassName+"--intent is null!");
        }

    }
    
    /**
     * Created during construction with the main thread's looper, so keyboard visibility changes
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_CUSTOM_KEYBOARD:
                    mKeyboard.setInputEditText(mEtCardId);
                    // Shows the keyboard only if hidden, leaving it as is when already visible.
                    if(mKeyboard.getVisibility() == View.GONE){
                        mKeyboard.setVisibility(View.VISIBLE);
                    }
                    break;

                case SHOW_CUSTOM_KEYBOARD_ON_FOCUS:
                    mKeyboard.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.iv_clear_name:
    		mEtName.setText("");
    		break;
    	case R.id.iv_clear_card_id:
    		mEtCardId.setText("");
    		break;
    	case R.id.bt_identity_next_step:
    		if(StringUtils.isEmpty(mName)){
    			StringUtils.showToast(IdentityActivity.this, getString(R.string.identity_name_not_null));
    			return;
    		}
    		// Uppercased before the checks and the request, so a lowercase letter in the ID is
    		// validated and sent in uppercase.
    		String idcard = mCardId.toUpperCase();
    		if(StringUtils.isEmpty(idcard)){
    			StringUtils.showToast(IdentityActivity.this, getString(R.string.identity_idcard_not_null));
    			return;
    		}else if(!StringUtils.isValidIdCard(idcard)) {
                StringUtils.showToast(IdentityActivity.this, "请输入有效身份证");
                return;
            }
    		// A missing token is only logged; the request is still built and sent.
    		if(StringUtils.isEmpty(mToken)){
                Logger.logDebug(mClassName+"-->"+"mToken = NULL or empty");
            }
    		
    		IdentityUrlParameBean bean = new IdentityUrlParameBean();
    		bean.setToken(mToken);
    		bean.setIdno(idcard);
    		bean.setRealname(mName);

    		// The result arrives later through identitySuccess or identityFail.
    		mIdentityPresenter.getData(bean);
    		break;
    	default:
    		break;
    	}
    }
    private IdentityPresenter mIdentityPresenter;
    @Override
    public void identitySuccess(IdentityBean bean) {
        Toast.makeText(this, "恭喜您，实名认证成功", Toast.LENGTH_SHORT).show();
        // Every matching branch refreshes the fragments and finishes; "1", "2", "4" and "5" also
        // set RESULT_OK, while "3" leaves the default result. Any other from value, null included,
        // only shows the toast and keeps the screen open.
        if ("1".equals(mFrom)) {
            ElteDorApplication.getInstance().refreshFragments();
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("2".equals(mFrom)) {
            ElteDorApplication.getInstance().refreshFragments();
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("3".equals(mFrom)) {
            ElteDorApplication.getInstance().refreshFragments();
            finish();
        } else if ("4".equals(mFrom)) {
            ElteDorApplication.getInstance().refreshFragments();
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("5".equals(mFrom)) {
            ElteDorApplication.getInstance().refreshFragments();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void identityFail(BaseBean  error) {
    	// Shows the server's error message when present, else a generic "verification failed,
    	// please retry".
    	if(error != null && !TextUtils.isEmpty(error.getRespErrorMsg())){
			StringUtils.showToast(mContext,error.getRespErrorMsg());
		}else{
			StringUtils.showToast(mContext,"认证失败，请重试");
		}
    }
    
    public class TitleLeftOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			IdentityActivity.this.finish();
		}

	}
    /**
     * Sets both enabled and clickable; does nothing when called before initViews binds the button.
     */
    final void setNextBtnState(boolean status){
    	if(mBtNext != null){
    		mBtNext.setEnabled(status);
    		mBtNext.setClickable(status);
    	}
    }
}
