/*
 * Shows a splash screen for about three seconds, then hands over to MainActivity, while a second
 * once-per-second timer forces the handover after about eight seconds at most. While online,
 * initData asks the server for a launch image sized to the display. When that image loads, it is
 * shown, its URL is saved, and both counters are reset so the image stays up for about three more
 * seconds. Both timers run on mHandler and share countDown and activityDurTime with the network
 * callback. MainActivity is started only from finishThis, which first clears both pending
 * messages.
 */
package com.eltedor.modules.common.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.LaunchBean;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.ApiConstants;
import com.eltedor.util.AppPreferences;
import com.eltedor.util.UcfDialogHelper;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.bean.BaseBean;
import com.torsanor.net.HttpManager;
import com.torsanor.net.NetTipsBean;
import com.torsanor.net.NetTipsListener;
import com.torsanor.net.ModelCallback;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.ImageManager;
import com.torsanor.utils.Logger;

/**
 * 应用入口Activity
 */
public class LaunchActivity extends BaseActivity {
    /**
     * Public static but not final; these name entries in the private store that
     * initSharedPreferences prepares.
     */
    public static String KEY_IS_SHOW_NEW_FUNCTION = "is_show_new_function_introduction";
    public static String KEY_IS_BADGE_SETTING = "is_badge_setting";
    public static String STORE_NAME = "ucf_bank_direct";
    private SharedPreferences sp;

    Context mCtx;

    /**
     * Seconds left on the splash; the DURATION_TIME_LONG message takes one off per tick and hands
     * over when it reaches 0.
     */
    int countDown = 3;
    /**
     * Ticks counted by the total-time timer: from 0 it hands over on the eighth tick, when 7 first
     * exceeds DURATION_TIME_LONG * 2 = 6; the image callback sets it to 3, leaving five more
     * ticks.
     */
    int activityDurTime = 0;

    ImageView mImageV;
    private String lastUrl;
    private int time = 3000;
    /**
     * Serves both as the splash length in seconds and as the what-code of the countdown message,
     * so Handler case 3 is the countdown.
     */
    private final int DURATION_TIME_LONG = 3;

    /**
     * What-code of the total-time timer; it only has to differ from DURATION_TIME_LONG.
     */
    private final int MESSAGE_CODE_TOTAL_TIME = 1111;

    @Override
    public int setLayoutById() {
        return R.layout.activity_launch;
    }

    @Override
    public View setLayoutByView() {
        return null;
    }

    @Override
    public void initViews() {
        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19, so older releases skip it.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mCtx = this;

        mImageV = (ImageView) findViewById(R.id.Imagev_launch);

        initSharedPreferences();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        // Previously saved launch image URL, or an empty string when none was stored.
        lastUrl = (String) AppPreferences.getValue(mCtx, AppPreferences.launchImageUrlKey, "");

        if (StringUtils.isNetworkAvailable(mCtx)) {
            getNet();
        } else {
            // Offline there is no image request; countDown is set to its starting value of 3, so
            // the plain three-second splash runs.
            countDown = DURATION_TIME_LONG;
        }

        // Both timers start one second from now; their separate what-codes let finishThis cancel
        // each one.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CODE_TOTAL_TIME, 1000);
        mHandler.sendEmptyMessageDelayed(DURATION_TIME_LONG, 1000);
    }


    private void getNet() {
        final StringBuilder mUrl = new StringBuilder();
        // The base URL ends with "?"; width, height and token travel separately in RequestParams
        // to HttpManager.
        mUrl.append(ApiConstants.getApiHost()).append(ApiConstants.aboutStartPath).append("?");

        final RequestParams params = new RequestParams();

        // Display width and height come from getDisplaySize()[0] and [1] and are sent as strings.
        params.put("width", ElteDorApplication.getDisplaySize()[0] + "");
        params.put("heigth", ElteDorApplication.getDisplaySize()[1] + "");
        params.add("token",((ElteDorApplication)getApplication()).getToken());

        // run() is called directly on this anonymous Runnable, so the request setup executes
        // synchronously on the calling thread, not on a new one.
        new Runnable() {
            @Override
            public void run() {
                final ModelCallback callback = new ModelCallback() {

                    @Override
                    public <T> void onModel(String status, String msg, T model) {
                        if (null != model) {
                            final LaunchBean obj = (LaunchBean) model;
                            // A response without an image URL leaves the splash to its countdown,
                            // unless the total timer is already past 3 ticks, in which case it
                            // hands over at once.
                            if (null != obj &&
                                    !TextUtils.isEmpty(obj.img_url)) {
                                Logger.log("launchImage", "getNet 有新图片");
                                ImageManager.getInstance(mCtx).displayImage(obj.img_url, new ImageManager.LoadImageCallback() {

                                    @Override
                                    public void loadImage(ImageView mView,
                                                          Bitmap bitmap) {
                                        // The URL is saved only once the bitmap arrives, so a
                                        // failed download keeps the previously stored URL.
                                        if (null != bitmap) {
                                            Logger.log("launchImage", "getNet 有新图片下载完成");
                                            AppPreferences.putValue(mCtx, AppPreferences.launchImageUrlKey, obj.img_url);
                                            // Putting countDown back to 3 gives the new image
                                            // three more ticks; for example, an image arriving at
                                            // countDown 1 stays for three seconds instead of one.
                                            if (countDown >= 0) {
                                                countDown = DURATION_TIME_LONG;
                                                activityDurTime = DURATION_TIME_LONG;
                                                mImageV.setImageBitmap(bitmap);
                                                Logger.log("launchImage", "getNet 有新图片 并显示新图片");
                                            }
                                        }
                                    }
                                }, null);
                            } else {
                                if (activityDurTime > DURATION_TIME_LONG) {
                                    finishThis();
                                }
                            }
                        } else {
                            // A null model is handled like a response without an image.
                            if (activityDurTime > DURATION_TIME_LONG) {
                                finishThis();
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseBean error) {

                    }
                };

                // Server tips for this request come back through the NetTipsListener below, either
                // as a dialog or as a toast.
                HttpManager.getInstance().request(mCtx, mUrl.toString(), params, true, callback, LaunchBean.class,
                        new NetTipsListener() {
                            @Override
                            public <T> void onNetTipsDialog(final NetTipsBean netTipsBean) {
                                // The splash waits for the choice: no timer hands over to MainActivity
                                // under the dialog or over the login screen.
                                mHandler.removeMessages(MESSAGE_CODE_TOTAL_TIME);
                                mHandler.removeMessages(DURATION_TIME_LONG);
                                UcfDialogHelper.showConfirmDialog(mCtx, "", netTipsBean.tipsContent,
                                        "", "重新登录", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((ElteDorApplication) ElteDorApplication.getAppContext()).logout();
                                                // After logout, the re-login button opens
                                                // LoginActivity, and this activity is not finished
                                                // while both timers stay stopped.
                                                LoginActivity.LaunchSelf(mCtx);
                                                // The tip's status code and message are wrapped in a
                                                // BaseBean and passed to callback.onFailure, whose
                                                // body here is empty.
                                                BaseBean error = new BaseBean();
                                                error.setRespStatusCode(netTipsBean.statusCode);
                                                error.setRespErrorMsg(netTipsBean.errorMsg);
                                                callback.onFailure(error);
                                            }
                                        }, false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // × hands over as the countdown does.
                                        finishThis();
                                    }
                                });
                            }

                            @Override
                            public <T> void onNetTipsToast(NetTipsBean netTipsBean) {
                                // A toast tip leaves both timers running, so the splash keeps
                                // counting down while the message shows.
                                BaseBean error = new BaseBean();
                                error.setRespStatusCode(netTipsBean.statusCode);
                                error.setRespErrorMsg(netTipsBean.errorMsg);
                                StringUtils.showToast(mCtx, netTipsBean.errorMsg);
                                callback.onFailure(error);
                                closeDialog();
                            }

                            @Override
                            public <T> void closeDialog() {

                            }
                        }, false);

            }
        }.run();
    }

    // Counts down the splash time and caps the total time spent on this screen
    Handler mHandler = new Handler() {
        // Created with no Looper argument, so it handles messages on the thread that built the
        // activity; each case re-posts itself one second later until its limit is reached.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DURATION_TIME_LONG:
                    // Starting at 3, it goes 2, 1, then 0 on the third tick, and that tick hands
                    // over.
                    countDown = countDown - 1;
                    if (countDown > 0) {
                        mHandler.sendEmptyMessageDelayed(DURATION_TIME_LONG, 1000);
                    } else {
                        finishThis();
                    }
                    break;
                case MESSAGE_CODE_TOTAL_TIME:
                    // The check runs before the increment, so a counter value of 7 triggers the
                    // handover on the tick after the one that set it.
                    if (activityDurTime > DURATION_TIME_LONG * 2) {
                        finishThis();
                    } else {
                        activityDurTime = activityDurTime + 1;
                        Logger.log("launchImage", activityDurTime + "");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_CODE_TOTAL_TIME, 1000);
                    }
                    break;
            }
        }
    };

    final void finishThis() {
        // Clearing both messages first keeps the other timer from handing over again and starting
        // MainActivity a second time.
        mHandler.removeMessages(MESSAGE_CODE_TOTAL_TIME);
        mHandler.removeMessages(DURATION_TIME_LONG);
        startActivity(new Intent(mCtx, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash can only be left through a handover or the
        // re-login dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initSharedPreferences() {
        sp = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        // Writes false only when the stored value is false or missing, so a true set elsewhere is
        // kept and an absent key becomes an explicit false.
        if (!sp.getBoolean(KEY_IS_SHOW_NEW_FUNCTION, false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(KEY_IS_SHOW_NEW_FUNCTION, false);
            editor.commit();
        }

        if (!sp.getBoolean(KEY_IS_BADGE_SETTING, false)) {
            SharedPreferences.Editor editor = sp.edit();
            //用于判断是否设置过Badge
            editor.putBoolean(KEY_IS_BADGE_SETTING, false);
            // commit writes synchronously, so the key exists before initViews returns.
            editor.commit();
        }
    }

}
