/*
 * An image carousel: a ViewPager of images above a row of dot indicators that advances itself
 * every intervalMillis. setData builds one dot per URL and installs an adapter with a near-endless
 * page count, so each page position wraps onto the list by modulo. Auto-advance is a chain of
 * AutoScrollTask posts on handler: startAutoScroll re-arms it after cancelling any pending post,
 * and touches, pause() and the pager going idle stop or restart it. Image loading and clicks go to
 * the caller's ImageCallback. Only the two-argument constructor inflates the layout and looks up
 * the views.
 */
package com.torsanor.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsanor.R;

import java.util.ArrayList;

public class CycleImageLayout extends LinearLayout {
    ViewPager viewPager = null;
    private ImageView currentDot = null;
    /**
     * Null until setData; its length is the real image count used for modulo and by
     * AutoScrollTask's guard.
     */
    ImageView[] dots = null;
    /**
     * Delay in milliseconds before each advance, including the first one after a start.
     */
    int intervalMillis = 5000;
    /**
     * Created on the thread that constructs the view, so posted tasks run on that thread's Looper.
     */
    Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can cancel whatever post is pending.
     */
    Runnable autoScrollTask = new AutoScrollTask(CycleImageLayout.this);
    private Context context;
    private CycleAdapter adapter;// 简单广告的adapter
    private ViewGroup dotContainer;
    /**
     * Converts dp sizes to pixels in setData.
     */
    private float density = 0;// 分辨率密度值
    boolean paused;// 标识广告循环是否暂停

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Each time a swipe or programmatic scroll settles, the timer restarts, so a full
            // interval follows every page change.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 更新底部圆点的选中状态
            int newPosition = (position) % dots.length;
            // The page position maps onto a dot by modulo; e.g. with 5 images page 12 selects dot
            // 2.
            dots[newPosition].setBackgroundResource(R.drawable.banner_dian_focus);
            for (int i = 0; i < dots.length; i++) {
                if (newPosition != i) {
                    dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    public CycleImageLayout(Context context) {
        super(context);
    }

    public CycleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        //当手指触摸时  暂停轮播
        viewPager.setOnTouchListener(new PagerTouchListener(this));
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    public interface ImageCallback {
        public void displayImage(String imageURL, ImageView imageView);

        public void onImageClick(int position, View imageView);
    }

    public void setData(ArrayList<String> imageURLList, ArrayList<String> imageDesc, ImageCallback imageCallback) {
        // Clears old dots so a repeated setData replaces the row instead of appending to it.
        dotContainer.removeAllViews();
        dotContainer.setVisibility(View.VISIBLE);
        // With an empty list no dots are created, and startAutoScroll then posts nothing.
        int count = imageURLList.size();
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params;
            currentDot = new ImageView(context);
            // Rounds 7 dp to pixels; at density 2 that is 14.5, giving 14 px, and the 5 dp padding
            // becomes 10 px.
            int px = (int) (7 * density + 0.5f);
            int padding = (int) (5 * density + 0.5f);
            params = new LinearLayout.LayoutParams(px, px);

            // Raw pixels, not scaled by density.
            params.leftMargin = 30;
            currentDot.setScaleType(ImageView.ScaleType.FIT_XY);
            currentDot.setLayoutParams(params);
            currentDot.setPadding(padding, padding, padding, padding);
            dots[i] = currentDot;
            // The first dot starts highlighted to match page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            dotContainer.addView(dots[i]);
            // A single image hides the dot row; inside the loop this only holds when the count is
            // 1.
            if (dots.length == 1) {
                dotContainer.setVisibility(View.GONE);
            }
        }

        // The adapter keeps the passed lists themselves as its data.
        adapter = new CycleAdapter(context, imageURLList, imageDesc, imageCallback);

        viewPager.setAdapter(adapter);
        //如果图集多于一张 则开始自动轮播
        startAutoScroll();
    }

    /**
     * 恢复自动滚动
     */
    public void resume() {
        startAutoScroll();
    }

    /**
     * 暂停自动滚动
     */
    public void pause() {
        stopAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    final void startAutoScroll() {
        // With no data or a single image, nothing is posted.
        if (dots == null || dots.length <= 1) {
            // 只有一个图片不需要滚动
            return;
        }
        // Cancels any pending post first, so repeated starts never stack parallel chains.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, intervalMillis);
    }

    /**
     * 停止自动滚动
     */
    final void stopAutoScroll() {
        // AutoScrollTask reads this flag to decide whether to repost.
        this.paused = true;
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 描述：自定义的广告Adapter.
     */
    class CycleAdapter extends PagerAdapter {
        /**
         * 图集的数据
         */
        ArrayList<String> data = new ArrayList<String>();
        /**
         * 回调对象
         */
        ImageCallback callback;
        /**
         * 图集中需要重复利用到的图片
         */
        private ArrayList<ImageView> recycledViews;
        /**
         * 图集的描述
         */
        private ArrayList<String> secondaryData = new ArrayList<String>();

        private Context context;

        public CycleAdapter(Context context, ArrayList<String> data, ArrayList<String> secondaryData, ImageCallback callback) {
            this.context = context;
            this.data = data;
            this.secondaryData = secondaryData;
            this.callback = callback;
            this.recycledViews = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            // Any size other than 1 reports Integer.MAX_VALUE pages, giving a practically endless
            // swipe in both directions from the current page; a single image gives one page with
            // no wrap.
            if (data == null || data.size() != 1) {
                return Integer.MAX_VALUE;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the page index onto the list; e.g. with 3 URLs page 7 shows URL 1.
            String URL = data.get(position % data.size());
            ImageView imageView;

            // Views removed in destroyItem are reused; only newly created views get the click
            // listener, and recycled ones keep the one set at creation.
            if (recycledViews.isEmpty()) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(clickListener);
            } else {
                imageView = recycledViews.remove(0);
            }
            // Stores the raw page position, which the click listener reduces modulo the list size.
            imageView.setTag(Integer.valueOf(position));

            container.addView(imageView);
            this.callback.displayImage(URL, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            // viewPager is the container this adapter is attached to, so this detaches the page.
            viewPager.removeView(view);
            // The contains check keeps a view from being pooled twice.
            if (!recycledViews.contains(view)) {
                recycledViews.add(view);
            }
        }

        /**
         * Shared by every page view, and resolves clicks through this adapter's data and callback.
         */
        View.OnClickListener clickListener = new PagerItemClickListener(this);

    }


}
