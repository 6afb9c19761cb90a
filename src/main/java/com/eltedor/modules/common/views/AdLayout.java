/*
 * Builds a full-screen ad overlay from a list of ads and adds it to the given parent as soon as it
 * is constructed. A LoopViewPager pages through the ads with a CircleIndicator, and a single ad
 * turns looping and the indicator off. Touching the pager pauses automatic paging until the finger
 * lifts or the gesture is cancelled. Tapping the close image, or an ad with empty content, removes
 * the overlay. Tapping any other ad passes its fields to MainActivity.handleCustomMsg, and the
 * overlay is removed unless that ad needs login and no token is held.
 */
package com.eltedor.modules.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.common.bean.AdInfoBean;
import com.eltedor.modules.common.bean.CustomMsgBean;
import com.eltedor.modules.customviews.CircleIndicator;
import com.eltedor.modules.customviews.LoopViewPager;
import com.eltedor.util.StringUtils;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.ImageManager;

import java.util.ArrayList;

public class AdLayout {

    Context mContext;
    View fatherview;
    RelativeLayout mainLayout;
    ADCycleAdapter mPicAdapter;
    CircleIndicator mIndicator;
    LoopViewPager mLooperViewPager;

    ImageView close_im;

    ViewGroup rootView;
    ArrayList<AdInfoBean> adInfoBeanArrayList;
    
    /**
     * The ad list must not be null, since init reads its size. The context must be a MainActivity,
     * because ad clicks cast it to one.
     */
    public AdLayout(Context context , ArrayList<AdInfoBean> adList,ViewGroup parent) {
        mContext = context;
        rootView = parent;
        adInfoBeanArrayList = adList;
        init();
    }

    public void init() {
        // Inflated without a parent, so its size comes from the addView call below, MATCH_PARENT in
        // both directions.
        fatherview = LayoutInflater.from(mContext).inflate(R.layout.life_ad_layout, null);
        mainLayout = (RelativeLayout)fatherview.findViewById(R.id.main_layout);
        close_im =(ImageView)fatherview.findViewById(R.id.close_im) ;
        close_im.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Removing the inflated root from the parent dismisses the whole overlay.
                rootView.removeView(fatherview);
            }
        });
        
        mLooperViewPager = (LoopViewPager) fatherview.findViewById(R.id.viewpager);
        mIndicator = (CircleIndicator) fatherview.findViewById(R.id.indicator);
        // Any other size, zero included, takes the looping branch with the indicator shown.
        if (adInfoBeanArrayList.size() == 1) {
            mLooperViewPager.setBoundaryLooping(false);
            mLooperViewPager.setLooperPic(false);
            mIndicator.setVisibility(View.INVISIBLE);
        }else{
            mLooperViewPager.setLooperPic(true);
            mIndicator.setVisibility(View.VISIBLE);
        }
        mPicAdapter = new ADCycleAdapter(mContext, adInfoBeanArrayList);
        mLooperViewPager.setAdapter(mPicAdapter);
        // The touch listener field is initialised at declaration, so it is already set when the
        // constructor calls init.
        mLooperViewPager.setOnDispatchTouchEventListener(mDispatchOnTouchListener);
        mIndicator.setViewPager(mLooperViewPager);
        
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(fatherview, params);
    }

    public View getView() {
        return fatherview;
    }

    class ADCycleAdapter extends PagerAdapter {
        Context mContext;
        public ArrayList<AdInfoBean> bannerList;
        /**
         * getCount reports this copy of the size taken at construction, so later changes to the
         * list are seen only through addItem and removeItem.
         */
        private int mSize ;

        public ADCycleAdapter(Context context,ArrayList<AdInfoBean> bannerlist  ) {
            mContext = context;
            bannerList = bannerlist;
            mSize = bannerList.size();
        }

        @Override
        public int getCount(){
            return mSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            // Each page object is the inflated view that instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,Object object){ 
            container.removeView((View) object);  
        }

        @Override 
        public Object instantiateItem(ViewGroup container, final int position) { 
            
            final AdInfoBean adInfoBean = bannerList.get(position); 
            
            LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
            // Inflating against the container with attachToRoot false applies its layout
            // attributes without adding the view. The view is added below with explicit params.
            View mPagerItem = inflater.inflate(R.layout.ad_page_item, container,false);
            final ImageView mImageView = (ImageView)mPagerItem.findViewById(R.id.image);
            
            ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ImageManager.getInstance(mContext).displayImage(adInfoBean.img_url, new ImageManager.LoadImageCallback() {
                @Override
                public void loadImage(ImageView imageView, Bitmap bitmap) {
                    // When the bitmap is null, the ImageView keeps whatever the page layout gives
                    // it.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }, mImageView);
            container.addView(mPagerItem, imgParams);
            // The position is stored as a string tag and parsed back on click, so page 2 is tagged
            // "2" and looked up again as index 2.
            mPagerItem.setTag(""+position);
            mPagerItem.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if(obj!=null){
                        int itemPosition = Integer.parseInt((String)obj);
                        AdInfoBean adInfoBean = bannerList.get(itemPosition);
                        CustomMsgBean customMsgBean = new CustomMsgBean();
                        customMsgBean.action =  adInfoBean.action ;
                        customMsgBean.content =  adInfoBean.content ;
                        customMsgBean.login_status =  adInfoBean.login_status ;
                        customMsgBean.share_icon =  adInfoBean.share_icon ;                        
                        customMsgBean.share_msg =  adInfoBean.share_msg ;
                        customMsgBean.share_title =  adInfoBean.share_title ;
                        customMsgBean.share_url =  adInfoBean.share_url ;
                        
                        // With empty content, a tap just closes the overlay and handleCustomMsg is
                        // not called.
                        if(StringUtils.isEmpty(adInfoBean.content)){
                            rootView.removeView(fatherview);
                            return;
                        }
                        
                        ((MainActivity)mContext).handleCustomMsg(customMsgBean);
                        // 需要登录且未登录时保留广告层
                        if(ElteDorApplication.getInstance().hasToken()|| !TextUtils.equals("1", customMsgBean.login_status)){
                            // The overlay is closed when a token exists or the ad's login_status
                            // is not "1". Otherwise it stays on screen behind the login flow.
                            rootView.removeView(fatherview);
                        }
                    }  
                }
            });
            
            return mPagerItem;
        }

        public void addItem(){
            mSize ++;
            notifyDataSetChanged();
        }

        public void removeItem(){
            // The count never drops below zero: removing at 0 gives -1, which is then reset to 0.
            mSize --;
            mSize = (mSize<0) ? 0: mSize;            
            notifyDataSetChanged();
        }
    }

    public int getImageHeight(int width){
        int imgHeight = 360;
        // Height is 360/240 of the width, so a width of 240 gives 360 and a width of 480 gives
        // 720.
        return (int)(imgHeight * (float) width / (float) 240);
    }


    private LoopViewPager.OnDispatchTouchEventListener mDispatchOnTouchListener = new LoopViewPager.OnDispatchTouchEventListener(){
        @Override
        public void onDispatchTouchEvent(MotionEvent ev) {
            // ACTION_DOWN stops auto-paging so it does not fight the user's swipe. Up or cancel
            // turns it back on.
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                mLooperViewPager.setLooperPic(false);
            }else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
                mLooperViewPager.setLooperPic(true);
            }
        }
    };
    
}
