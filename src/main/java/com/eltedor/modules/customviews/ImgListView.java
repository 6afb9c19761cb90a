/*
 * A ListView whose header is a full-width image that stretches downward as the user drags from the
 * top of the list, with a pull-to-refresh indicator inside that header. The image comes from
 * setImageId, from setImageBitmap or from a resource given in XML, and initHead then inflates the
 * header, fits the bitmap to the display width and saves that matrix as the rest state.
 * onTouchEvent enters drag mode through onTouchDown, and each later move resizes the image and
 * moves the indicator by the drag distance. A drag past imgHeight arms a refresh. On release, the
 * registered listener's onStartLoadData runs if a refresh is armed; otherwise stopLoading posts
 * BACK_SCALE, whose handler shrinks the image back in 20 ms steps.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.modules.common.interfaces.IImageHeaderPullToRefreshInterface;
import com.ucf.jsjr2p2p.R;
import com.torsanor.utils.Logger;

public class ImgListView extends ListView
{

    /**
     * Set once initHead has added a header. Until then onTouchEvent passes every event straight to
     * ListView, and the image setters check it to remove the old header first.
     */
    private boolean isHaveHead = false;
    private int mImageId;
    private Context mContext;
    private Bitmap bmp;
    private View headerView;
    /**
     * Screen width in pixels from the default display, read once in initView; the image is scaled
     * to fill it.
     */
    private int displayWidth;
    private static final int BACK_SCALE = 0;
    /**
     * Last positive drag distance in pixels. The spring-back handler derives its scale from this
     * value and shrinks it on each step.
     */
    float scaleY = 0.0f;
    float dx;
    float imgWidth;
    /**
     * True while the BACK_SCALE animation runs, so an ACTION_DOWN in that time skips drag setup.
     */
    boolean isBacking = false;
    ImageView imageView;
    /** 保存图片的变换矩阵 **/
    Matrix matrix = new Matrix();
    /**
     * Image matrix captured when a drag starts. Every move and every animation step rebuilds
     * matrix from it, so the scales do not compound.
     */
    Matrix currentMatrix = new Matrix();
    /**
     * The width-fitting matrix from initHead, restored when the spring-back ends.
     */
    Matrix defaultMatrix = new Matrix();
    /**
     * Rest height of the image in pixels. It is 150 until the global-layout callback in initView
     * measures a view, and it falls back to 120 when that view measures 0.
     */
    float imgHeight = 150;

    /**
     * Called without a null check on a release that follows a drag past imgHeight, so it must be
     * set before such a release.
     */
    IImageHeaderPullToRefreshInterface refreshinterface;

    /** 触碰停止模式 **/
    private int mode = 0;
    /** MODE_DRAG 拖拽模式 **/
    private final int MODE_DRAG = 1;
    /** 起始坐标 **/
    private PointF startPoint = new PointF();

    /**
     * Kept so initView can read the styleable attributes. It is null with the one-argument
     * constructor, which leaves mImageId at 0 and builds no header.
     */
    private AttributeSet attrs;

    RelativeLayout pull_to_refresh_header;
    ImageView pull_to_refresh_image;
    TextView pull_to_refresh_text;
    ProgressBar pull_to_refresh_progress;
    RelativeLayout layout_wealth_user_name;

    public void setOnRefreshlistener(IImageHeaderPullToRefreshInterface refresh)
    {
        this.refreshinterface = refresh;
    }

    public ImgListView(Context context)
    {
        super(context);
        this.mContext = context;
        initView();
    }

    public ImgListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        this.attrs = attrs;
        initView();
    }

    public ImgListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.attrs = attrs;
        initView();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    public void addHeaderView(View v)
    {
        super.addHeaderView(v);
    }

    /**
     * Decodes the resource and builds a new header, first removing any earlier one so that only
     * one image header exists.
     */
    public void setImageId(int mImageId)
    {
        this.mImageId = mImageId;
        bmp = BitmapFactory.decodeResource(getResources(), this.mImageId);
        if (isHaveHead)
        {
            this.removeHeaderView(headerView);
        }
        initHead();
    }

    /**
     * Uses the given bitmap for a new header, replacing any earlier header in the same way as
     * setImageId.
     */
    public void setImageBitmap(Bitmap bmp)
    {
        this.bmp = bmp;
        if (isHaveHead)
        {
            this.removeHeaderView(headerView);
        }
        initHead();
    }

    public View getHeaderView()
    {

        return headerView;
    }

    /**
     * Runs from every constructor. A nonzero image id from XML builds the header right away.
     */
    private void initView()
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;

        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.ImgListView);
        mImageId = array.getResourceId(0, 0); // 0代表该自定义属性的index，0,1,2表示代码中在xml文件的属性的顺序
        array.recycle();

        if (bmp == null && mImageId != 0)
        {
            bmp = BitmapFactory.decodeResource(getResources(), mImageId);
            initHead();
        }

        layout_wealth_user_name = (RelativeLayout) findViewById(R.id.tempview);

        // Without a header image there is no header to measure.
        if (layout_wealth_user_name != null)
        layout_wealth_user_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                imgHeight = layout_wealth_user_name.getMeasuredHeight();
                if (imgHeight == 0)
                {
                    imgHeight = 120;
                }
                // The listener removes itself on its first call, so imgHeight is measured once and
                // later layouts do not change it.
                layout_wealth_user_name.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Scales the bitmap uniformly to the display width. For example, a display 1080 px wide and a
     * bitmap 540 px wide give scale 2 and imgWidth 1080. The resulting matrix is saved as the one
     * the spring-back restores. The pull-to-refresh indicator is the new header's.
     */
    private void initHead()
    {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.top_img_layout, null);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        pull_to_refresh_header = (RelativeLayout) headerView.findViewById(R.id.pull_to_refresh_header);
        pull_to_refresh_image = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        pull_to_refresh_text = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        pull_to_refresh_progress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        float scale = (float) displayWidth / (float) bmp.getWidth();

        // The scale is set, not added to an earlier header's.
        matrix.setScale(scale, scale, 0, 0);
        imageView.setImageMatrix(matrix);

        /** 保存ImageView的默认矩阵 **/
        defaultMatrix.set(matrix);
        imgWidth = scale * bmp.getWidth();

        // The image view takes the scaled width and the rest height; on a 1080 px display with
        // imgHeight 150 that is 1080 by 150.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) imgWidth, (int) imgHeight);
        imageView.setLayoutParams(mLayoutParams);
        addHeaderView(headerView);
        isHaveHead = true;
    }

    /**
     * Set once a drag passes imgHeight, so the arrow and hint switch to the ready state only once
     * per drag. stopLoading clears it.
     */
    boolean isT;
    /**
     * Drag distance at the previous move, used to tell whether the finger is moving back up.
     */
    float lastdy;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        if (!isHaveHead)
        {
            return super.onTouchEvent(ev);
        }
        // Masking the action lets a second finger's ACTION_POINTER_UP be recognised.
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                // During spring-back a new press is handed straight to ListView without starting a
                // drag.
                if (isBacking)
                    return super.onTouchEvent(ev);
                dx = ev.getX();
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without drag mode retries onTouchDown, for example after a press while
                // the image was scrolled out of the window. The stretch can then begin once the
                // image top is back in view. Each retry also calls stopLoading.
                if (mode == 0)
                {
                    onTouchDown(ev);
                }

                if (mode == 1)
                {
                    // 滑动中的距离
                    float distance = ev.getY() - startPoint.y;
                    // Beyond 1.5 times imgHeight the image keeps its last size. With imgHeight 150
                    // the stretch stops at a 225 px drag, but lastdy is still updated.
                    if (distance <= 1.5 * imgHeight)
                    {
                        matrix.set(currentMatrix);

                        // 放大缩小图片
                        float scale = (distance / 2 + imgHeight) / imgHeight;// 缩放比率
                        if (distance > 0)
                        {
                            scaleY = distance;

                            // Both layout dimensions grow by scale, but the matrix below stretches
                            // the bitmap only vertically, about the top edge at the centre x.
                            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) (imgWidth * scale), (int) (imgHeight * scale));
                            imageView.setLayoutParams(mLayoutParams);

                            matrix.postScale(1, scale, imgWidth / 2, 0);
                            imageView.setImageMatrix(matrix);

                            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) pull_to_refresh_header.getLayoutParams();
                            // The indicator hides while the finger moves back up within 20 px past
                            // imgHeight, and shows in every other case.
                            if (distance < 20 + imgHeight && lastdy > distance)
                            {
                                pull_to_refresh_header.setVisibility(View.INVISIBLE);
                            }
                            else
                            {
                                pull_to_refresh_header.setVisibility(View.VISIBLE);
                            }
                            // The top margin equals the drag distance, so the indicator follows
                            // the finger.
                            headerLayoutParams.setMargins(0, (int) (distance), 0, 0);

                            Logger.logDebug("isT:" + isT);
                            // Passing imgHeight (a 150 px drag with the default) switches to the
                            // up arrow and the ready hint and arms the refresh.
                            if (!isT && distance > imgHeight)
                            {
                                pull_to_refresh_image.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
                                pull_to_refresh_text.setText(getResources().getString(R.string.my_listview_header_hint_ready));
                                isT = true;
                                isCanRefresh = true;
                            }

                        }
                        else
                        {
                            // Dragging above the start point hides the indicator.
                            pull_to_refresh_header.setVisibility(View.INVISIBLE);
                        }
                    }
                    lastdy = distance;
                }

                break;
            case MotionEvent.ACTION_UP:

                // An armed release only starts loading through the listener and does no
                // spring-back here; any other release springs back at once through stopLoading.
                if (isCanRefresh)
                {
                    refreshinterface.onStartLoadData();
                }
                else
                {
                    stopLoading();
                }
                isCanRefresh = false;
                dx = 0;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger leaves drag mode. The next move re-enters it with the
                // current point as the new start, so the stretch is measured from there.
                mode = 0;
                break;
        }

        // Every path ends by passing the event to ListView, so the list still scrolls during a
        // stretch.
        return super.onTouchEvent(ev);
    }

    /**
     * Armed when a drag passes imgHeight, then read and cleared on ACTION_UP.
     */
    boolean isCanRefresh = false;

    /**
     * Resets the indicator through stopLoading. It then saves the current matrix and touch point
     * as the base of the stretch, provided the image top lies inside the window.
     */
    private void onTouchDown(MotionEvent ev)
    {
        stopLoading();
        int[] outLocation = new int[2];
        imageView.getLocationInWindow(outLocation); // 获取在整个窗口中的绝对坐标
        // 图片顶部已滑出窗口时不进入拖拽模式

        if (outLocation[1] < 0)
        {
            return;
        }
        mode = MODE_DRAG;
        // 记录ImageView当期的移动位置
        currentMatrix.set(imageView.getImageMatrix());
        startPoint.set(ev.getX(), ev.getY());
    }

    /**
     * Each BACK_SCALE step sizes the image from scaleY and sets scaleY to scaleY / 2 - 1, then
     * reposts itself after 20 ms. When scaleY is no longer positive, the rest size and the default
     * matrix are restored. For example, scaleY 100 passes through 49, 23.5, 10.75, 4.375, 1.1875
     * and -0.40625, so the seventh message restores the rest state.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case BACK_SCALE:
                    float scale = (scaleY / 2 + imgHeight) / imgHeight;

                    if (scaleY > 0)
                    {
                        isBacking = true;
                        // Rebuilt from the drag-start matrix, as in the move handling.
                        matrix.set(currentMatrix);

                        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) (imgWidth * scale), (int) (imgHeight * scale));
                        imageView.setLayoutParams(mLayoutParams);
                        matrix.postScale(1f, scale, imgWidth / 2, 0);
                        imageView.setImageMatrix(matrix);
                        scaleY = scaleY / 2 - 1;
                        mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
                    }
                    else
                    {
                        scaleY = 0;
                        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) (imgWidth), (int) (imgHeight));
                        imageView.setLayoutParams(mLayoutParams);
                        matrix.set(defaultMatrix);
                        imageView.setImageMatrix(matrix);
                        isBacking = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Starts the spring-back and returns the indicator to its hidden normal state, showing the
     * down arrow and the normal hint. It also clears drag mode and the ready flag. It needs a
     * header, since it uses the indicator views.
     */
    public void stopLoading()
    {

        // 0 is BACK_SCALE.
        mHandler.sendEmptyMessage(0);

        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) pull_to_refresh_header.getLayoutParams();
        headerLayoutParams.setMargins(0, 0, 0, 0);

        isT = false;
        pull_to_refresh_image.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        pull_to_refresh_text.setText(getResources().getString(R.string.my_listview_header_hint_normal));

        mode = 0;
        pull_to_refresh_progress.setVisibility(View.GONE);
        pull_to_refresh_image.setVisibility(View.VISIBLE);
        pull_to_refresh_header.setVisibility(View.GONE);
    }

    /**
     * Swaps the arrow for the progress bar and shows the loading hint. It does not change the
     * indicator's visibility or the image size.
     */
    public void startLoading()
    {
        pull_to_refresh_progress.setVisibility(View.VISIBLE);
        pull_to_refresh_image.setVisibility(View.GONE);
        pull_to_refresh_text.setText(getResources().getString(R.string.my_listview_header_hint_loading));
    }

    /**
     * 箭头图形，顺时针旋转180度
     */
    public void showAnimation(View view)
    {
        // 中心点
        float pivotX = view.getWidth() / 2f;
        float pivotY = view.getHeight() / 2f;

        // 第一个参数和第二个参数分别表示开始的角度和结束的角度 ，第三个和第四个参数分别表示旋转中心的X和Y坐标
        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f, pivotX, pivotY);
        // The 180-degree turn lasts 20 seconds (1000 ms × 20).
        animation.setDuration(1000 * 20);
        // 保持旋转后的效果
        animation.setFillAfter(true);
        // 绑定动画
        view.startAnimation(animation);
    }
}
