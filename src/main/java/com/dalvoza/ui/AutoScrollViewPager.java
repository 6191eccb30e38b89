/*
 * Runs a repeating task on the view's message queue: startAutoScroll schedules it after one
 * interval, and each run advances a page and reschedules itself until stopAutoScroll removes it.
 * dispatchTouchEvent can pause and resume that cycle and handles drags past either end. Auto
 * scroll speed is changed by swapping the pager's private scroller, through reflection, for one
 * that multiplies every scroll duration by a factor that scrollOnce raises only around its own
 * page change.
 */
package com.dalvoza.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean cycle = true;
	private boolean stopScrollWhenTouch = true;
	private int slideBorderMode = 0;
	private boolean borderAnimation = true;
	private double autoScrollDurationFactor = 1.0;

	private boolean autoScroll = false;
	private boolean stoppedByTouch = false;
	private float downX;
	private FactorScroller scroller;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Rescheduling after each page keeps exactly one pending copy, which stopAutoScroll's
			// removeCallbacks cancels.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		initScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	/**
	 * Puts a scroller whose duration can be stretched in place of the pager's own. If the field
	 * is not found, the pager keeps its scroller and auto scrolls at the usual speed.
	 */
	private void initScroller() {
		try {
			// Both fields are private in ViewPager, so they are looked up by name; reusing the
			// pager's interpolator keeps the easing and changes only the duration.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new FactorScroller(getContext(),
					(Interpolator) interpolator.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing any pending run first keeps repeated start calls from stacking tasks that would
		// scroll more than once per interval.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	/**
	 * Goes to the next page, or back to the first after the last one when cycling.
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			if (scroller != null) {
				// setCurrentItem with smooth scroll calls startScroll before returning, so the
				// factor covers only this page change and resetting it to 1.0 keeps user swipes at
				// normal speed; for example, factor 3 turns a 200 ms scroll into 600 ms.
				scroller.factor = autoScrollDurationFactor;
			}
			setCurrentItem(next, true);
			if (scroller != null) {
				scroller.factor = 1.0;
			}
		} else if (cycle) {
			setCurrentItem(0, borderAnimation);
		}
	}

	/**
	 * A touch pauses auto scroll until the finger is lifted, when stopScrollWhenTouch is set. A
	 * drag past the first or last page goes by slideBorderMode.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (stopScrollWhenTouch) {
			// Pausing only when auto scroll was on, and resuming only when this touch paused it,
			// leaves a never-started pager stopped after a tap.
			if (action == MotionEvent.ACTION_DOWN && autoScroll) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					&& stoppedByTouch) {
				stoppedByTouch = false;
				startAutoScroll();
			}
		}
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (action == MotionEvent.ACTION_MOVE && slideBorderMode != 0
				&& getAdapter() != null) {
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			float dx = ev.getX() - downX;
			if ((current == 0 && dx > 0) || (current == count - 1 && dx < 0)) {
				if (slideBorderMode == 2) {
					// Mode 2 lets the parent intercept again, so an enclosing scrolling view can
					// take over the drag.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (count > 1) {
					// Mode 1 maps each end to the other: with 5 pages, page 0 goes to 4 and page 4
					// goes to 0; with one page there is no other end.
					setCurrentItem(count - 1 - current, borderAnimation);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Time between two pages, in milliseconds. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** Whether auto scroll goes back to the first page after the last one. */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	/**
	 * What a drag past the first or last page does: 0 nothing special, 1 jump to the other end,
	 * 2 hand the drag to the parent view.
	 */
	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	/** Whether jumps from one end to the other are animated. */
	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	/** How many times slower than a swipe an auto scroll moves. */
	public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
		this.autoScrollDurationFactor = autoScrollDurationFactor;
	}

	private static class FactorScroller extends Scroller {
		double factor = 1.0;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The cast truncates, so 250 ms with factor 1.5 gives 375 ms, and a factor near 0 can
			// give a zero-length scroll.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
