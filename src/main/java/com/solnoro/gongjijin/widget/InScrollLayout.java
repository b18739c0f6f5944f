/*
 * Horizontal pager that lays each child one container-width apart, follows finger drags by
 * scrolling, and on release snaps to the previous, next or nearest screen with a Scroller
 * animation. mCurScreen holds the target screen. snapToScreen updates it and notifies the
 * listener, computeScroll drives the animation frame by frame, and onLayout restores the offset
 * after a size change.
 */
package com.solnoro.gongjijin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏容器：子View并排，每个占一屏，左右滑动切换到相邻一屏
 */
public class InScrollLayout extends ViewGroup {

	/**
	 * In pixels per second, matching computeCurrentVelocity(1000); a faster fling changes screen
	 * however short the drag.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	/**
	 * System minimum drag distance before a move counts as a swipe.
	 */
	private final int mTouchSlop;
	/**
	 * Obtained on the first touch, then recycled and cleared on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX, mLastMotionY;
	private OnViewChangeListener mOnViewChangeListener;

	public InScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children get the container's own specs, so each can be as large as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with width 480, child 2 sits at 960..1440.
			child.layout(left, 0, left + getWidth(), child.getMeasuredHeight());
			left += getWidth();
		}
		if (changed) {
			// Only when the bounds change, re-aligns to the current screen so a new width doesn't
			// leave the view stuck between screens.
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to 0..count-1; with no children, max(0, -1) gives 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the pixel distance, so a full 480 px screen takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		// Set before the animation ends, so the listener and the next fling already see the target
		// screen.
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame jumps to the Scroller's current position and asks for another frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// DOWN is also fed to onTouchEvent, so tracking starts even if a child ends up
			// handling the gesture.
			onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			// Takes over only a drag that is past the slop and more horizontal than vertical,
			// leaving vertical scrolling to the children. Once this returns true, later events go
			// to onTouchEvent.
			return dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving right, e.g. from 20 to 120, gives deltaX -100, which lowers scrollX
			// toward earlier screens.
			int deltaX = (int) (mLastMotionX - event.getX());
			mLastMotionX = event.getX();
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so the previous screen is chosen,
			// but only if one exists.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Otherwise rounds to the nearest screen: with width 480, scrollX 300 gives
				// (300+240)/480 = 1, and 200 gives 0. The max(1, ...) avoids dividing by zero
				// before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Always consumes, so the whole gesture stays here once it starts.
		return true;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	/**
	 * Receives the target index each time snapToScreen runs, even when it equals the current
	 * screen.
	 */
	public interface OnViewChangeListener {
		void OnViewChange(int whichScreen);
	}
}
