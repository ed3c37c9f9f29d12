/*
 * Horizontal pager: children are measured to the layout's exact size and laid side by side, and
 * the content scrolls so that one page shows. A horizontal drag past the touch slop is intercepted
 * and followed. On release, a fast fling turns one page and a slow release snaps to the nearest
 * page, animated by a Scroller that computeScroll advances each frame. Interception is off while
 * Configure.isDragging, which leaves the gesture to DragGrid, and snapToPage keeps
 * Configure.currentPage in step with the PageSelectedListener.
 */
package com.pelsarix.laucher.util;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import selnotia.huashuo.R;

/**
 * 可以换页滑动的layout
 */
public class ScrollLayout extends ViewGroup {

	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Fling speed in pixels per second; a faster release turns one page in the fling direction.
	 */
	private static final int SNAP_VELOCITY = 600;

	public static String tag="ViewGroup-TAG";

	private int defaultPage = 0;

	private Scroller mScroller;

	private int mCurScreen;

	private float mLastMotionX;

	private int mTouchState = TOUCH_STATE_REST;

	private int mTouchSlop;

	private PageSelectedListener listener;

	private VelocityTracker mVelocityTracker;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mCurScreen = defaultPage;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public final void snapToPage(int whichScreen) {
		// Clamps to existing pages, so 5 with 3 children becomes 2. If the layout is already
		// exactly there, nothing happens, including no listener call.
		whichScreen=Math.max(0,Math.min(whichScreen,getChildCount()-1));
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			// Scroll duration is 2 ms per pixel, so a full 1080 px page takes 2160 ms.
			mScroller.startScroll(getScrollX(), 0,
					delta, 0, Math.abs(delta) * 2);
			mCurScreen = whichScreen;
			// Configure.currentPage and the listener change only when the page differs. The
			// listener is called without a null check, so setPageChangeListener must come first.
			if(mCurScreen>Configure.currentPage){
				Configure.currentPage=whichScreen;
				listener.onPageSelected(Configure.currentPage);
			}else if(mCurScreen<Configure.currentPage){
				Configure.currentPage=whichScreen;
				listener.onPageSelected(Configure.currentPage);
			}

			invalidate();
		}
	}

	public final void setPageChangeListener(PageSelectedListener listener){
		this.listener=listener;
	}

	@Override 
	public void computeScroll() {
		// Each frame applies the Scroller's position and requests another draw until the scroll
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During an item drag the gesture is left to the child grid, which turns pages itself.
		if(Configure.isDragging)
			return false;

		final int action = ev.getAction();

		// Once scrolling has started, moves come straight to this layout.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				// A press during an unfinished scroll counts as scrolling, so the moving page can
				// be caught.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
				break;

			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(mLastMotionX - x);
				// Only horizontal travel beyond the touch slop starts a page scroll.
				if (xDiff > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mTouchState = TOUCH_STATE_REST;
				break;
		}

		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			// GONE children take no slot, so the pages after them sit further left.
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY. Each child gets the same specs, so every page is the
		// layout's size.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applying the current page's offset keeps that page in view after a size change.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same refresh broadcast as in DragGrid, sent on each touch event while hidePopMenu is
		// set.
		if(Configure.hidePopMenu){
			Log.d(tag,"hide popMenu!");
			String action=getResources().getString(R.string.pindao_list_need_refresh);
			Intent intent=new Intent(  action);
			intent.putExtra("op", "back");
			getContext().sendBroadcast(intent);
		}
		// One tracker spans a gesture; it is recycled on UP or CANCEL and obtained again on the
		// next event.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Stops a running snap so the finger takes over the page.
				if (!mScroller.isFinished()){
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;

			case MotionEvent.ACTION_MOVE:
				// Content follows the finger: a 20 px move right scrolls by -20, toward earlier
				// pages.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				scrollBy(deltaX, 0);
				break;

			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second. A positive value means the finger moved right,
				// which shows the previous page.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					snapToPage(mCurScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY
						&& mCurScreen < getChildCount() - 1) {
					snapToPage(mCurScreen + 1);
				} else {
					// Otherwise the layout snaps to the page whose half-width contains the scroll
					// position. With width 1080, scrollX 1700 gives (1700 + 540) / 1080 = 2, and
					// scrollX 1500 gives 1.
					snapToPage((getScrollX() + getWidth() / 2) / getWidth());
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;
				break;

			case MotionEvent.ACTION_CANCEL:
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;
				break;
		}

		// Always consumes the event, so the rest of the gesture comes here.
		return true;
	}

}
