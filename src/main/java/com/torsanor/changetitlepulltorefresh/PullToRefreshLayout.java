/*
 * Lays out a pull header, a scrollable content view and a load-more footer, and turns vertical
 * drags into offsets that slide all three together for pull-to-refresh and pull-up loading.
 * dispatchTouchEvent adds finger travel to pullDownOffset or pullUpOffset against growing
 * resistance and moves the state between normal, ready, refreshing or loading, and done. Releasing
 * in a ready state calls the RefreshListener. onLayout places the children from the combined
 * offset, and RefreshTimer posts a message to the handler every 5 ms after a release or a finish
 * call. Callers must set a StateListener and call onRefreshFinished or onLoadFinished when the
 * work ends.
 */
package com.torsanor.changetitlepulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsanor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的布局，用来管理三个子控件，其中一个是下拉头，一个是包含内容的pullableView（可以是实现Pullable接口的的任何View， 
 * 还有一个是上拉头） 由于还需要解析以上三个子view的触屏事件，所以需要自定义一个ViewGroup来管理这三个子控件 
 */
@SuppressLint("HandlerLeak")
public class PullToRefreshLayout extends RelativeLayout {
	public static final String TAG = "PullToRefreshLayout";
	// 初始状态
	public static final int STATE_NORMAL = 0;
	// 释放刷新
	public static final int STATE_READY = 1;
	// 正在刷新
	public static final int STATE_REFRESHING = 2;
	// 释放加载更多
	public static final int STATE_LOAD_READY = 3;
	// 正在加载更多.
	public static final int STATE_LOADING = 4;
	// 刷新完成
	public static final int STATE_DONE = 5;
	// 刷新成功
	public static final int RESULT_SUCCEED = 0;
	// 刷新失败
	public static final int RESULT_FAIL = 1;
	// 当前状态
	int state = STATE_NORMAL;
	// HeaderView
	private View headerContainer;
	// 正在刷新图标
	private View refreshingIcon;
	// 下拉状态文字提示
	private TextView stateText;
	// 最后更新时间
	private TextView timeText;
	// 下拉箭头图标
	View pullIcon;
	// footer
	private View footerContainer;
	// 文字描述
	private TextView footerStateText;
	// 加载更多时显示的旋转图标
	private View loadingIcon;
	// 实现了Pullable接口的View
	private View contentView;
	// 按下Y坐标，上一个事件点Y坐标
	private float downY, lastMoveY;
	/**
	 * Downward pull in pixels, kept between 0 and the layout's measured height; positive values
	 * shift every child down.
	 */
	public float pullDownOffset = 0;
	/**
	 * Upward pull, stored as a negative number between minus the measured height and 0, so
	 * onLayout can simply add it to pullDownOffset.
	 */
	float pullUpOffset = 0;
	// 触发刷新和加载更多的距离
	float pullDownThreshold = 200,pullUpThreshold = 200;
	// 用来改变阻力
	private float damping = 2.f;
	// 多点触控时置为-1，跳过一次移动
	private int activePointer;
	public float maxSlop = 8;
	private boolean pullEnabled;
	// 回滚定时器
	RefreshTimer timer;
	/**
	 * Set once the first layout has found the three children by index; they are not looked up
	 * again.
	 */
	private boolean initialized = false;
	private RefreshListener refreshListener;
	// 是否可以下拉、上拉
	private boolean canPullDown = true;
	/**
	 * Direction locks for the current gesture: pushing one offset back past zero closes that
	 * direction and opens the other, and both reopen on ACTION_DOWN or when the content can pull
	 * neither way.
	 */
	private boolean canPullUp = true;
	// 下拉状态变化的监听器
	StateListener stateListener;
	/**
	 * 弹回效果调用函数
	 */
	Handler handler = new BounceAnimationHandler(this);
	/**
	 * Changed through setFooterVisible, which only stores it; it takes effect on the next setState
	 * call.
	 */
	boolean footerVisible = true;

	public boolean isPullEnabled() {
		return pullEnabled;
	}

	public void setPullEnabled(boolean enablePullRefresh) {
		this.pullEnabled = enablePullRefresh;
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		initAnimation(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimation(context);
	}

	private Animation pullDownAnim;
	private Animation pullUpAnim;

	/**
	 * Creates the timer around handler and loads both rotation animations with linear
	 * interpolation; the casts need both anim resources to be rotate animations.
	 */
	private void initAnimation(Context context) {
		timer = new RefreshTimer(handler);
		pullDownAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		pullUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		pullDownAnim.setInterpolator(lir);
		pullUpAnim.setInterpolator(lir);
	}

	private void scheduleTimer() {
		// Runs at once and then every 5 ms, replacing any task already scheduled.
		timer.schedule(5);
	}

	public int getState() {
		return state;
	}

	/**
	 * 获取当前下拉偏移量
	 */
	public float getPullDownOffset() {
		return pullDownOffset;
	}

	/**
	 * 设置刷新状态监听器
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface RefreshListener {
		/**
		 * 开始刷新
		 * 
		 * @param pullToRefreshLayout
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载
		 * 
		 * @param pullToRefreshLayout
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * 刷新完毕
	 * 
	 * @param refreshResult
	 *            refreshResult RESULT_SUCCEED刷新成功，其他值刷新失败
	 */
	public void onRefreshFinished(int refreshResult) {
		// Clearing the flag lets moves be handled again; the StateListener must already be set
		// because it is called without a null check.
		refreshInProgress = false;
		stateListener.onLoadingChanged(false);
		if (refreshingIcon != null)
			refreshingIcon.setVisibility(View.GONE);
		// Any result other than RESULT_SUCCEED, not only RESULT_FAIL, shows the failure text;
		// success keeps the current hint.
		switch (refreshResult) {
		case RESULT_SUCCEED:
			break;
		default:
			stateText.setText(R.string.my_listview_refresh_fail);
			break;
		}
		// Then starts the 5 ms timer, which the next ACTION_DOWN cancels.
		setState(STATE_DONE);
		scheduleTimer();
	}

	/**
	 * 加载完毕
	 * 
	 * @param refreshResult
	 *            refreshResult SUCCEED加载成功，FAIL加载失败
	 */
	public void onLoadFinished(int refreshResult) {
		refreshInProgress = false;
		stateListener.onLoadingChanged(false);
		// Stops the rotation that setState(STATE_LOADING) started before hiding the icon.
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		switch (refreshResult) {
		case RESULT_SUCCEED:
		case RESULT_FAIL:
		}
		setState(STATE_DONE);
		scheduleTimer();
	}

	/**
	 * 切换状态，并更新头部和底部的提示
	 */
	final void setState(int state) {
		this.state = state;
		/**
		 * 是否显示footer
		 */
		if (footerVisible) {
			if (footerContainer != null) {
				footerContainer.setVisibility(View.VISIBLE);
			}
			// STATE_DONE has no case here, so texts and icons stay as they were.
			switch (this.state) {
			case STATE_NORMAL:
				stateText.setText(R.string.my_listview_header_hint_normal);
				pullIcon.clearAnimation();
				pullIcon.setVisibility(View.VISIBLE);
				footerStateText.setText(R.string.my_listview_footer_hint_normal);
				break;
			case STATE_LOAD_READY:
				loadingIcon.setVisibility(View.VISIBLE);
				footerStateText.setText(R.string.my_listview_footer_hint_ready);
				break;
			case STATE_LOADING:
				loadingIcon.startAnimation(pullUpAnim);
				footerStateText.setText(R.string.my_listview_header_hint_loading);
				break;
			case STATE_READY:
				stateText.setText(R.string.my_listview_header_hint_ready);
				pullIcon.startAnimation(pullDownAnim);
				break;
			case STATE_REFRESHING:
				pullIcon.clearAnimation();
				// The spinner replaces the arrow; INVISIBLE rather than GONE keeps the arrow's
				// space in the header.
				refreshingIcon.setVisibility(View.VISIBLE);
				pullIcon.setVisibility(View.INVISIBLE);
				stateText.setText(R.string.my_listview_header_hint_loading);
				break;
			}
		} else {
			if (footerContainer != null) {
				footerContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新刷新时间
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateLastUpdateTime() {
		// Formats the current time as 24-hour hours and minutes, e.g. 14:05, and appends it to the
		// label string.
		String time = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
		timeText.setText(getResources().getString(R.string.my_listview_header_last_time) + time);
	}

	/**
	 * 重置能否下拉和上拉的标志位
	 */
	private void resetPullFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	/**
	 * 设置是否显示底部footer
	 */
	public void setFooterVisible(boolean visible) {
		this.footerVisible = visible;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The first pass uses the full action to add up absolute x and y travel since ACTION_DOWN
		// for the direction test below.
		switch (ev.getAction()){  
			case MotionEvent.ACTION_DOWN:
				lastX=totalDx = 0; 
				lastY=totalDy = 0;
				lastX = ev.getX();  
	            lastY = ev.getY();  
				break;
			case MotionEvent.ACTION_MOVE: 
				float dx = ev.getX();  
				float dy = ev.getY();  
	             totalDx += Math.abs(dx - lastX);  
	             totalDy += Math.abs(dy - lastY);  
	             lastX = dx;  
	             lastY = dy; 
	              
	             // 以横向滑动为主时，直接交给父类分发
	             if (totalDx + 50 > totalDy)  
	             {  
	                   // Pull handling runs only once y travel exceeds x travel by more than 50
	                   // px. For example, totals of dx 10 and dy 40 give 60 > 40, so the event
	                   // goes straight to super.
	                   return super.dispatchTouchEvent(ev);  
	             }
	             
				break;
		}
		// The second pass uses the masked action so that secondary pointer down and up events are
		// recognised.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastMoveY = downY;
			// A new touch stops the repeating timer task started by a release or a finish call.
			timer.cancel();
			activePointer = 0;
			resetPullFlags();
			break;
		/**
		 * 移动，是最需要考虑的地方，能否下拉和能否上拉的标志位就在此处
		 */
		case MotionEvent.ACTION_MOVE:
			// 正在刷新或加载时，直接返回false，不再分发移动事件
			if (reachedLimit || !refreshInProgress) {
				// 如果该Pointer有效
				if (activePointer == 0) {
					// 如果可以下拉的话，就下拉
					if (((Pullable) contentView).canPullDown() && canPullDown && state != STATE_LOADING) {
						// Finger travel is divided by damping: 40 px down at damping 2 adds 20 px
						// of offset.
						pullDownOffset += (ev.getY() - lastMoveY) / damping;
						// The StateListener hears true while the header is pulled out and false at
						// zero, on every such move.
						if (pullDownOffset > 0) {
							stateListener.onLoadingChanged(true);
						} else {
							stateListener.onLoadingChanged(false);
						}
						// Pushing back past zero pins the offset to 0 and hands the rest of the
						// touch over to pull-up.
						if (pullDownOffset < 0) {
							pullDownOffset = 0;
							canPullDown = false;
							canPullUp = true;
						}

						// The offset is capped at the layout height, which keeps the tan()
						// argument in the damping formula at or below pi/2.
						if (pullDownOffset > getMeasuredHeight())
							pullDownOffset = getMeasuredHeight();
						// A drag during a refresh sets refreshInProgress, after which moves return
						// false until onRefreshFinished clears it.
						if (state == STATE_REFRESHING) {
							reachedLimit = false;
							refreshInProgress = true;
						}
					}
					// 如果可以上拉的话，就是上拉
					else if (((Pullable) contentView).canPullUp() && canPullUp && state != STATE_REFRESHING) {
						// pullUpOffset grows more negative as the finger moves up; moving back
						// past zero resets it and switches the lock to pull-down.
						pullUpOffset += (ev.getY() - lastMoveY) / damping;
						// 上拉距离回到0时，改为可以下拉
						if (pullUpOffset > 0) {
							pullUpOffset = 0;
							canPullDown = true;
							canPullUp = false;
						}

						if (pullUpOffset < -getMeasuredHeight())
							pullUpOffset = -getMeasuredHeight();
						// As in the refreshing case, a drag while loading blocks further moves
						// until onLoadFinished.
						if (state == STATE_LOADING) {
							reachedLimit = false;
							refreshInProgress = true;
						}
					} else {
						// Neither direction is possible, so both locks reopen for the next move.
						resetPullFlags();
					}
				} else {
					// Skips the offset update for one move after a second pointer goes down or up,
					// so the jump in ev.getY() is not added; lastMoveY is still refreshed below.
					activePointer = 0;
				}
				// Damping for the next move is 2 + 2·tan(π/2 · total offset / height). With a
				// height of 1000 it is 2 at offset 0 and 4 at offset 500, and it keeps growing
				// toward the full height.
				lastMoveY = ev.getY();

				// 根据下拉距离改变比例
				damping = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownOffset + Math.abs(pullUpOffset))));
				// requestLayout leads to onLayout, which repositions the children from the new
				// offsets.
				requestLayout();

				// Both tests include equality, so from READY an offset exactly at the threshold
				// goes to NORMAL and then straight back to READY.
				if (pullDownOffset <= pullDownThreshold && state == STATE_READY) {
					setState(STATE_NORMAL);
				}
				if (pullDownOffset >= pullDownThreshold && state == STATE_NORMAL) {
					setState(STATE_READY);
				}

				if (-pullUpOffset <= pullUpThreshold && state == STATE_LOAD_READY) {
					setState(STATE_NORMAL);
				}
				if (-pullUpOffset >= pullUpThreshold && state == STATE_NORMAL) {
					setState(STATE_LOAD_READY);
				}
				// After a finished refresh or load, pulling up past the threshold enters
				// LOAD_READY directly from STATE_DONE; pull-down has no such path and needs
				// NORMAL.
				if (-pullUpOffset >= pullUpThreshold && state == STATE_DONE) {
					setState(STATE_LOAD_READY);
				}
				// Once the total pull exceeds 8 px, the event is rewritten to ACTION_CANCEL before
				// super receives it, so the children stop handling the gesture.
				if((pullDownOffset + Math.abs(pullUpOffset))>8){
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else {
				return false;
			}
			break;
		
		case MotionEvent.ACTION_UP:
			if (pullDownOffset > pullDownThreshold || -pullUpOffset > pullUpThreshold)
				reachedLimit = false;
			// Releasing in a ready state starts the work and notifies the listener; in any other
			// state the release only starts the timer.
			if (state == STATE_READY) {
				setState(STATE_REFRESHING);
				// 刷新操作
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (state == STATE_LOAD_READY) {
				setState(STATE_LOADING);
				// 加载操作
				if (refreshListener != null) {
					refreshListener.onLoadMore(this);
				}
			}
			scheduleTimer();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Marks the next move to be skipped; see the ACTION_MOVE branch.
			activePointer = -1;
		}
		// The event, possibly rewritten to a cancel, still reaches the children, and returning
		// true keeps this layout receiving the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Needs headerContainer and footerContainer already set, so it runs from the first onLayout.
	 */
	private void initViews() {
		pullIcon = headerContainer.findViewById(R.id.pull_icon);
		stateText = (TextView) headerContainer.findViewById(R.id.state_tv);
		timeText = (TextView) headerContainer.findViewById(R.id.time_iv1);
		refreshingIcon = headerContainer.findViewById(R.id.refreshing_icon);

		footerStateText = (TextView) footerContainer.findViewById(R.id.loadstate_tv);
		footerStateText.setText(R.string.my_listview_footer_hint_normal);
		loadingIcon = footerContainer.findViewById(R.id.loading_icon);

		updateLastUpdateTime();
	}

	/**
	 * 把下拉头和上拉头布局在内容的上方和下方，随偏移量一起移动
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first layout takes the children by index: 0 is the header, 1 is the content, which
		// must implement Pullable because the move handling casts it, and 2 is the footer.
		if (!initialized) {
			headerContainer = getChildAt(0);
			contentView = getChildAt(1);
			footerContainer = getChildAt(2);
			initialized = true;
			initViews();
			// Trigger distances equal the measured heights of the first child inside the header
			// and the footer; the footer keeps the default of 200 when it has no child.
			pullDownThreshold = ((ViewGroup) headerContainer).getChildAt(0).getMeasuredHeight();
			if (((ViewGroup) footerContainer).getChildAt(0) != null) {
				pullUpThreshold = ((ViewGroup) footerContainer).getChildAt(0).getMeasuredHeight();
			}
		}
		// 改变子控件的布局，这里直接用(pullDownOffset+pullUpOffset)作为偏移量，这样就可以不对当前状态作区分
		headerContainer.layout(0, (int) (pullDownOffset + pullUpOffset) - headerContainer.getMeasuredHeight(),
				headerContainer.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset));
		// All three children shift by pullDownOffset + pullUpOffset. A pullDown of 120 puts the
		// header's bottom and the content's top at 120, while a pullUp of -80 raises the content
		// to -80 with the footer right below it.
		contentView.layout(0, (int) (pullDownOffset + pullUpOffset),
				contentView.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset)
						+ contentView.getMeasuredHeight());
		footerContainer.layout(0, (int) (pullDownOffset + pullUpOffset) + contentView.getMeasuredHeight(),
				footerContainer.getMeasuredWidth(), (int) (pullDownOffset + pullUpOffset)
						+ contentView.getMeasuredHeight() + footerContainer.getMeasuredHeight());
	}

	/**
	 * Drives the handler from a java.util.Timer background thread and keeps at most one task
	 * scheduled.
	 */
	class RefreshTimer {

		private RefreshTask task;
		private Handler handler;
		private Timer timer;

		public RefreshTimer(Handler handler) {
			this.handler = handler;
			// One Timer thread per layout, created in the constructor and reused by every schedule
			// call.
			timer = new Timer();
		}

		public void schedule(long period) {
			if (task != null) {
				task.cancel();
				task = null;
			}

			task = new RefreshTask(handler);
			// The first run is immediate, then it repeats with a fixed delay of period ms.
			timer.schedule(task, 0, period);

		}

		public void cancel() {
			if (task != null) {
				task.cancel();
				task = null;
			}
		}

		class RefreshTask extends TimerTask {
			private Handler handler;

			public RefreshTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Sends an empty message, which the handler receives on its own thread.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Gets true while the header is dragged out, and false when the drag returns to zero or a
	 * refresh or load finishes.
	 */
	public interface StateListener {
		void onLoadingChanged(boolean isRefresh);
	}

	/**
	 * Total absolute x and y travel since ACTION_DOWN, used to tell horizontal drags from vertical
	 * ones.
	 */
	float totalDx;
	float totalDy;
	float lastX;
	float lastY;
	boolean reachedLimit = false;
	/**
	 * Set by a drag during a refresh or load; moves are blocked until a finish method clears it.
	 */
	private boolean refreshInProgress = false;

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}
}
