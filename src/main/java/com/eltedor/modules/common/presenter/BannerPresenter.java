/*
 * Drives a CycleImageLayout banner from a list of slides. setBannerData stores the slides in
 * BannerModel and then sizes and binds the view at once. clickImage later reads the model's URL
 * lists and slide list by the same position, so it may be called only after setBannerData, with a
 * position taken from that data. A click either sends the user to login, when the slide needs it
 * and no token is held, or opens the slide's link in WebViewActivity along with its share fields.
 * displayImage is the image loader for individual banner pages.
 */
package com.eltedor.modules.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.ShareBean;
import com.eltedor.modules.common.model.BannerModel;
import com.eltedor.modules.common.views.WebViewActivity;
import com.eltedor.modules.finance.bean.SlidesBean;
import com.eltedor.modules.login.views.LoginActivity;
import com.eltedor.util.StringUtils;
import com.torsanor.customview.CycleImageLayout;
import com.torsanor.utils.ImageManager;
import com.torsanor.utils.Logger;

import java.util.List;

/** 
 * @ClassName: BannerPresenter 
 * @Description: Banner轮播图Presenter
 */
public class BannerPresenter{

    private Context mCtx;
    private BannerModel mBannerModel;
    private CycleImageLayout mBannerView;
    private CycleImageLayout.ImageCallback mBannerListener;
    
    /**
     * The context must be an Activity, because initBanner and clickImage both cast it to one.
     */
    public BannerPresenter(Context context, CycleImageLayout bannerLayout,CycleImageLayout.ImageCallback listener){
        mBannerView = bannerLayout;
        mCtx=context;
        mBannerListener = listener;
        mBannerModel = new BannerModel();
    }

    public void setBannerData(List<SlidesBean> bannerlist){
        mBannerModel.setBannerData(bannerlist);
        initBanner();
    }

    /**
     * Both branches cast to LinearLayout.LayoutParams, so the banner must sit in a LinearLayout.
     * With slides its height keeps the banners' 750:420 ratio to the screen width; with none it is
     * collapsed to zero height instead of being bound to data.
     */
    private void initBanner(){
        if(mBannerModel.getBannerCount() != 0){
            mBannerView.setData(mBannerModel.getImageUrlList(), mBannerModel.getDetailUrlList(), mBannerListener);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mBannerView.getLayoutParams();
            // Height follows screen width at 420/750, for example 1080 * 0.56 = 604.8, truncated
            // to 604 pixels.
            params.height= (int)(StringUtils.getScreenWidth((Activity)mCtx) * (420.f / 750.f));
            mBannerView.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mBannerView.getLayoutParams();
            params.height= 0;
            mBannerView.setLayoutParams(params);
        }
    }

    public void clickImage(int position,View v){
        // The detail URL, token flag and slide for one position come from separate model lists, so
        // all of them must share the same order.
        String detailUrl = (String) mBannerModel.getDetailUrlList().get(position);
        String tokenFlag = (String) mBannerModel.getTokenFlagList().get(position);
        // A slide with an empty detail URL ignores the click.
        if(!StringUtils.isEmpty(detailUrl)){
            SlidesBean slidesBean = mBannerModel.mBannerlist.get(position);
            
            
            // A login_status of "1" marks a slide that needs a signed-in user. Without a token,
            // the login screen opens and the link is not shown.
            if (TextUtils.equals("1", slidesBean.login_status) && !((ElteDorApplication) ((Activity) mCtx).getApplication()).hasToken()) {
                LoginActivity.LaunchSelf(mCtx);
            } else {
                // The slide's share fields are copied into the ShareBean's invite_share_* fields
                // so the web page can offer sharing.
                ShareBean shareBean = new ShareBean();
                shareBean.invite_share_title = slidesBean.share_title ;
                shareBean.invite_share_icon = slidesBean.share_icon;
                shareBean.invite_share_url = slidesBean.share_url;
                shareBean.invite_share_msg = slidesBean.share_msg;
                
                
                Logger.logDebug("url:"+detailUrl);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mCtx, WebViewActivity.class);
                // The page is loaded by GET with an empty title. WebViewActivity reads these extra
                // keys by name.
                intent.putExtra("url", detailUrl);
                intent.putExtra("title", "");
                intent.putExtra("method", "get");
                intent.putExtra("share", shareBean);
                mCtx.startActivity(intent);                       
            }
        }
    }
    
    public void displayImage(String url,ImageView view){
        ImageManager.getInstance(mCtx).displayImage(url, new ImageManager.LoadImageCallback() {
            @Override
            public void loadImage(ImageView imageview, Bitmap photo) {
                // FIT_XY stretches the bitmap to the view's bounds, which initBanner fixes at the
                // 750:420 ratio.
                if (photo != null && imageview != null) {
                    imageview.setImageBitmap(photo);
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }, view);
    }
    

    
}
