/*
 * Shows the SMS-code payment step for a card already on file. It reads the pay data from the
 * launching intent, shows the amount, masked phone and card tail, and submits payment as soon as
 * six code characters are entered. Fields copied in initData feed both the signed pay request and
 * the resend request, and the result screen receives the same pay data and receiver. A main-thread
 * handler drives a 60-second resend countdown: onStop pauses it by saving a timestamp, and
 * onResume continues it by subtracting the seconds spent away. The ResultReceiver gets 0 when the
 * pay request succeeds, and -2 when the user gives up or the pay data is missing.
 */
package com.melnetec.plugin.certification.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetec.plugin.certification.model.BaseModel;
import com.melnetec.plugin.certification.model.PayGateModel;
import com.melnetec.plugin.certification.utils.CommonUtils;
import com.melnetec.plugin.certification.utils.Constants;
import com.torsanor.utils.Logger;
import com.melnetec.plugin.certification.utils.ResourceHelper;
import com.melnetec.plugin.certification.utils.SignUtils;
import com.melnetec.plugin.certification.views.GridPasswordView;
import com.eltedor.modules.customviews.MyKeyboardWindow;

/**
 * 短信验证码支付界面
 */
public class CertificationAgainPayAndCaptchaActivity extends BaseActivity implements View.OnClickListener {
    private static final String LTAG = CertificationAgainPayAndCaptchaActivity.class.getSimpleName();

    /**
     * 数据存储相关标识
     */
    PayGateModel mPayGate;// 入口数据模型
    /**
     * Receiver handed over by the caller, which gets -2 with a give-up message or 0 on success;
     * every send checks it for null first.
     */
    ResultReceiver mCallback;
    boolean mAllowUIOpt = true;
    /**
     * 输入框相关
     */
    GridPasswordView mPassWD;
    private TextView mMoney;
    private TextView mPhone;
    private View scrollView;
    private LinearLayout footerView;
    Context mContext;
    /**
     * 发送请求所需参数
     */
    private String mMerchantId;
    private String mMemberUserId;
    private String mOutOrderId;
    private String mBankCardType;
    private String mBankCardNo;
    private String mBankName;
    private String mBankCode;
    private String mReserveMobileNo;
    private String mRealName;
    private String mCardNo;
    private String mCardType;
    private String mPaymentId;
    private String mTradeNo;
    private String mAmount;
    private String mPayChannel;
    /**
     * Counts pay attempts on this screen. Each call to standardImmediatePay raises it before
     * signing, so two attempts with the same code sign different text.
     */
    private int mSequence = 0;
    /**
     * 手机通过短信时用到的变量
     */
    private TextView mBankInfo;
    /**
     * Handler message codes: UPDATE_BUTTON is one countdown tick, STOP_UPDATE ends the countdown,
     * and STOP_TIME pauses it by dropping queued ticks.
     */
    private static final int UPDATE_BUTTON = 0;
    private static final int STOP_UPDATE = 1;
    private static final int STOP_TIME = 2;
    /**
     * Resend label. It is selected while a countdown runs, and onStop relies on that to decide
     * whether there is a countdown to pause.
     */
    TextView mAgain;
    int countDownSecond = 60;// 倒计时的时间
    /**
     * True while a countdown should run or be resumed. It starts true so the first onResume starts
     * one, turns false when a countdown ends, and turns true again on resend.
     */
    boolean isTime = true;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread, and may touch the views directly.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_BUTTON:
                    mAgain.setSelected(true);
                    // No resend while a countdown runs, the first one included.
                    mAgain.setEnabled(false);
                    // The number shown is countDownSecond minus the seconds lost while the screen
                    // was stopped.
                    mAgain.setText(String.format(ResourceHelper.getString(mContext, "vp_verify_again"), countDownSecond - lockSeconds));
                    // From 60 with no lock, ticks show 60 down to 1; the tick that shows 1 leaves
                    // countDownSecond at 0 and ends the countdown. If more seconds passed while
                    // stopped than were left, the first tick after resume ends it.
                    if (--countDownSecond - lockSeconds <= 0) {
                        updateHandler.sendEmptyMessage(STOP_UPDATE);
                    } else {
                        // Each tick schedules the next one a second later, so only one chain
                        // should be queued; onResume and onStop remove pending ticks before
                        // starting or pausing.
                        Message message = obtainMessage();
                        message.what = UPDATE_BUTTON;
                        updateHandler.sendMessageDelayed(message, 1000);
                    }
                    break;

                // Resets lockSeconds, stopTimeMillis and countDownSecond so the next countdown
                // starts again from the full 60 seconds. isTime stays false until a resend, so a
                // resume does not restart the countdown on its own.
                case STOP_UPDATE:
                    isTime = false;
                    mAgain.setText(ResourceHelper.getString(mContext, "vp_verify_again_restart"));
                    mAgain.setSelected(false);
                    mAgain.setEnabled(true);
                    lockSeconds = 0;
                    stopTimeMillis = 0;
                    countDownSecond = 60;
                    break;
                case STOP_TIME:
                    // Clears any tick still queued so the countdown stays frozen while the screen
                    // is stopped.
                    removeMessages(UPDATE_BUTTON);
                    break;
            }
        }
    };
    /**
     * 判断是否第一次访问界面 保存界面最后一次停留时间
     */
    long stopTimeMillis = 0;
    /**
     * 界面停止期间经过的秒数
     */
    int lockSeconds;
    private MyKeyboardWindow mKeyboard;
    private ImageButton mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(ResourceHelper.getLayout(mContext, "vp_certification_againpay_and_captcha_activity"));
        initData();
        // Without pay data initData has finished the screen, and there is nothing to show.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /**
         * 获取入口数据
         */
        Intent intent = getIntent();
        if (intent != null) {
            mPayGate = (PayGateModel) intent.getSerializableExtra("data");
            mCallback = intent.getParcelableExtra("key_receiver");
        } else {
            Logger.log("tao", LTAG + "--intent is null!");
        }
        /**
         * 初始化发送请求的参数
         */
        if (mPayGate != null) {
            Logger.log("tao", "bankName:" + mPayGate.bankName);
            Logger.log("tao", "bankCardNo:" + mPayGate.bankCardNo);
            Logger.log("tao", "bankCardType:" + mPayGate.bankCardType);
            Logger.log("tao", "cardNo:" + mPayGate.cardNo);
            Logger.log("tao", "cardType:" + mPayGate.cardType);

            // Each field is copied only when non-empty; otherwise it stays null and the gap is
            // only logged, not treated as an error.
            if (!CommonUtils.isEmpty(mPayGate.reserveMobileNo)) {
                mReserveMobileNo = mPayGate.reserveMobileNo;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.reserveMobileNo is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.merchantId)) {
                mMerchantId = mPayGate.merchantId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.merchantId is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.amount)) {
                mAmount = mPayGate.amount;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.amount is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.memberUserId)) {
                mMemberUserId = mPayGate.memberUserId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.memberUserId is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.bankCardNo)) {
                mBankCardNo = mPayGate.bankCardNo;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.bankCardNo is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.bankCardType)) {
                mBankCardType = mPayGate.bankCardType;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.bankCardType is null or empty!");
            }
            Logger.log("tao", "mBankCardType:" + mBankCardType);
            if (!CommonUtils.isEmpty(mPayGate.outOrderId)) {
                mOutOrderId = mPayGate.outOrderId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.outOrderId is null or empty!");
            }
            Logger.log("tao", "mOutOrderId:" + mOutOrderId);
            if (!CommonUtils.isEmpty(mPayGate.bankCode)) {
                mBankCode = mPayGate.bankCode;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.bankCode is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.paymentId)) {
                mPaymentId = mPayGate.paymentId;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.paymentId is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.tradeNo)) {
                mTradeNo = mPayGate.tradeNo;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.tradeNo is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.realName)) {
                mRealName = mPayGate.realName;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.realName is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.cardType)) {
                mCardType = mPayGate.cardType;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.cardType is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.cardNo)) {
                mCardNo = mPayGate.cardNo;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.cardNo is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.bankName)) {
                mBankName = mPayGate.bankName;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.bankName is null or empty!");
            }

            if (!CommonUtils.isEmpty(mPayGate.payChannel)) {
                mPayChannel = mPayGate.payChannel;
            } else {
                Logger.log("tao", LTAG + "--mPayGate.payChannel is null or empty!");
            }
        } else {
            Logger.log("tao", LTAG + "--payGateModel is null!");
            // The caller learns of the missing data through the same -2 code and give-up message
            // used when the user cancels.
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
        scrollView = findViewById(ResourceHelper.getId(mContext, "root_layout"));
        footerView = (LinearLayout) findViewById(ResourceHelper.getId(mContext, "vp_footer"));
        mMoney = (TextView) findViewById(ResourceHelper.getId(mContext, "vp_againpay_money"));
        mPhone = (TextView) findViewById(ResourceHelper.getId(mContext, "vp_againpay_phone"));
        mAgain = (TextView) findViewById(ResourceHelper.getId(mContext, "vp_againpay_again"));
        mBankInfo = (TextView) findViewById(ResourceHelper.getId(mContext, "vp_againpay_bank_info"));
        mPassWD = (GridPasswordView) findViewById(ResourceHelper.getId(mContext, "vp_againpay_passwordType"));
        mCloseBtn = (ImageButton) findViewById(ResourceHelper.getId(mContext, "vp_againpay_close_btn"));
        mKeyboard = (MyKeyboardWindow) findViewById(ResourceHelper.getId(mContext, "custom_keyboard"));

        if ("1".equals("2")) {
            footerView.setVisibility(View.VISIBLE);
        }else if ("2".equals("2")) {
            footerView.setVisibility(View.GONE);
        }
        String amount = CommonUtils.formatAmount(mAmount, 0);
        mMoney.setText("￥" + amount);
        String mobile = mReserveMobileNo;
        // Only numbers longer than 10 characters are masked, as first 3 + "****" + last 4. For
        // example, 13812345678 becomes 138****5678. Shorter or missing numbers leave the layout's
        // text unchanged.
        if (mobile != null && mobile.length() > 10) {
            // 隐藏手机号中间部分
            mPhone.setText("短信已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        }

        // Shows only the last four characters of the card number; a shorter one is shown whole and
        // a missing one as empty.
        mBankInfo.setText("支付方式：" + mBankName + "（" + (mBankCardNo == null ? "" : mBankCardNo.substring(Math.max(0, mBankCardNo.length() - 4))) + "）");
        //切换成明文
        mPassWD.togglePasswordVisibility();

        // Payment fires on each update that leaves exactly six characters, so editing back up to
        // six after a failure sends a new attempt.
        mPassWD.setOnPasswordChangedListener(new GridPasswordView.onPasswordChangedListener() {
            @Override
            public void onPasswordUpdate(String str) {
                if (mPassWD.getPassWord().length() == 6) {
                    standardImmediatePay();
                }
            }
        });

        mKeyboard.setView(scrollView);
        mPassWD.setKeyboard(mKeyboard);

        mCloseBtn.setOnClickListener(this);
        mPassWD.setOnClickListener(this);
        mAgain.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by resource name on every click, the same way initView found the
        // views.
        if (id == ResourceHelper.getId(this, "vp_againpay_close_btn")) {
            giveupPay();
        } else if (id == ResourceHelper.getId(this, "vp_againpay_passwordType")) {
            // Tapping the code grid only shows a hidden keyboard; it never hides it.
            if (mKeyboard.getVisibility() == View.GONE) {
                mKeyboard.setVisibility(View.VISIBLE);
            }

        } else if (id == ResourceHelper.getId(this, "vp_againpay_again")) { //手机验证码再次获取反馈
            // The typed code is cleared and the countdown restarts before the request goes out, so
            // the label stays locked even if the request fails; success shows nothing and failure
            // shows only a toast.
            mPassWD.clearPassword();//清空密码
            mAgain.setEnabled(false);
            isTime = true;
            updateHandler.sendEmptyMessage(UPDATE_BUTTON);
            StringBuffer url = new StringBuffer();
            // The resend request carries only the merchant id and the reserve phone number in its
            // query string.
            url.append(Constants.getHost()).append("/certpay/sms/standardSendSmsCode");
            url.append("?merchantId=").append(mMerchantId);
            url.append("&reserveMobileNo=").append(mReserveMobileNo);
            post(url.toString(), true, new HttpCallBack() {
                @Override
                public void success(String param) {
                }

                @Override
                public void failure(String failure, String type) {
                    Toast.makeText(mContext, failure, Toast.LENGTH_SHORT).show();
                }
            }, BaseModel.class);
        }

    }


    @Override
    protected void onResume() {

        // Once a countdown has ended, resuming does nothing until the user taps resend.
        if (isTime) {
            if (stopTimeMillis != 0) {
                // Stopped for 15.4 s: the 15400 ms difference divides to 15, so with
                // countDownSecond at 40 the label resumes at 25.
                lockSeconds = (int) (System.currentTimeMillis() - stopTimeMillis) / 1000;
                Logger.log("tao", "locktime:" + lockSeconds);
                Message message = new Message();
                message.what = UPDATE_BUTTON;
                message.arg1 = lockSeconds;
                updateHandler.sendMessage(message);
            } else {
                lockSeconds = 0;
                // On first show no stop time is stored, so the countdown starts from the full
                // count. A countdown still ticking (paused without a stop) keeps one tick chain.
                updateHandler.removeMessages(UPDATE_BUTTON);
                updateHandler.sendEmptyMessage(UPDATE_BUTTON);
            }
            // Cleared so that a later resume without a new stop does not subtract the same gap
            // again.
            stopTimeMillis = 0;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (isTime) {
            // Only a running countdown (label selected) is paused; one that has ended has nothing
            // to save.
            if (mAgain.isSelected()) {
                // A running countdown is paused. The saved time lets onResume work out how many
                // seconds passed while the screen was stopped.
                stopTimeMillis = System.currentTimeMillis();
                updateHandler.removeMessages(UPDATE_BUTTON);
                updateHandler.sendEmptyMessage(STOP_TIME);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick so the handler no longer updates the label after the screen is
        // gone.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 界面触发返回事件时 通知用户取消支付
     */
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks through the same dialog as the close
        // button.
        giveupPay();
    }

    /**
     * 通知用户取消支付
     */
    private void giveupPay() {
        // The first listener reports -2 with the give-up message and closes the screen; the second
        // does nothing, so code entry stays open.
        CommonUtils.showDialog(mContext, ResourceHelper.getString(mContext, "vp_cancel_withdrawal"), null, null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("respMsg", ResourceHelper.getString(mContext, "vp_callback_user_giveup_pay"));
                    mCallback.send(-2, bundle);
                }
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * 发送支付请求
     */
    final void standardImmediatePay() {
        mSequence++;
        /**
         * 参数和验证码放在url请求中
         */
        StringBuffer url = new StringBuffer();
        // Every value, the SMS code included, goes in the query string; a field left null by
        // initData appears as the text null, because StringBuffer appends null that way.
        url.append(Constants.getHost()).append("/certpay/pay/standardImmediatePay").append("?");
        url.append("merchantId=").append(mMerchantId);
        url.append("&memberUserId=").append(mMemberUserId);
        url.append("&outOrderId=").append(mOutOrderId);
        url.append("&bankCardType=").append(mBankCardType);
        url.append("&bankCardNo=").append(mBankCardNo);
        url.append("&bankName=").append(mBankName);
        url.append("&bankCode=").append(mBankCode);
        url.append("&reserveMobileNo=").append(mReserveMobileNo);
        url.append("&realName=").append(mRealName);
        url.append("&cardNo=").append(mCardNo);
        url.append("&paymentId=").append(mPaymentId);
        url.append("&tradeNo=").append(mTradeNo);
        url.append("&amount=").append(mAmount);
        url.append("&smsCode=").append(mPassWD.getPassWord());
        url.append("&payChannel=").append(mPayChannel);
        // checkNo signs the whole query built so far plus &seq=N, where N is this attempt's
        // number; the seq pair is part of the signed text but is not appended to the URL.
        String checkNo = SignUtils.sign(url.toString() + "&seq=" + mSequence);
        url.append("&checkNo=").append(checkNo);

        StringBuffer sb = new StringBuffer();
        // sign covers a fixed subset of fields in alphabetical key order and is appended after
        // checkNo, so it is not part of checkNo's signed text.
        sb.append("amount=").append(mAmount)
                .append("&memberUserId=").append(mMemberUserId)
                .append("&merchantId=").append(mMerchantId)
                .append("&outOrderId=").append(mOutOrderId)
                .append("&paymentId=").append(mPaymentId)
                .append("&tradeNo=").append(mTradeNo);
        String sign = SignUtils.sign(sb.toString());
        url.append("&sign=").append(sign);

        postIgnoreStatus(url.toString(), true, new HttpCallBack() {
            @Override
            public void success(final String result) {
                // The result screen opens in state 03 with the raw response as msg and the same
                // pay data and receiver, so it can keep reporting to the caller.
                Intent intent = new Intent(mContext, CertificationPayResultActivity.class);
                intent.putExtra("from", "03");
                intent.putExtra("msg", result);
                intent.putExtra("data", mPayGate);
                intent.putExtra("key_receiver", mCallback);
                startActivity(intent);
                finish();
                // The caller is told of success only after the result screen has been started and
                // this one finished.
                sendCallBackSuccess();
            }

            @Override
            public void failure(String failure, String type) {
                // A failed pay only shows the message; the screen stays open for another code.
                Toast.makeText(mContext, failure, Toast.LENGTH_SHORT).show();
            }
        }, BaseModel.class, true);
    }


    final void sendCallBackSuccess() {
        // CommonUtils.finishPay runs before the receiver hears 0; when there is no receiver, the
        // gap is only logged.
        CommonUtils.finishPay(mContext);
        if (mCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("respMsg", ResourceHelper.getString(this, "vp_callback_succeed"));
            mCallback.send(0, bundle);
        } else {
            Logger.log("tao", LTAG + "mCallback is  null");
        }
    }

}
