/*
 * Shows the final state of a payment, chosen by the from extra: 00 for failure, 01 or 02 for
 * processing, and 03 for success. initData reads the pay data, receiver, state and response text
 * from the intent. initView then wires up the title, the finish button and the texts, and calls
 * refresh to pick the icon, headline and sub-text. The failure and processing texts end with a
 * tappable service phone number that opens the dialer through ServicePhoneSpanListener. Back is
 * ignored, and the finish button closes the screen.
 */
package com.melnetec.plugin.certification.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.plugin.certification.model.PayGateModel;
import com.melnetec.plugin.certification.utils.CommonUtils;
import com.melnetec.plugin.certification.utils.Constants;
import com.torsanor.utils.Logger;
import com.melnetec.plugin.certification.utils.ResourceHelper;
import com.eltedor.modules.customviews.ClickSpan;
import com.melnetec.plugin.certification.views.UcfTitleView;

/**
 * 支付结果界面，由state区分显示的状态
 */
public class CertificationPayResultActivity extends BaseActivity {

    private static final String LTAG = CertificationPayResultActivity.class.getSimpleName();
    /**
     * 存储的PayGate数据
     */
    private PayGateModel mPayGate;
    /**
     * 开启界面时传过来的上级界面类型
     */
    String state;
    /**
     * Response text from the previous screen; it stays null when the extra is empty.
     */
    private String msg;
    Context mContext;
    /**
     * 存储的回调数据
     */
    private ResultReceiver mCallback;
    String mMerchantId;
    String mOutOrderId;
    /**
     * 视图相关
     */
    private TextView mMessage, mSubMessage;
    private ImageView mStateImg;
    private Button button;
    private UcfTitleView titleView;
    private LinearLayout footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(ResourceHelper.getLayout(mContext, "vp_certification_pay_result_activity"));
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Swallowing back keeps the user on the result until they press the finish button.
        return;
    }

    /**
     * 数据初始化
     */
    private void initData() {
        /**
         *获取入口数据、状态、发送请求所需的参数
         */
        Intent intent = getIntent();
        if (intent != null) {
            mPayGate = (PayGateModel) intent.getSerializableExtra("data");
            mCallback = intent.getParcelableExtra("key_receiver");
            // state keeps whatever from held, null included; refresh shows no icon change and
            // empty texts for null or unknown codes.
            state = intent.getStringExtra("from");
            if (!CommonUtils.isEmpty(intent.getStringExtra("msg"))) {
                msg = intent.getStringExtra("msg");
            }
        } else {
            Logger.log("tao", LTAG + "--intent is null!");
        }

        if (mPayGate != null) {
            if (!CommonUtils.isEmpty(mPayGate.merchantId)) {
                mMerchantId = mPayGate.merchantId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.merchantId is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.outOrderId)) {
                mOutOrderId = mPayGate.outOrderId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.outOrderId is null or empty!");
            }

            if (state != null) {
                if (state.equals("00")) {

                } else if (state.equals("01")) {

                } else if (state.equals("02")) {

                }
            } else {
                Logger.log("tao", LTAG + "--from is null!");
            }

		} else {
			// 支付遇到异常返回 callback
			Logger.log("tao", LTAG + "--payGateModel is null!");
			// With no pay data the caller gets -2 with the give-up message, the same code the pay
			// screen uses when the user cancels.
			if (mCallback != null) {
				Bundle bundle = new Bundle();
				bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_user_giveup_pay"));
				mCallback.send(-2, bundle);
			}
			finish();
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		titleView = (UcfTitleView) findViewById(ResourceHelper.getId(this, "title"));
		footerView = (LinearLayout) findViewById(ResourceHelper.getId(this, "vp_footer"));
		mMessage = (TextView) findViewById(ResourceHelper.getId(mContext, "message"));
		mSubMessage = (TextView) findViewById(ResourceHelper.getId(mContext, "sub_message"));
		mStateImg = (ImageView) findViewById(ResourceHelper.getId(mContext, "image"));
		button = (Button) findViewById(ResourceHelper.getId(mContext, "finish_button"));

		if ("1".equals("2")) {
			footerView.setVisibility(View.VISIBLE);
		}else if ("2".equals("2")) {
			footerView.setVisibility(View.GONE);
		}
		titleView.setTitle(ResourceHelper.getString(this, "vp_title_verify_result"));
		// The title has no left button, and the refresh button starts hidden and disabled.
		titleView.setLeftButtonVisible(false);
		titleView.setRightButtonVisible(false);
		titleView.setRightButtonEnable(false);
		titleView.setRightButtonText(ResourceHelper.getString(this, "vp_refresh"));
		titleView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh(state, msg);
			}
		});
		if (!CommonUtils.isEmpty(msg)) {
			refresh(state, msg);
		} else {
			refresh(state, null);
		}


		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CommonUtils.finishPay is called before this screen closes, the same call the pay
				// screen makes before reporting success.
				CommonUtils.finishPay(CertificationPayResultActivity.this);
				finish();
			}
		});
	}

	final void refresh(String status, String message) {
		Logger.log("tao", "states:" + status + "    " + message);
		String msg = null;
		SpannableStringBuilder ssb = null;
		if ("00".equals(status)) {
			mStateImg.setImageResource(ResourceHelper.getDrawable(mContext, "vp_failure"));
			msg = ResourceHelper.getString(mContext, "vp_verify_pay_failed");
			// A message that is empty or the literal text null is dropped; any other gets a
			// full-width comma appended, so Card declined becomes Card declined， ahead of the tip.
			message=!CommonUtils.isEmpty(message)&&(!message.equals("null"))?message+"，":"";
			ssb  = new SpannableStringBuilder(message + ResourceHelper.getString(mContext,"vp_verify_pay_failed_tip") + Constants.getServiceLabel(mContext, "2")+ ResourceHelper.getString(mContext, "vp_verify_pay_failed_tip2")+Constants.getServicePhone(mContext, "2"));
			Logger.log("tao","msg:"+msg+"    \n"+ssb);
			ClickSpan clickSpan = new ClickSpan(new ServicePhoneSpanListener(this));
			// The tappable span covers the last 10 characters of the text, which end with the
			// service phone number appended last.
			ssb.setSpan(clickSpan, ssb.length() - 10, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}else if ("01".equals(status)||"02".equals(status)) {
			/**
			 * 处理中的状态
			 */
			titleView.setRightButtonVisible(false);
			titleView.setRightButtonEnable(false);

			mStateImg.setImageResource(ResourceHelper.getDrawable(mContext, "vp_success"));
			msg = ResourceHelper.getString(mContext, "vp_verify_pay_process");
			ssb = new SpannableStringBuilder(ResourceHelper.getString(mContext,"vp_verify_pay_process_tip") + Constants.getServiceLabel(mContext, "2") + ResourceHelper.getString(mContext, "vp_verify_pay_process_tip2") + Constants.getServicePhone(mContext, "2"));

			ClickSpan clickSpan = new ClickSpan(new ServicePhoneSpanListener(this));
			ssb.setSpan(clickSpan, ssb.length() - 10, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}else if("03".equals(status)){
			mStateImg.setImageResource(ResourceHelper.getDrawable(mContext, "vp_success"));
			msg = ResourceHelper.getString(mContext, "vp_verify_pay_success");
			// Success fills the format's placeholder with an empty string and adds no phone link.
			ssb = new SpannableStringBuilder(String.format(ResourceHelper.getString(mContext, "vp_first_verify_pay_success"), ""));
		}

		// For any other status, null included, msg and ssb stay null and both texts show empty.
		mMessage.setText(msg);
		// LinkMovementMethod is what makes the ClickSpan react to taps.
		mSubMessage.setMovementMethod(LinkMovementMethod.getInstance());
		mSubMessage.setText(ssb);
	}

	/**
	 * Maps a result code to the receiver. 0, -2, -3, -4 and -5 are sent as themselves with
	 * matching messages, -1 is sent as -2 with the give-up message, and any other value sends
	 * nothing. Without a receiver the call is only logged.
	 */
	final void sendCallBack(int state) {
		if (mCallback != null) {
			Bundle bundle = new Bundle();
			switch (state) {
				case 0:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_succeed"));
					mCallback.send(0, bundle);
					break;
				case -2:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_error"));
					mCallback.send(-2, bundle);
					break;
				case -1:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_user_giveup_pay"));
					mCallback.send(-2, bundle);
					break;
				case -5:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_recharge_processing"));
					mCallback.send(-5, bundle);
					break;
				case -4:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_verify_result_failure"));
					mCallback.send(-4, bundle);
					break;
				case -3:
					bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_verify_processing"));
					mCallback.send(-3, bundle);
					break;
				default:
			}
		} else {
			Logger.log("tao", LTAG + "mCallback is  null");
		}
	}

	/**
	 * Tap handler for the phone span of the failure and processing texts. It opens the dialer with
	 * the service number filled in, without placing the call.
	 */
	static class ServicePhoneSpanListener implements ClickSpan.onSpanClickListener {

		/**
		 * Holds the activity so the click can reach its context when the span is tapped.
		 */
		final CertificationPayResultActivity activity;

		ServicePhoneSpanListener(CertificationPayResultActivity activity){
			this.activity = activity;
		}

		@Override
		public void onSpanClick() {
			Uri uri = Uri.parse("tel:" + Constants.getServicePhone(this.activity.mContext, "2"));
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			this.activity.mContext.startActivity(it);
		}
	}
}
