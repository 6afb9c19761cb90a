/*
 * Turns vertical drags into scrolling of this whole container: onInterceptTouchEvent claims a drag
 * once the subclass reports its content at the top or bottom, onTouchEvent scrolls by a damped
 * amount and moves the header or footer through PULL_TO_REFRESH and RELEASE_TO_REFRESH, and
 * release either starts a refresh or load or animates back. pullDownState and pullUpState track
 * the two ends separately until the complete methods put them back to RESET. A negative scrollY
 * shows the header, a positive one the footer.
 */
package com.torsanor.pullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical container: header LoadingLayout, the refreshable view, footer LoadingLayout. The
 * header and footer are hidden by negative padding; pulling scrolls the container so they show.
 * Pull readiness is decided by the subclass.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/**
	 * Called on the UI thread when the header or footer is released past its height.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// 拖动距离的阻尼系数
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Length in ms of the settle animations, and also the delay before the refresh and reset tasks
	 * are posted.
	 */
	private static final int SCROLL_DURATION = 150;

	LoadingLayout headerLayout;
	LoadingLayout footerLayout;
	/**
	 * Content heights in pixels, refreshed by refreshLoadingViewsSize; pulling past them switches
	 * the state to RELEASE_TO_REFRESH.
	 */
	int headerHeight;
	int footerHeight;
	T refreshView;
	OnRefreshListener<T> onRefreshListener;

	private FrameLayout refreshableViewWrapper;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * Only stored and returned; nothing in the touch handling reads it.
	 */
	private boolean scrollingWhileRefreshing = false;
	/**
	 * While false, onInterceptTouchEvent claims no touches, so only events the child leaves
	 * unhandled reach onTouchEvent.
	 */
	private boolean interceptEnabled = true;
	/**
	 * True once a drag has been claimed for pulling; it stays set across move events and clears on
	 * up, cancel or a new down.
	 */
	private boolean isHandledTouchEvent = false;
	private float lastMotionY = -1;
	private int touchSlop;
	/**
	 * REFRESHING here means a pull-down refresh is running; isPullRefreshing tests only this
	 * value.
	 */
	private PullRefreshHeader.RefreshState pullDownState = PullRefreshHeader.RefreshState.NONE;
	/**
	 * The footer also uses REFRESHING, not LOADING, to mark a running load, as isPullLoading
	 * checks.
	 */
	private PullRefreshHeader.RefreshState pullUpState = PullRefreshHeader.RefreshState.NONE;
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressWarnings("unchecked")
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Minimum move in pixels before a drag counts as a pull, unless a refresh or load is
		// already running.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		// Called from the constructor, so a subclass's own field initialisers have not run yet
		// when it builds the view.
		refreshView = (T) createRefreshableView(context, attrs);

		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Placeholder height of 10 px; onSizeChanged sets it to this container's full height.
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
		addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/**
	 * Hides header and footer behind negative top and bottom padding.
	 */
	void refreshLoadingViewsSize() {
		headerHeight = headerLayout.getContentSize();
		footerHeight = footerLayout.getContentSize();
		// Header and footer stay inside the container but just above and below the visible area,
		// e.g. 120 px of header content gives a top padding of -120.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The refreshable view takes the whole visible height of this container.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			refreshableViewWrapper.requestLayout();
		}
		post(new RequestLayoutTask(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!interceptEnabled) {
			return false;
		}
		if (!pullLoadEnabled && !pullRefreshEnabled) {
			return false;
		}
		final int action = event.getAction();
		// Up or cancel ends a claimed drag and is passed on, so the child still receives its
		// release.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isHandledTouchEvent = false;
			return false;
		}
		// Once a drag is claimed, every later event goes to onTouchEvent without readiness being
		// checked again.
		if (action != MotionEvent.ACTION_DOWN && isHandledTouchEvent) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				isHandledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = event.getY() - lastMotionY;
				final float absDiff = Math.abs(deltaY);
				// While a refresh or load runs, even a move below the slop is considered, so the
				// pull is claimed without waiting.
				if (absDiff > touchSlop || isPullRefreshing() || isPullLoading()) {
					lastMotionY = event.getY();
					if (pullRefreshEnabled && isReadyForPullDown()) {
						// Claims when the container is already scrolled or the finger moves down
						// by more than half a pixel; an upward move at rest is left to the child.
						isHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
					} else if (pullLoadEnabled && isReadyForPullUp()) {
						// Mirror for the footer: claims when the container is already scrolled or
						// the finger moves up.
						isHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY < -0.5f);
					}
				}
				break;
			default:
				break;
		}
		return isHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = ev.getY();
				isHandledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getY() - lastMotionY;
				// lastMotionY is updated on every move, so deltaY is the step since the previous
				// event, not since the down.
				lastMotionY = ev.getY();
				if (pullRefreshEnabled && isReadyForPullDown()) {
					// Divided by OFFSET_RADIO for resistance, e.g. a 50 px finger step moves the
					// content 20 px.
					pullHeaderLayout(deltaY / OFFSET_RADIO);
					handled = true;
				} else if (pullLoadEnabled && isReadyForPullUp()) {
					pullFooterLayout(deltaY / OFFSET_RADIO);
					handled = true;
				} else {
					// Neither end is ready, so the drag is released and onInterceptTouchEvent will
					// decide again.
					isHandledTouchEvent = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isHandledTouchEvent) {
					isHandledTouchEvent = false;
					// Readiness is asked again at release; if neither end is ready, the container
					// is left where it is.
					if (isReadyForPullDown()) {
						if (pullRefreshEnabled && pullDownState == PullRefreshHeader.RefreshState.RELEASE_TO_REFRESH) {
							startRefreshing();
							handled = true;
						}
						// Runs whether or not a refresh started: the container settles at
						// -headerHeight while refreshing and goes back to 0 otherwise.
						resetHeaderLayout();
					} else if (isReadyForPullUp()) {
						if (pullLoadEnabled && pullUpState == PullRefreshHeader.RefreshState.RELEASE_TO_REFRESH) {
							startLoading();
							handled = true;
						}
						resetFooterLayout();
					}
				}
				break;
			default:
				break;
		}
		return handled;
	}

	private void pullHeaderLayout(float delta) {
		int oldScrollY = getScrollY();
		// Pushing back up may not scroll past 0 toward the footer: scrollY -10 with delta -15
		// gives -10 + 15 = 5 ≥ 0, so it stops at 0.
		if (delta < 0 && (oldScrollY - delta) >= 0) {
			scrollTo(0, 0);
			return;
		}
		// A downward finger step (positive delta) scrolls negative, bringing the header into view.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		headerLayout.setPullOffset(scrollY);
		if (pullRefreshEnabled && !isPullRefreshing()) {
			// With headerHeight 120, scrollY 130 gives RELEASE_TO_REFRESH, while 120 or less gives
			// PULL_TO_REFRESH.
			pullDownState = scrollY > headerHeight ? PullRefreshHeader.RefreshState.RELEASE_TO_REFRESH
					: PullRefreshHeader.RefreshState.PULL_TO_REFRESH;
			headerLayout.setState(pullDownState);
		}
	}

	private void pullFooterLayout(float delta) {
		int oldScrollY = getScrollY();
		// Mirror of the header clamp: pulling back down may not cross 0 into the header.
		if (delta > 0 && (oldScrollY - delta) <= 0) {
			scrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		footerLayout.setPullOffset(scrollY);
		if (pullLoadEnabled && !isPullLoading()) {
			pullUpState = scrollY > footerHeight ? PullRefreshHeader.RefreshState.RELEASE_TO_REFRESH
					: PullRefreshHeader.RefreshState.PULL_TO_REFRESH;
			footerLayout.setState(pullUpState);
		}
	}

	private void resetHeaderLayout() {
		final int scrollY = Math.abs(getScrollY());
		final boolean refreshing = isPullRefreshing();
		// Whether scrolled short of or past the header, a running refresh settles at exactly
		// -headerHeight; only without a refresh does the container go back to 0.
		if (refreshing && scrollY <= headerHeight) {
			smoothScrollTo(-headerHeight, SCROLL_DURATION, 0);
			return;
		}
		smoothScrollTo(refreshing ? -headerHeight : 0, SCROLL_DURATION, 0);
	}

	private void resetFooterLayout() {
		final int scrollY = Math.abs(getScrollY());
		final boolean loading = isPullLoading();
		// Same for the footer with a positive target: footerHeight while loading, 0 otherwise.
		if (loading && scrollY <= footerHeight) {
			smoothScrollTo(footerHeight, SCROLL_DURATION, 0);
			return;
		}
		smoothScrollTo(loading ? footerHeight : 0, SCROLL_DURATION, 0);
	}

	private boolean isPullRefreshing() {
		return pullDownState == PullRefreshHeader.RefreshState.REFRESHING;
	}

	private boolean isPullLoading() {
		return pullUpState == PullRefreshHeader.RefreshState.REFRESHING;
	}

	/**
	 * Puts the header in REFRESHING and posts the pull-down callback.
	 */
	void startRefreshing() {
		// A second release or call during a running refresh does nothing.
		if (isPullRefreshing()) {
			return;
		}
		pullDownState = PullRefreshHeader.RefreshState.REFRESHING;
		headerLayout.setState(PullRefreshHeader.RefreshState.REFRESHING);
		if (onRefreshListener != null) {
			// The delay matches SCROLL_DURATION, so the task runs about when the settle animation
			// started by resetHeaderLayout ends; with no listener nothing is posted.
			postDelayed(new PullDownTask(this), SCROLL_DURATION);
		}
	}

	private void startLoading() {
		if (isPullLoading()) {
			return;
		}
		pullUpState = PullRefreshHeader.RefreshState.REFRESHING;
		footerLayout.setState(PullRefreshHeader.RefreshState.REFRESHING);
		if (onRefreshListener != null) {
			postDelayed(new PullUpTask(this), SCROLL_DURATION);
		}
	}

	void setInterceptTouchEventEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	/**
	 * Scrolls this container to newScrollValue (negative shows the header) over duration ms,
	 * starting after delayMillis.
	 */
	void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
		if (scrollAnimator != null) {
			// Cancelling first stops an older animation from fighting the new one over scrollY.
			scrollAnimator.cancel();
		}
		final int oldScrollValue = getScrollY();
		// Already in place, so there is no animation, and any previous one has been cancelled.
		if (oldScrollValue == newScrollValue) {
			return;
		}
		if (duration <= 0 && delayMillis <= 0) {
			scrollTo(0, newScrollValue);
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
		scrollAnimator.setDuration(Math.max(duration, 0));
		scrollAnimator.setStartDelay(Math.max(delayMillis, 0));
		scrollAnimator.setInterpolator(new DecelerateInterpolator());
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}

	/**
	 * 结束下拉刷新
	 */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			// Set to RESET before resetHeaderLayout, so that call sees no refresh and scrolls back
			// to 0.
			pullDownState = PullRefreshHeader.RefreshState.RESET;
			postDelayed(new ResetHeaderTask(this), SCROLL_DURATION);
			resetHeaderLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	/**
	 * 结束上拉加载
	 */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			pullUpState = PullRefreshHeader.RefreshState.RESET;
			postDelayed(new ResetFooterTask(this), SCROLL_DURATION);
			resetFooterLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		onRefreshListener = refreshListener;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	@Override
	public void setScrollingWhileRefreshing(boolean scrollingWhileRefreshingEnabled) {
		scrollingWhileRefreshing = scrollingWhileRefreshingEnabled;
	}

	@Override
	public boolean isScrollingWhileRefreshing() {
		return scrollingWhileRefreshing;
	}

	@Override
	public void setPullToRefreshEnabled(boolean enable) {
		pullRefreshEnabled = enable;
	}

	@Override
	public boolean isPullToRefreshEnabled() {
		return pullRefreshEnabled;
	}

	/**
	 * Turns pull-up loading from the footer on or off.
	 */
	@Override
	public void setMode(boolean enablePullFromFooter) {
		pullLoadEnabled = enablePullFromFooter;
	}

	@Override
	public boolean isRefreshing() {
		return isPullRefreshing() || isPullLoading();
	}

	@Override
	public void onRefreshComplete() {
		onPullDownRefreshComplete();
		// Each call acts only on an end that is running, so calling this when nothing runs changes
		// nothing.
		onPullUpRefreshComplete();
	}

	/**
	 * Shows the header and starts a pull-down refresh, as if the user had pulled.
	 */
	@Override
	public void setRefreshing() {
		postDelayed(new SmoothScrollTask(this, true), 0);
	}

	@Override
	public T getRefreshableView() {
		return refreshView;
	}

	@Override
	public LoadingLayout getHeaderLoadingLayout() {
		return headerLayout;
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}
}
