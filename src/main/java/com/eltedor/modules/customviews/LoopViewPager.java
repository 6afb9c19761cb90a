/*
 * Wraps the caller's PagerAdapter in an inner adapter. When looping, that adapter adds one extra
 * position at each end and maps every wrapper position back to a real page index before
 * delegating. A page-change listener waits for a scroll to settle, then silently jumps from an end
 * copy to the real page it mirrors. A posted runnable moves one wrapper position forward each
 * interval while auto-turning is on; it is removed on detach and posted again on attach. The
 * overridden getters hide the wrapper, so callers see only their own adapter and real indexes.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops: the adapter is wrapped with a copy of the last page before the first and
 * of the first page after the last, and on reaching a copy the pager jumps to the real page.
 * getAdapter() and getCurrentItem() give the caller's adapter and the real page shown. With
 * setLooperPic(true) the pages turn by themselves.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Delay in milliseconds between automatic turns, and before the first one after
     * setLooperPic(true).
     */
    private static final long LOOP_INTERVAL = 4000;

    /** Sees every touch before the pager handles it. */
    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * The caller's adapter, returned by getAdapter(); jumpFromBoundary reads its count to find the
     * copy positions.
     */
    private PagerAdapter mRealAdapter;
    /**
     * The adapter actually handed to ViewPager; rebuilt on every setAdapter call, and null when
     * the adapter is null.
     */
    private LoopAdapterWrapper mWrapper;
    /**
     * Read live by the wrapper's isLooping; setBoundaryLooping sets the adapter again so the pager
     * picks up the changed count.
     */
    private boolean mBoundaryLooping = true;
    private boolean mLooperPic;
    private OnDispatchTouchEventListener mDispatchListener;

    /**
     * Moves one wrapper position forward with animation and posts itself again. Past the last
     * position it goes to 0 without animation. With 3 real pages (count 5), from position 3 it
     * animates to 4, the copy of page 0, and the idle listener then jumps to 1.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (!mLooperPic || mWrapper == null) {
                return;
            }
            int count = mWrapper.getCount();
            // With one page or none there is nothing to turn to, but the task still posts again,
            // so it resumes if pages are added.
            if (count > 1) {
                int next = super_getCurrentItem() + 1;
                LoopViewPager.super.setCurrentItem(next < count ? next : 0, next < count);
            }
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Jumps only once the scroll is idle, so a swipe onto a copy finishes its animation before
        // the position changes under it.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromBoundary();
                }
            }
        });
    }

    /**
     * Gives the runnable the raw wrapper position, where getCurrentItem() would return the
     * overridden real index.
     */
    private int super_getCurrentItem() {
        return super.getCurrentItem();
    }

    /** On one of the two copies, moves without animation to the real page it shows. */
    private void jumpFromBoundary() {
        // Without looping there are no copies, so positions are already real and nothing moves.
        if (mWrapper == null || !mWrapper.isLooping()) {
            return;
        }
        int current = super.getCurrentItem();
        int realCount = mRealAdapter.getCount();
        // Example with 3 real pages: wrapper positions run 0 to 4; 0 shows page 2 and jumps to 3,
        // and 4 shows page 0 and jumps to 1.
        if (current == 0) {
            super.setCurrentItem(realCount, false);
        } else if (current == realCount + 1) {
            super.setCurrentItem(1, false);
        }
    }

    /**
     * false: no wrap-around between the last and the first page.
     */
    public void setBoundaryLooping(boolean looping) {
        mBoundaryLooping = looping;
        if (mRealAdapter != null) {
            setAdapter(mRealAdapter);
        }
    }

    /**
     * Turns the automatic page turn on or off.
     */
    public void setLooperPic(boolean looperPic) {
        mLooperPic = looperPic;
        // Removing first keeps at most one pending task, so repeated calls don't shorten the
        // interval.
        removeCallbacks(mLoopTask);
        if (looperPic) {
            postDelayed(mLoopTask, LOOP_INTERVAL);
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mDispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDispatchListener != null) {
            // The listener only observes; the event goes on to the pager whatever it does.
            mDispatchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mRealAdapter = adapter;
        // A new wrapper each time, so the looping choice and the count are evaluated again.
        mWrapper = adapter == null ? null : new LoopAdapterWrapper(adapter);
        super.setAdapter(mWrapper);
        if (mWrapper != null && mWrapper.isLooping()) {
            // Starts on position 1, the first real page, so the copy at 0 is one swipe back.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return mRealAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Gives 0 with no adapter; otherwise converts the wrapper position, e.g. 4 with 3 real
        // pages gives 0.
        return mWrapper == null ? 0 : mWrapper.toRealPosition(super.getCurrentItem());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending task while detached; onAttachedToWindow posts it again if auto-turning
        // is still on.
        removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLooperPic) {
            setLooperPic(true);
        }
    }

    /**
     * Adds the two boundary copies around the real adapter's pages when looping.
     */
    private class LoopAdapterWrapper extends PagerAdapter {
        private final PagerAdapter mAdapter;

        LoopAdapterWrapper(PagerAdapter adapter) {
            mAdapter = adapter;
            // Forwards the caller's notifyDataSetChanged to the wrapper, so the pager reads the
            // count again, copies included.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isLooping() {
            // Looping needs at least two real pages; with one page the copies would only repeat
            // it.
            return mBoundaryLooping && mAdapter.getCount() > 1;
        }

        /**
         * Subtracts the leading copy and wraps with a modulo that can go negative: with 3 real
         * pages, position 0 gives -1 % 3 = -1, corrected to 2; position 4 gives 3 % 3 = 0. Without
         * looping, positions pass through unchanged; the zero check also keeps the modulo from
         * dividing by zero.
         */
        int toRealPosition(int position) {
            int realCount = mAdapter.getCount();
            if (!isLooping() || realCount == 0) {
                return position;
            }
            int real = (position - 1) % realCount;
            return real < 0 ? real + realCount : real;
        }

        @Override
        public int getCount() {
            return isLooping() ? mAdapter.getCount() + 2 : mAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real adapter is asked for the real page, so a copy is built by the same code as
            // the page it mirrors.
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on a data change, since
            // wrapper positions shift when the count changes.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            // State saving goes straight to the real adapter; the wrapper keeps no state of its
            // own.
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
